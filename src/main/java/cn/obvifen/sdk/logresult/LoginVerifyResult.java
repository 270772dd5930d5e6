/*
 * Also reads vcode after the common fields, and leaves it null when the response has none.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.entity.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginVerifyResult extends Result {

	public String vcode;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		vcode = json.optString("vcode", null);
	}
}
