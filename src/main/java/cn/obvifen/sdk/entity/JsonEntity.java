/*
 * Gives each object its JSON key, with build and parse defaults that throw JSONException. A type
 * that overrides only one side therefore fails if it is used on the other.
 */
package cn.obvifen.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求与应答中的JSON对象：请求时以短名为键放入，应答时从JSON解析
 */
public interface JsonEntity {

	String getShortName();

	default JSONObject buildJson() throws JSONException {
		throw new JSONException(getShortName() + " is not sent");
	}

	default void parseJson(JSONObject json) throws JSONException {
		throw new JSONException(getShortName() + " is not parsed");
	}
}
