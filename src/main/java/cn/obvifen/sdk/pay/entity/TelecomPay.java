/*
 * Sends a single phone number under the TelecomPay key; a null phone leaves the object empty.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营商支付：计费手机号
 */
public class TelecomPay implements JsonEntity {

	public String phone;

	public TelecomPay(String phone) {
		this.phone = phone;
	}

	@Override
	public String getShortName() {
		return "TelecomPay";
	}

	@Override
	public JSONObject buildJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("phone", phone);
		return json;
	}
}
