/*
 * Drives the encrypted JSON account calls of Req end to end and checks the result codes: 0 for
 * success, 1 for refusal. The first test makes an account with one-key game, signs in with the
 * name and password it returned, and checks the DevBase and DevRun blocks of the request that was
 * sent. The second test registers a generated name. It then relies on the session from that answer
 * for doValidUser, and goes through verify codes, phone binding, a password change and game login.
 * The calls depend on this order, because each one uses the account or session that an earlier one
 * created.
 */
package cn.obvifen.sdk.login.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.obvifen.sdk.ServerTestBase;
import cn.obvifen.sdk.logentity.GameLogin;
import cn.obvifen.sdk.logresult.GeneratedAccountResult;
import cn.obvifen.sdk.logresult.OneKeyGameResult;
import cn.obvifen.sdk.logresult.UserLoginResult;
import cn.obvifen.sdk.logresult.UserRegisterResult;

import org.json.JSONObject;
import org.junit.Test;

/** The encrypted JSON account calls. */
public class JsonAccountsTest extends ServerTestBase {

	@Test
	public void oneKeyGameThenUserLogin() throws Exception {
		Req req = Req.getInstance(ctx);
		// One-key game creates an account and returns both its name and its clear password, which
		// the next login uses.
		OneKeyGameResult one = req.doOneKeyGame();
		assertEquals(0, one.code);
		UserLoginResult login = req.doUserLogin(one.user_name, one.password, 1, null);
		assertEquals(0, login.code);
		assertEquals(one.user_id, login.user_id);
		// The same name with a different password is refused with code 1.
		assertEquals(1, req.doUserLogin(one.user_name, "wrong", 1, null).code);

		// Requests are recorded after they are decompressed and decrypted, so the test can read
		// the JSON blocks the SDK built.
		JSONObject sent = server.receivedJson("/user/login.php").get(0);
		assertEquals(ctx.getPackageName(), sent.getJSONObject("DevBase").getString("package_name"));
		assertNotNull(sent.getJSONObject("DevRun").getString("request_id"));
	}

	@Test
	public void otherAccountCallsNeedAKnownAccount() throws Exception {
		Req req = Req.getInstance(ctx);
		// No account has been created yet in this test, so no session names a known user and the
		// check is refused.
		assertEquals(1, req.doValidUser().code);
		GeneratedAccountResult name = req.doGeneratedAccount();
		UserRegisterResult reg = req.doUserRegister(name.user_name, "pw", name.user_name);
		assertEquals(0, reg.code);
		// Registering the same name a second time is refused.
		assertEquals(1, req.doUserRegister(name.user_name, "pw", name.user_name).code);
		// the session of the register answer names the user
		assertEquals(0, req.doValidUser().code);

		assertEquals(0, req.doVerifyCode(name.user_name, "13800000000").code);
		assertEquals(1, req.doVerifyCode("nobody", "13800000000").code);
		// The code returned here is the one passed to doBindUnbindPhone below.
		String vcode = req.doGetAccountVerify().vcode;
		assertNotNull(vcode);
		assertEquals(0, req.doBindUnbindPhone(name.user_name, "13800000000", vcode, 1).code);
		assertEquals(1, req.doModifyPassword(name.user_name, "wrong", "pw2").code);
		assertEquals(0, req.doModifyPassword(name.user_name, "pw", "pw2").code);
		assertEquals(0, req.doUserLogin(name.user_name, "pw2", 1, null).code);
		assertEquals(0, req.doGameLogin(new GameLogin(reg.user_id, "s1")).code);
		// User id "0" belongs to no account, so game login is refused.
		assertEquals(1, req.doGameLogin(new GameLogin("0", "s1")).code);
	}
}
