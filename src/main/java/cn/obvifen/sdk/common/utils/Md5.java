/*
 * Hashes a string through DevUtil.md5Encode, and signs a map by hashing GetDataImpl.buildInfo's
 * text with the key appended.
 */
package cn.obvifen.sdk.common.utils;

import java.util.Map;

public class Md5 {

	public static String md5Digest(String s) {
		return DevUtil.md5Encode(s);
	}

	/**
	 * 参数签名：按键排序的 k=v&... 串后接密钥，取md5
	 */
	public static String buildSign(Map<String, String> params, String key) {
		return md5Digest(GetDataImpl.buildInfo(params) + key);
	}
}
