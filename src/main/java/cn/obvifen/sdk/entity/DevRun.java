/*
 * Builds the DevRun object afresh on each call, so one shared instance sends a new UniRequestId
 * value and the current time in milliseconds every time.
 */
package cn.obvifen.sdk.entity;

import cn.obvifen.sdk.common.utils.UniRequestId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每次请求的运行信息：请求id与客户端时间
 */
public class DevRun implements JsonEntity {

	@Override
	public String getShortName() {
		return "DevRun";
	}

	@Override
	public JSONObject buildJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("request_id", UniRequestId.get());
		json.put("client_time", System.currentTimeMillis());
		return json;
	}
}
