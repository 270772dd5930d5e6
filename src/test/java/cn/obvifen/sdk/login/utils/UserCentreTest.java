/*
 * Checks account handling through the user centre form calls made with HttpReq.doRequest and the
 * parameter builders of ObvifenBaseInfo. Register, login, password change, phone and email
 * binding, password reset and the real-name request each expect code 0 for a known account, or
 * code 1 when the account is unknown or the password is wrong. The steps build on each other, so a
 * password change has to happen before the logins that test it.
 */
package cn.obvifen.sdk.login.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.obvifen.sdk.ServerTestBase;
import cn.obvifen.sdk.common.utils.DevUtil;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** Accounts through the user centre's form calls. */
public class UserCentreTest extends ServerTestBase {

	/**
	 * Posts the parameters and returns the code field of the JSON answer.
	 */
	private static int code(Map<String, String> params) throws Exception {
		return new JSONObject(HttpReq.doRequest(params)).getInt("code");
	}

	@Test
	public void registerThenLoginAndAWrongPasswordIsRefused() throws Exception {
		ObvifenBaseInfo info = ObvifenBaseInfo.getInstance();
		JSONObject reg = new JSONObject(HttpReq.doRequest(info.buildParams(ctx, "alice", "pw1", "register")));
		assertEquals(0, reg.getInt("code"));
		JSONObject login = new JSONObject(HttpReq.doRequest(info.buildParams(ctx, "alice", "pw1", "login")));
		assertEquals(0, login.getInt("code"));
		// Login returns the same user id that registration gave.
		assertEquals(reg.getString("user_id"), login.getString("user_id"));
		assertEquals(1, code(info.buildParams(ctx, "alice", "wrong", "login")));

		// Index 1 is the first login, because the register call came before it. The password
		// travels as its MD5, never in clear, and a ticket is attached.
		Map<String, String> sent = server.received("/api/user_center.php").get(1);
		assertEquals(DevUtil.md5Encode("pw1"), sent.get("password"));
		assertNotNull(sent.get("ticket"));
	}

	@Test
	public void otherUserCentreCallsNeedAKnownAccount() throws Exception {
		ObvifenBaseInfo info = ObvifenBaseInfo.getInstance();
		assertEquals(0, code(info.buildParams(ctx, "bob", "pw1", "register")));
		// A second registration with a taken name is refused.
		assertEquals(1, code(info.buildParams(ctx, "bob", "pw1", "register")));
		// Speed register needs no name or password. The answer names a newly made account.
		JSONObject speed = new JSONObject(HttpReq.doRequest(info.buildParams(ctx, null, null, "speed_register")));
		assertNotNull(speed.getString("user_name"));

		assertEquals(1, code(info.buildModifyPwdParams("bob", "wrong", "pw2", "modify_pwd")));
		assertEquals(0, code(info.buildModifyPwdParams("bob", "pw1", "pw2", "modify_pwd")));
		// After the change, the old password is refused and the new one works.
		assertEquals(1, code(info.buildParams(ctx, "bob", "pw1", "login")));
		assertEquals(0, code(info.buildParams(ctx, "bob", "pw2", "login")));

		assertEquals(0, code(info.buildsendBindParamsMain(ctx, "bob", "13800000000", "pw2", "mac", "1234")));
		// Binding needs a name that is already registered.
		assertEquals(1, code(info.buildsendBindParamsMain(ctx, "nobody", "13800000000", "pw2", "mac", "1234")));
		assertEquals(0, code(info.buildBindEmailParams("bob", "pw2", "bob@example.com", "bind_email")));
		assertEquals(0, code(info.buildSendPassParamsMain(ctx, "bob", "13800000000", "pw3", "mac", "1234")));
		assertEquals(0, code(info.getRealRequestMap(ctx, "Bob", "110101199001011234", "bob", "pw2", "sdk")));
	}
}
