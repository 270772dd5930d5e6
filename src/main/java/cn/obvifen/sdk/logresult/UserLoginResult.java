/*
 * Reads user_id and user_name after the common fields; each is null when the response lacks it,
 * and OneKeyGameResult and UserRegisterResult build on this.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.entity.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号应答：用户id与用户名
 */
public class UserLoginResult extends Result {

	public String user_id;
	public String user_name;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		user_id = json.optString("user_id", null);
		user_name = json.optString("user_name", null);
	}
}
