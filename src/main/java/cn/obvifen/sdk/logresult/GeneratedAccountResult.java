/*
 * Also reads user_name after the common fields, and leaves it null when the response has none.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.entity.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneratedAccountResult extends Result {

	public String user_name;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		user_name = json.optString("user_name", null);
	}
}
