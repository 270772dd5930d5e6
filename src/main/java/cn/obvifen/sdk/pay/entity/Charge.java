/*
 * Holds a prepaid card's serial number, card password, face value and card type, all strings sent
 * under the Charge key with cardMoney in its camel case. Null fields are left out.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值卡：卡号、卡密码、卡面额、卡类型
 */
public class Charge implements JsonEntity {

	public String sn;
	public String card_pwd;
	public String cardMoney;
	public String card_type;

	public Charge(String sn, String card_pwd, String cardMoney, String card_type) {
		this.sn = sn;
		this.card_pwd = card_pwd;
		this.cardMoney = cardMoney;
		this.card_type = card_type;
	}

	@Override
	public String getShortName() {
		return "Charge";
	}

	@Override
	public JSONObject buildJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("sn", sn);
		json.put("card_pwd", card_pwd);
		json.put("cardMoney", cardMoney);
		json.put("card_type", card_type);
		return json;
	}
}
