/*
 * Each request first passes a host check, then takes one of three routes under the instance lock:
 * a path given fixed text by putLines is answered with those lines joined by newlines; a body sent
 * with header csd-ae equal to 1 is unzipped and decrypted by the SDK's own GetDataImpl and SE,
 * kept in receivedJson, and answered with its JSON reply encrypted and compressed the same way;
 * any other body is parsed as a URL-encoded form, kept in received, and answered as plain JSON.
 * One counter supplies user ids, made-up names and passwords, session ids, codes and order ids, so
 * each such value differs. Any exception while handling answers 500.
 */
package cn.obvifen.sdk.stub;

import cn.obvifen.sdk.common.utils.DevUtil;
import cn.obvifen.sdk.common.utils.GetDataImpl;
import cn.obvifen.sdk.common.utils.SE;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the SDK's own server (sign-in, billing, reporting), which is not rebuilt here.
 * An in-process HTTP server on 127.0.0.1 used as the HTTP proxy (http.proxyHost/http.proxyPort),
 * so every host the SDK names reaches it and nothing leaves the machine. Like the real network, it
 * answers only for the SDK's server host; a request to any other host gets 502 Bad Gateway.
 * Accounts live in memory; charges answer "unpaid" unless a test's own call set them paid.
 */
public class SdkServerStub {

	private static final String SERVER_HOST = "sdk.user.sdkvendor.example";

	private final HttpServer server;
	private final AtomicInteger ids = new AtomicInteger(1000);
	/** name -> {user id, md5 password} */
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();
	private final Map<String, List<Map<String, String>>> received = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, List<JSONObject>> receivedJson = new HashMap<String, List<JSONObject>>();
	private final Map<String, List<String>> lines = new HashMap<String, List<String>>();
	private volatile boolean paid = false;

	public SdkServerStub() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Only a test's own call makes charges paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** The text lines that calls of this path are answered with. */
	public synchronized void putLines(String path, String... text) {
		lines.put(path, Arrays.asList(text));
	}

	public synchronized List<Map<String, String>> received(String path) {
		return new ArrayList<Map<String, String>>(received.getOrDefault(path, new ArrayList<Map<String, String>>()));
	}

	public synchronized List<JSONObject> receivedJson(String path) {
		return new ArrayList<JSONObject>(receivedJson.getOrDefault(path, new ArrayList<JSONObject>()));
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if (!SERVER_HOST.equals(ex.getRequestURI().getHost())) {
				ex.sendResponseHeaders(502, -1);
				ex.close();
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			byte[] answer;
			synchronized (this) {
				if (lines.containsKey(path)) {
					answer = String.join("\n", lines.get(path)).getBytes(StandardCharsets.UTF_8);
				} else if ("1".equals(ex.getRequestHeaders().getFirst("csd-ae"))) {
					byte[] secret = GetDataImpl.unzip(new ByteArrayInputStream(body));
					byte[] plain = SE.getInstance().decrypt(secret, 0, secret.length);
					JSONObject req = new JSONObject(new String(plain, StandardCharsets.UTF_8));
					receivedJson.computeIfAbsent(path, k -> new ArrayList<JSONObject>()).add(req);
					byte[] rsp = answerJson(path, req).toString().getBytes(StandardCharsets.UTF_8);
					answer = GetDataImpl.compress(SE.getInstance().encrypt(rsp));
				} else {
					Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
					received.computeIfAbsent(path, k -> new ArrayList<Map<String, String>>()).add(form);
					answer = answerForm(path, form).toString().getBytes(StandardCharsets.UTF_8);
				}
			}
			ex.sendResponseHeaders(200, answer.length);
			OutputStream os = ex.getResponseBody();
			os.write(answer);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
			ex.close();
		}
	}

	private JSONObject answerForm(String path, Map<String, String> p) throws Exception {
		if (path.endsWith("/charge.php")) {
			return charge();
		}
		if (!path.endsWith("/user_center.php")) {
			return result(0, "ok"); // reporting
		}
		String ac = p.getOrDefault("ac", p.getOrDefault("request_ac", ""));
		String name = p.containsKey("plat_user_name") ? p.get("plat_user_name") : p.get("username");
		if (ac.equals("register")) {
			return register(name, p.get("password"));
		}
		if (ac.equals("speed_register")) {
			return register(null, null);
		}
		if (ac.endsWith("login")) {
			return login(name, p.get("password"));
		}
		if (p.containsKey("old_pwd")) {
			return modifyPassword(name, p.get("old_pwd"), p.get("new_pwd"));
		}
		// the code, bind, reset and real-name actions
		return accounts.containsKey(name) ? account(name) : result(1, "unknown account");
	}

