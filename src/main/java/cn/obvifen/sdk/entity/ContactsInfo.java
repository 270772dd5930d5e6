/*
 * Converts a single service phone number to and from a one-key JSON text.
 */
package cn.obvifen.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人信息（客服电话），以JSON文本存于PQE.DAT
 */
public class ContactsInfo {

	public String serv_tel;

	public ContactsInfo() {
	}

	public static ContactsInfo parse(String content) {
		ContactsInfo info = new ContactsInfo();
		try {
			// Bad JSON is printed and still yields a non-null object with serv_tel null.
			info.serv_tel = new JSONObject(content).optString("serv_tel", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// A null serv_tel drops the key, giving {}, which parse reads back as null.
			json.put("serv_tel", serv_tel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
