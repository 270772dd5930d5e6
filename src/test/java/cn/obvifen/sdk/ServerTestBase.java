package cn.obvifen.sdk;

import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.stub.SdkServerStub;

import org.junit.After;
import org.junit.Before;

/** Runs the SDK against the server stand-in, reached as the HTTP proxy, with the SDK set up. */
public abstract class ServerTestBase extends SdkTestBase {

	protected SdkServerStub server;

	@Before
	public void startServer() throws Exception {
		server = new SdkServerStub();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		ObvifenBaseInfo.getInstance().init(ctx, "11", "22", "login-key", "app", "game", "t");
	}

	/** Keeps a signed-in account, as the SDK's caller does after a sign-in. */
	protected ObvifenBaseInfo signIn(String name, String userId) {
		DBHelper.getInstance(ctx).saveAccount(name, userId);
		ObvifenBaseInfo.setAcctsInfo(name, userId, "pw");
		return ObvifenBaseInfo.getInstance();
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}
}
