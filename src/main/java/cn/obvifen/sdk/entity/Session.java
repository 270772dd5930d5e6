/*
 * Keeps the most recently parsed server session in a static field and returns it as JSON for
 * RequestJasonFactory to put into the next request.
 */
package cn.obvifen.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器下发的会话，最近一次应答中的会话随下一次请求发回
 */
public class Session implements JsonEntity {

	/**
	 * Replaced by every parseJson call, even one in which both fields are absent, and null until
	 * the first one.
	 */
	private static Session lastSession = null;

	public String session_id;
	public String user_id;

	/**
	 * Returns null before any session is parsed, and RequestJasonFactory's put then leaves the
	 * Session key out.
	 */
	public static JSONObject getLastSessionAsJason() {
		if (lastSession == null) {
			return null;
		}
		try {
			return lastSession.buildJson();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getShortName() {
		return "Session";
	}

	@Override
	public JSONObject buildJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("session_id", session_id);
		json.put("user_id", user_id);
		return json;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		session_id = json.optString("session_id", null);
		user_id = json.optString("user_id", null);
		lastSession = this;
	}
}
