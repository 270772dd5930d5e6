/*
 * Sends an amount, an item description and an ext value under the Pay key.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单：金额（元）、商品描述与透传参数
 */
public class Pay implements JsonEntity {

	public int amount;
	public String item_desc;
	public String ext;

	public Pay(int amount, String itemDesc, String ext) {
		this.amount = amount;
		this.item_desc = itemDesc;
		this.ext = ext;
	}

	@Override
	public String getShortName() {
		return "Pay";
	}

	@Override
	public JSONObject buildJson() throws JSONException {
		// An amount of 6 is sent as money 600; the int product wraps for amounts above 21474836.
		JSONObject json = new JSONObject();
		// 金额换算为分
		json.put("money", amount * 100);
		json.put("item_desc", item_desc);
		json.put("ext", ext);
		return json;
	}
}
