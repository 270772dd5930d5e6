/*
 * Builds three kinds of payment parameters for a signed-in account: common, per payment type, and
 * card. Each one is posted with HttpReq.doPayRequest. The test expects every answer to be "unpaid"
 * with an order id that starts with "ORD", and then checks the form fields that arrived in the
 * same order.
 */
package cn.obvifen.sdk.login.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.obvifen.sdk.ServerTestBase;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** Payment orders, answered unpaid by the stand-in. */
public class PayOrderTest extends ServerTestBase {

	@Test
	public void ordersReachTheServerAndAreAnsweredUnpaid() throws Exception {
		// Payment parameters need a signed-in account. "1001" is the uid that is expected back in
		// the order's fields.
		ObvifenBaseInfo info = signIn("alice", "1001");

		for (Map<String, String> order : new Map[] {
				info.buildCommonPayParams(6, "gold", "ext", "charge", ctx),
				info.PayRequestParam(ctx, "alipay", 6, "ext", "gold"),
				info.buildCardPayParams(ctx, "sn1", "cardpwd", "50", "1", 6, "gold", "ext") }) {
			JSONObject rsp = new JSONObject(HttpReq.doPayRequest(order));
			assertEquals("unpaid", rsp.getString("msg"));
			assertTrue(rsp.getString("order_id").startsWith("ORD"));
		}
		List<Map<String, String>> sent = server.received("/api/charge.php");
		// The amount 6 arrives as money "600".
		assertEquals("600", sent.get(0).get("money"));
		assertEquals("1001", sent.get(0).get("uid"));
		assertEquals("alipay", sent.get(1).get("ac"));
		assertEquals("sn1", sent.get(2).get("sn"));
		assertEquals("cardpwd", sent.get(2).get("card_pwd"));
	}
}
