/*
 * Parses response text into a new instance of the given JsonEntity class, either from the root
 * object or from the member named by its short name; any failure is logged and returned as null.
 */
package cn.obvifen.sdk.common.utils;

import cn.obvifen.sdk.entity.JsonEntity;

import org.json.JSONObject;

public class JsonUtil {

	/**
	 * 以整个应答解析出对象，应答为空或有误时返回null
	 */
	public static <T extends JsonEntity> T parseJSonObjectNotShortName(Class<T> cls, String json) {
		return parse(cls, json, false);
	}

	/**
	 * 以应答中对象短名下的部分解析出对象，应答为空、有误或无此键时返回null
	 */
	public static <T extends JsonEntity> T parseJSonObject(Class<T> cls, String json) {
		return parse(cls, json, true);
	}

	private static <T extends JsonEntity> T parse(Class<T> cls, String json, boolean byShortName) {
		if (json == null) {
			return null;
		}
		try {
			T obj = cls.newInstance();
			JSONObject root = new JSONObject(json);
			// With the short name, {"Result":{"code":0}} gives Result code 0; without it,
			// {"code":0} is needed. A missing key, bad JSON, no public no-argument constructor or
			// a throwing parseJson all end in the catch.
			obj.parseJson(byShortName ? root.getJSONObject(obj.getShortName()) : root);
			return obj;
		} catch (Exception e) {
			Logger.print_red("JsonUtil.parse(...) - ", "" + e.getLocalizedMessage());
			return null;
		}
	}
}
