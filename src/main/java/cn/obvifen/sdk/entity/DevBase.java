/*
 * Reads the project id, IMSI, IMEI and package name once, in the constructor, and sends those
 * captured values under the DevBase key.
 */
package cn.obvifen.sdk.entity;

import android.content.Context;

import cn.obvifen.sdk.common.utils.DevUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备基础信息
 */
public class DevBase implements JsonEntity {

	private String project_id;
	private String imsi;
	private String imei;
	private String package_name;

	public DevBase(Context ctx) {
		project_id = DevUtil.getProjectId(ctx);
		imsi = DevUtil.getIMSI(ctx);
		imei = ObvifenBaseInfo.getInstance().getIMEI(ctx);
		package_name = ctx.getPackageName();
	}

	@Override
	public String getShortName() {
		return "DevBase";
	}

	@Override
	public JSONObject buildJson() throws JSONException {
		JSONObject json = new JSONObject();
		// A null value removes its key, so an unknown IMSI is sent as an absent field.
		json.put("project_id", project_id);
		json.put("imsi", imsi);
		json.put("imei", imei);
		json.put("package_name", package_name);
		return json;
	}
}
