/*
 * Sends each kind of report built from ObvifenBaseInfo for a signed-in user and checks that each
 * answer has code 0. It also checks a field of each report that the server recorded. doStatistics
 * runs in the background, so the test waits until the server has recorded it. The other report
 * calls return their answer directly.
 */
package cn.obvifen.sdk.login.utils;

import static org.junit.Assert.assertEquals;

import cn.obvifen.sdk.ServerTestBase;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;

import org.json.JSONObject;
import org.junit.Test;

/** Reports reach the server. */
public class ReportingTest extends ServerTestBase {

	@Test
	public void statisticsInTheBackgroundAndARoleMessageReachTheServer() throws Exception {
		// The reports take the user name and uid from this sign-in. The role message and the role
		// statistics assert "alice" and "1001".
		ObvifenBaseInfo info = signIn("alice", "1001");

		HttpReq.doStatistics(ctx, "login", "1", "first");
		// The statistics call returns before it is sent, so the test polls the server's record
		// instead of the return value.
		waitFor(() -> !server.received("/api/statistics.php").isEmpty());
		assertEquals("login", server.received("/api/statistics.php").get(0).get("process"));

		assertEquals(0, new JSONObject(HttpReq.doRoleMessageRequest(info.buildRoleBasicMessage(ctx))).getInt("code"));
		assertEquals("alice", server.received("/support/api/index.php").get(0).get("UserName"));

		// An empty last argument is allowed here because a login key is set, unlike the case where
		// the key is empty, which gives null.
		assertEquals(0, new JSONObject(HttpReq.doStatisticsRequest(info.buildStatisticsParams(ctx, "pay", "0", ""))).getInt("code"));
		assertEquals(0, new JSONObject(HttpReq.doUploadLogRequest(info.buildUploadLogParams(ctx, "msg", "ret", "alipay"))).getInt("code"));
		assertEquals(0, new JSONObject(HttpReq.doRoleStatisRequest(info.buildRoleStatisParams(ctx))).getInt("code"));
		assertEquals(0, new JSONObject(HttpReq.doAdsActivateRequest(info.buildAdsActivateParams(ctx))).getInt("code"));
		assertEquals(0, new JSONObject(HttpReq.doJudgeRequest(info.buildChannelSwitchParams(ctx, "1001"))).getInt("code"));
		// The upload-log report goes to the log path with the action send_sdk_log.
		assertEquals("send_sdk_log", server.received("/api/log.php").get(0).get("ac"));
		assertEquals("1001", server.received("/api/statis_role.php").get(0).get("userId"));
		assertEquals("getStatus", server.received("/api/channel_conf_switch.php").get(0).get("ac"));
		// Exactly one activation request is expected for the single doAdsActivateRequest call.
		assertEquals(1, server.received("/ads/activate.php").size());
	}
}
