/*
 * Sends one style string under the ChargeStyle key, as passed to Req.doPaymentList. It has no
 * parse step, so parsing one throws.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 要列出的充值方式
 */
public class ChargeStyle implements JsonEntity {

	public String style;

	public ChargeStyle(String style) {
		this.style = style;
	}

	@Override
	public String getShortName() {
		return "ChargeStyle";
	}

	@Override
	public JSONObject buildJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("style", style);
		return json;
	}
}
