/*
 * Also reads order_id after the common code, msg and Session, and leaves it null when the response
 * has none.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.entity.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class YysChargeResult extends Result {

	public String order_id;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		order_id = json.optString("order_id", null);
	}
}
