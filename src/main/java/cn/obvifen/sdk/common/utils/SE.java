/*
 * Encrypts and decrypts byte arrays with AES under one fixed key held as a static string. It uses
 * a lazily created singleton with one Cipher for each direction. The Base64 helpers chain UTF-8
 * conversion, the cipher and Base64, so that strings can be stored or sent as text.
 */
package cn.obvifen.sdk.common.utils;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SE {

	private static SE instance = null;

	private SecretKeySpec skeySpec;
	/**
	 * The ASCII bytes of this string become the AES key, so it must be 16, 24 or 32 characters
	 * long.
	 */
	private static String key = "YOUR_AES_KEY_16B";

	private Cipher encrypt; // cipher for encrypt
	private Cipher decrypt; // cipher for decrypt

	private SE() {
		init();
	}

	/**
	 * 初始化SE服务
	 * */
	private void init() {
		// If setup throws, the error is only logged and the ciphers may stay null. Later calls
		// then fail inside their try blocks and return null.
		try {
			byte[] raw = SE.key.getBytes("ASCII");
			skeySpec = new SecretKeySpec(raw, "AES");

			encrypt = Cipher.getInstance("AES");
			encrypt.init(Cipher.ENCRYPT_MODE, skeySpec);

			decrypt = Cipher.getInstance("AES");
			decrypt.init(Cipher.DECRYPT_MODE, skeySpec);
		} catch (Exception e) {
			Log.d("init() - ", e.getLocalizedMessage());
		}
	}

	/**
	 * 获取实例
	 * */
	public static synchronized SE getInstance() {
		if (instance == null) {
			instance = new SE();
		}
		return instance;
	}

	/**
	 * Synchronized because every caller shares one Cipher per direction; doFinal resets that
	 * Cipher for the next call. Null or empty input returns null.
	 */
	public synchronized byte[] encrypt(byte[] plain_bytes) {
		if (plain_bytes == null || plain_bytes.length <= 0) {
			return null;
		}
		byte[] encrypted_bytes = null;
		try {
			encrypted_bytes = encrypt.doFinal(plain_bytes);
		} catch (Exception e) {
			Log.d("SE.encrypt(...)", e.getLocalizedMessage());
		}

		return encrypted_bytes;
	}

	/**
	 * 解密
	 */
	public synchronized byte[] decrypt(byte[] encrypted_bytes, int offset, int len) {
		if (encrypted_bytes == null || len <= 0) {
			return null;
		}
		byte[] plain_bytes = null;
		try {
			plain_bytes = decrypt.doFinal(encrypted_bytes, offset, len);
		} catch (Exception e) {
			Log.d("SE.decrypt(...)", e.getLocalizedMessage());
		}
		return plain_bytes;
	}
	
	/**
	 * A null input, or any failure along the way, returns "". Base64.DEFAULT inserts line breaks
	 * into long output.
	 */
	public static String DO_ENCRYPT_BASE64(String content) {
		if(null == content) {
			return "";
		}
		try {
			byte[] plain_bytes = content.getBytes("utf-8");
			byte[] encrypted_bytes = getInstance().encrypt(plain_bytes);
			return Base64.encodeToString(encrypted_bytes, Base64.DEFAULT);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Reverses DO_ENCRYPT_BASE64; bad Base64 or a failed decryption returns "".
	 */
	public static String DO_DECRYPT_BASE64(String content) {
		if(null == content) {
			return "";
		}
		try {
			byte[] encrypted_bytes = Base64.decode(content, Base64.DEFAULT);
			byte[] plain_bytes = getInstance().decrypt(encrypted_bytes,0,encrypted_bytes.length);
			return new String(plain_bytes,"utf-8");
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


}
