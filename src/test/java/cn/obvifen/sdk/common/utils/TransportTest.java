/*
 * Exercises the HTTP layer. It posts form bodies through both doRequest overloads and checks what
 * the server decoded from them. It round-trips data through compress and unzip, and reads a
 * plain-text file with URLGet. The second test shows that an answer that is not gzip or not
 * encrypted yields null, and that with no active network each call returns null and sends nothing.
 */
package cn.obvifen.sdk.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import cn.obvifen.sdk.ServerTestBase;
import cn.obvifen.sdk.login.utils.Req;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

/** Plain and form bodies, gzip, and URLGet. */
public class TransportTest extends ServerTestBase {

	private static final String LOG_URL = "http://sdk.user.sdkvendor.example/api/log.php";

	@Test
	public void plainAndFormBodiesGzipAndGet() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("b", "2");
		params.put("a", "1");
		// The three-argument overload takes a key besides the parameters. The map is filled out of
		// key order on purpose.
		String rsp = GetDataImpl.getInstance(ctx).doRequest(LOG_URL, params, "key");
		assertEquals(0, new JSONObject(rsp).getInt("code"));
		params.put("c", "x&y=z 中");
		assertEquals(0, new JSONObject(GetDataImpl.doRequest(LOG_URL, params)).getInt("code"));
		// Index 0 is the keyed call and index 1 is the static call, because the server records
		// requests to a path in arrival order.
		assertEquals(Arrays.asList("1", "1"), Arrays.asList(server.received("/api/log.php").get(0).get("a"),
				server.received("/api/log.php").get(1).get("a")));
		assertEquals("x&y=z 中", server.received("/api/log.php").get(1).get("c"));

		byte[] data = "压缩 data data data".getBytes(StandardCharsets.UTF_8);
		// compress and unzip must be exact inverses, byte for byte, including multi-byte UTF-8.
		assertArrayEquals(data, GetDataImpl.unzip(new ByteArrayInputStream(GetDataImpl.compress(data))));

		// With lines set for this path, the server answers with those lines joined by newlines,
		// and URLGet splits them back into a list.
		server.putLines("/notice.txt", "line 1", "line 2");
		assertEquals(Arrays.asList("line 1", "line 2"), Req.getInstance(ctx).URLGet("http://sdk.user.sdkvendor.example/notice.txt"));
	}

	@Test
	public void aGarbledAnswerOrNoNetworkGivesNull() throws Exception {
		server.putLines("/user/login.php", "not gzip, not encrypted");
		// The login answer is plain text, so decompressing or decrypting it fails and doUserLogin
		// gives null instead of throwing.
		assertNull(Req.getInstance(ctx).doUserLogin("a", "b", 1, null));
		// Bytes without a gzip header make unzip return null.
		assertNull(GetDataImpl.unzip(new ByteArrayInputStream("plain".getBytes(StandardCharsets.UTF_8))));

		Shadows.shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertNull(GetDataImpl.getInstance(ctx).doRequest(LOG_URL, "{}"));
		assertNull(GetDataImpl.getInstance(ctx).doRequest(LOG_URL, new HashMap<String, String>(), "key"));
		assertNull(Req.getInstance(ctx).URLGet(LOG_URL));
		assertTrue(server.received("/api/log.php").isEmpty());
	}
}
