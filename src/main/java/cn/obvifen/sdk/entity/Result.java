/*
 * Reads code, which is -1 when absent, and msg. Parsing a Session member as well replaces
 * Session's last session as a side effect.
 */
package cn.obvifen.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应答结果，code为0表示成功；应答中带有Session时记为最近会话
 */
public class Result implements JsonEntity {

	public int code = -1;
	public String msg;

	@Override
	public String getShortName() {
		return "Result";
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		code = json.optInt("code", -1);
		msg = json.optString("msg", null);
		JSONObject session = json.optJSONObject("Session");
		if (session != null) {
			new Session().parseJson(session);
		}
	}
}
