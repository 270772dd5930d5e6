/*
 * Builds the account request bodies. Each carries DevBase, DevRun and the last session, and some
 * add one named object of fields from alternating key and value arguments. Passwords go as MD5
 * digests. One shared instance keeps the first context and the DevBase read then.
 */
package cn.obvifen.sdk.login.utils;

import android.content.Context;

import cn.obvifen.sdk.common.utils.Md5;
import cn.obvifen.sdk.entity.DevBase;
import cn.obvifen.sdk.entity.DevRun;
import cn.obvifen.sdk.entity.Session;
import cn.obvifen.sdk.logentity.GameLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestJasonFactory {
	private Context cxt;

	private static RequestJasonFactory rqJsonFactory = null;

	private DevBase devBase;
	private DevRun devRun;

	private RequestJasonFactory(Context context) {
		cxt = context;

		devBase = new DevBase(cxt);
		devRun = new DevRun();
	}

	/**
	 * Later calls return the first instance, whatever context they pass.
	 */
	public synchronized static RequestJasonFactory getInstance(Context cxt) {
		if (rqJsonFactory == null) {
			rqJsonFactory = new RequestJasonFactory(cxt);
		}

		return rqJsonFactory;
	}

	/**
	 * 公共部分（DevBase、DevRun、Session），name不为空时再加上以name为键的本次请求参数（键、值交替）
	 */
	private JSONObject buildJSON(String name, Object... keyValues) {
		JSONObject json = null;

		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			// This is null before any session is parsed, and put then removes the key.
			json.put("Session", Session.getLastSessionAsJason());
			if (name != null) {
				JSONObject args = new JSONObject();
				// Pairs are read two at a time, and a trailing key without a value is dropped. A
				// null value drops its key too, so a null vcode sends no vcode field. A non-String
				// key throws ClassCastException, which the catch does not cover.
				for (int i = 0; i + 1 < keyValues.length; i += 2) {
					args.put((String) keyValues[i], keyValues[i + 1]);
				}
				// For example, getVerifyCodeRequestJSON("alice", null) gives DevBase, DevRun and
				// VerifyCode {"user_name":"alice"}, plus Session when one exists.
				json.put(name, args);
			}
		} catch (JSONException e) {

			// On JSONException the partly built object is returned, not null.
			e.printStackTrace();
		}

		return json;
	}

	public JSONObject getValidUserRequestJSON() {
		return buildJSON(null);
	}

	public JSONObject getGameLoginRequestJSON(GameLogin gameLogin) {
		JSONObject json = buildJSON(null);

		try {
			// Without a GameLogin the body is the common part alone, the same as
			// getValidUserRequestJSON.
			if (gameLogin != null) {
				json.put(gameLogin.getShortName(), gameLogin.buildJson());
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return json;
	}

	public JSONObject getLoginRequestJSON(String username, String password,
			int login_type, String vcode) {
		return buildJSON("UserLogin", "user_name", username, "password",
				Md5.md5Digest(password), "login_type", login_type, "vcode", vcode);
	}

	public JSONObject getGeneratedAccountRequestJSON() {
		return buildJSON(null);
	}

	public JSONObject getRegisterRequestJSON(String username, String password,
			String generatedUsername) {
		return buildJSON("UserRegister", "user_name", username, "password",
				Md5.md5Digest(password), "generated_user_name", generatedUsername);
	}

	public JSONObject getOneKeyGameRequestJSON() {
		return buildJSON(null);
	}

	public JSONObject getVerifyCodeRequestJSON(String userAccount, String mobilePhone) {
		return buildJSON("VerifyCode", "user_name", userAccount, "phone", mobilePhone);
	}

	public JSONObject getAccountVerifyJSON() {
		return buildJSON(null);
	}

	public JSONObject getModifyPasswordRequestJSON(String userAccount,
			String oldPassword, String newPassword) {
		return buildJSON("ModifyPassword", "user_name", userAccount, "old_password",
				Md5.md5Digest(oldPassword), "new_password", Md5.md5Digest(newPassword));
	}

	public JSONObject getBindUnbindRequestJSON(String userAccount,
			String mobilePhone, String verifyCode, int bindUnbindFlag) {
		return buildJSON("BindUnbindPhone", "user_name", userAccount, "phone", mobilePhone,
				"vcode", verifyCode, "flag", bindUnbindFlag);
	}
}
