/*
 * Holds a user id and a game server id, which getGameLoginRequestJSON puts under the GameLogin key
 * beside the common objects. It has no parse step, so parsing one throws.
 */
package cn.obvifen.sdk.logentity;

import cn.obvifen.sdk.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录游戏服：用户id与游戏服id
 */
public class GameLogin implements JsonEntity {

	public String user_id;
	public String server_id;

	public GameLogin(String user_id, String server_id) {
		this.user_id = user_id;
		this.server_id = server_id;
	}

	@Override
	public String getShortName() {
		return "GameLogin";
	}

	@Override
	public JSONObject buildJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("user_id", user_id);
		json.put("server_id", server_id);
		return json;
	}
}
