/*
 * Checks the encrypted JSON payment calls of Req and how the session passes between them. Each
 * answer brings a new session, which Session keeps as its last session. The next request sends
 * that session back, so every assertion on session_id compares with the value read just before
 * that call. One account is made first so that the session names a user. The Weixin request is
 * only built, not sent, and it must carry the latest session.
 */
package cn.obvifen.sdk.login.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import cn.obvifen.sdk.ServerTestBase;
import cn.obvifen.sdk.common.utils.JsonUtil;
import cn.obvifen.sdk.entity.Result;
import cn.obvifen.sdk.entity.Session;
import cn.obvifen.sdk.pay.entity.Charge;
import cn.obvifen.sdk.pay.entity.ChargeStyle;
import cn.obvifen.sdk.pay.entity.Pay;
import cn.obvifen.sdk.pay.entity.TelecomPay;
import cn.obvifen.sdk.pay.entity.YysChargeResult;

import org.json.JSONObject;
import org.junit.Test;

/** The encrypted JSON payment calls, the session carried from answer to next request. */
public class JsonPayTest extends ServerTestBase {

	/**
	 * Reads the session that Session stored from the most recent answer.
	 */
	private static String lastSessionId() throws Exception {
		return Session.getLastSessionAsJason().getString("session_id");
	}

	@Test
	public void eachRequestCarriesTheSessionOfTheAnswerBefore() throws Exception {
		Req req = Req.getInstance(ctx);
		// One-key game signs in a new account, so the session from its answer names a user id.
		String userId = req.doOneKeyGame().user_id;
		String first = lastSessionId();

		JSONObject list = new JSONObject(req.doPaymentList(new ChargeStyle("alipay")));
		// The payment list answer repeats the style that was asked for.
		assertEquals("alipay", list.getJSONArray("paylist").getString(0));
		JSONObject sent = server.receivedJson("/pay/paylist.php").get(0);
		assertEquals(first, sent.getJSONObject("Session").getString("session_id"));
		assertEquals(userId, sent.getJSONObject("Session").getString("user_id"));
		String second = lastSessionId();
		// Every answer brings a fresh session id, so the one after the payment list differs from
		// the first one.
		assertNotEquals(first, second);

		Pay pay = new Pay(6, "gold", "ext");
		Result charge = JsonUtil.parseJSonObjectNotShortName(Result.class, req.doCharge(pay));
		// The charge comes back unpaid because the server has not been set to paid in this test.
		assertEquals("unpaid", charge.msg);
		sent = server.receivedJson("/pay/charge.php").get(0);
		assertEquals(second, sent.getJSONObject("Session").getString("session_id"));
		assertEquals(600, sent.getJSONObject("Pay").getInt("money"));

		req.doChargeCard(pay, new Charge("sn1", "cardpwd", "50", "1"));
		// charge.php records requests in order, so index 1 is this card charge and index 2 is the
		// phone charge below.
		assertEquals("sn1", server.receivedJson("/pay/charge.php").get(1).getJSONObject("Charge").getString("sn"));
		YysChargeResult yys = req.doYysCharge(pay, new TelecomPay("13800000000"));
		// The phone charge is also unpaid (code 1), yet it still carries an order id.
		assertEquals(1, yys.code);
		assertNotNull(yys.order_id);
		assertEquals("13800000000", server.receivedJson("/pay/charge.php").get(2).getJSONObject("TelecomPay").getString("phone"));

		// This only builds the request JSON, without sending it, so it carries the session of the
		// last answer.
		JSONObject weixin = PayRequestJasonFactory.getInstance(ctx).getWeixinChargeRequestJSON(pay);
		assertEquals(lastSessionId(), weixin.getJSONObject("Session").getString("session_id"));
		assertEquals("gold", weixin.getJSONObject("Pay").getString("item_desc"));
	}
}
