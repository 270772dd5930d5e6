/*
 * Adds password to the account answer, so one parse fills user_id, user_name and password along
 * with code and msg.
 */
package cn.obvifen.sdk.logresult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键游戏：新账号的用户id、用户名与密码
 */
public class OneKeyGameResult extends UserLoginResult {

	public String password;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		password = json.optString("password", null);
	}
}