	private JSONObject answerJson(String path, JSONObject req) throws Exception {
		String call = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
		JSONObject session = req.optJSONObject("Session");
		String sessionUser = session == null ? null : session.optString("user_id", null);
		JSONObject rsp;
		if (path.startsWith("/pay/")) {
			if (call.equals("paylist")) {
				JSONObject style = req.optJSONObject("ChargeStyle");
				rsp = result(0, "ok").put("paylist", new JSONArray().put(style == null ? "all" : style.optString("style")));
			} else {
				rsp = charge();
			}
		} else if (call.equals("login")) {
			JSONObject a = req.getJSONObject("UserLogin");
			rsp = login(a.optString("user_name"), a.optString("password"));
		} else if (call.equals("register")) {
			JSONObject a = req.getJSONObject("UserRegister");
			rsp = register(a.optString("user_name"), a.optString("password"));
		} else if (call.equals("one_key_game")) {
			rsp = register(null, null);
		} else if (call.equals("generated_account")) {
			rsp = result(0, "ok").put("user_name", "player" + ids.incrementAndGet());
		} else if (call.equals("modify_password")) {
			JSONObject a = req.getJSONObject("ModifyPassword");
			rsp = modifyPassword(a.optString("user_name"), a.optString("old_password"), a.optString("new_password"));
		} else {
			// valid user, game login, verify codes, bind/unbind: a known account is asked for
			JSONObject args = req.optJSONObject(call.equals("game_login") ? "GameLogin"
					: call.equals("verify_code") ? "VerifyCode" : "BindUnbindPhone");
			String name = args != null && args.has("user_name") ? args.optString("user_name") : null;
			String uid = args != null && args.has("user_id") ? args.optString("user_id") : sessionUser;
			name = name != null ? name : nameOf(uid);
			rsp = accounts.containsKey(name) ? account(name) : result(1, "unknown account");
			if (rsp.getInt("code") == 0 && call.equals("account_verify_code")) {
				rsp.put("vcode", String.valueOf(ids.incrementAndGet()));
			}
		}
		String user = rsp.optString("user_id", sessionUser);
		return rsp.put("Session", new JSONObject().put("session_id", "S" + ids.incrementAndGet()).put("user_id", user));
	}

	private JSONObject register(String name, String md5Password) throws Exception {
		String password = null;
		if (name == null) { // a new name, with a password made for it
			name = "player" + ids.incrementAndGet();
			password = "pw" + ids.incrementAndGet();
			md5Password = DevUtil.md5Encode(password);
		}
		if (name.isEmpty() || accounts.containsKey(name)) {
			return result(1, "account exists");
		}
		accounts.put(name, new String[] { String.valueOf(ids.incrementAndGet()), md5Password });
		JSONObject rsp = account(name);
		return password == null ? rsp : rsp.put("password", password);
	}

	private JSONObject login(String name, String md5Password) throws Exception {
		String[] acct = accounts.get(name);
		if (acct == null || !acct[1].equals(md5Password)) {
			return result(1, "wrong user name or password");
		}
		return account(name);
	}

	private JSONObject modifyPassword(String name, String oldMd5, String newMd5) throws Exception {
		JSONObject rsp = login(name, oldMd5);
		if (rsp.getInt("code") == 0) {
			accounts.get(name)[1] = newMd5;
		}
		return rsp;
	}

	private JSONObject charge() throws Exception {
		String order = "ORD" + ids.incrementAndGet();
		return (paid ? result(0, "paid") : result(1, "unpaid")).put("order_id", order);
	}

	private String nameOf(String uid) {
		for (Map.Entry<String, String[]> e : accounts.entrySet()) {
			if (e.getValue()[0].equals(uid)) {
				return e.getKey();
			}
		}
		return null;
	}

	private JSONObject account(String name) throws Exception {
		return result(0, "ok").put("user_name", name).put("user_id", accounts.get(name)[0]);
	}

	private static JSONObject result(int code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	private static Map<String, String> parseForm(String body) throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
