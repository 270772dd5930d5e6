package cn.obvifen.sdk.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.obvifen.sdk.SdkTestBase;
import cn.obvifen.sdk.common.utils.DevUtil;
import cn.obvifen.sdk.login.utils.DBHelper;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** SDK set-up and the parameter sets signed with the login key. */
public class BaseInfoParamsTest extends SdkTestBase {

	private static final String KEY = "login-key";

	/** The ticket is the md5 of the sorted k=v&... of the fields before it, followed by the key. */
	private static void assertSigned(Map<String, String> params, String... unsigned) {
		Map<String, String> signed = new TreeMap<String, String>(params);
		String ticket = signed.remove("ticket");
		for (String k : unsigned) {
			signed.remove(k);
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : signed.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		assertEquals(DevUtil.md5Encode(sb + KEY), ticket);
	}

	@Test
	public void loginParamsCarryDeviceFieldsAndASignedTicket() {
		ObvifenBaseInfo info = ObvifenBaseInfo.getInstance();
		info.init(ctx, "11", "22", KEY, "app", "game", "t");
		info.setDevieSignWithKV("logmac", "AA:BB:CC:DD:EE:FF");
		Map<String, String> p = info.buildParams(ctx, "user1", "pass1", "login");
		assertEquals("login", p.get("ac"));
		assertEquals("11", p.get("game_id"));
		assertEquals("22", p.get("channel_id"));
		assertEquals(ctx.getPackageName(), p.get("package_name"));
		assertEquals("AA:BB:CC:DD:EE:FF", p.get("log_mac"));
		assertEquals("000000000000000", p.get("log_imei"));
		assertEquals(DevUtil.md5Encode("pass1"), p.get("password"));
		assertSigned(p, "imei", "serialnumber", "client_uid");
		// device getters fall back where the device gives nothing
		assertEquals("default", p.get("imei"));
		assertEquals("unknown", p.get("serialnumber"));

		// the pay auth map carries the account of the last sign-in, its password as typed
		info.SetPayAuMess("p1", "game", "600", "title", "gold", "ext", "auth");
		assertEquals("user1", info.GetPayAuMess().get("plat_user_name"));
		assertEquals("pass1", info.GetPayAuMess().get("password"));
		info.clearPayMap();
		assertEquals(0, info.GetPayAuMess().size());
	}

	@Test
	public void paramsAreNullWithoutTheKeyOrANeededValue() {
		ObvifenBaseInfo info = ObvifenBaseInfo.getInstance();
		info.init(ctx, "11", "22", "", "app", "game", "t");
		assertNull(info.buildStatisticsParams(ctx, "start", "1", ""));
		assertNull(info.buildParams(ctx, "user1", "pass1", "login"));

		info.init(ctx, "11", "22", KEY, "app", "game", "t");
		assertNull(info.buildParams(ctx, "user1", "", "login"));
		assertNull(info.buildParams(ctx, "user1", "pass1", null));
		Map<String, String> speed = info.buildParams(ctx, null, null, "speed_register");
		assertNull(speed.get("plat_user_name"));
		assertSigned(speed, "imei", "serialnumber", "client_uid");

		// paying needs a signed-in account: none saved yet, then the newest one
		info.clear();
		assertNull(info.buildCommonPayParams(6, "gold", "ext", "charge", ctx));
		DBHelper.getInstance(ctx).saveAccount("older", "u1");
		DBHelper.getInstance(ctx).saveAccount("newest", "u2");
		Map<String, String> pay = info.buildCommonPayParams(6, "gold", "ext", "charge", ctx);
		assertEquals("newest", pay.get("plat_user_name"));
		assertEquals("u2", pay.get("uid"));
		assertEquals("600", pay.get("money"));
		assertSigned(pay, "imei");
	}
}
