/*
 * Registers and signs in a user through HttpReq form requests against a local SdkServerStub, then
 * keeps the account and makes a pay request. It signs in again through Req's JSON path, lists
 * payment methods and opens PayActivity. The account must be saved and set before the pay calls.
 * The proxy properties are cleared and the server stopped at the end.
 */
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.login.utils.Req;
import cn.obvifen.sdk.logresult.UserLoginResult;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.entity.ChargeStyle;
import cn.obvifen.sdk.stub.SdkServerStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The SDK as a game uses it, against the server stand-in (stubs/): run with
 * mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	@Test
	public void run() throws Exception {
		SdkServerStub server = new SdkServerStub();
		// NetworkImpl.getHttpClient sets these two properties as its client's default proxy, so
		// the clients it builds reach the local port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Application ctx = RuntimeEnvironment.getApplication();
		ObvifenBaseInfo info = ObvifenBaseInfo.getInstance();
		info.init(ctx, "11", "22", "login-key", "app", "Example Game", "t");

		System.out.println("register: " + HttpReq.doRequest(info.buildParams(ctx, "alice", "secret", "register")));
		String login = HttpReq.doRequest(info.buildParams(ctx, "alice", "secret", "login"));
		System.out.println("login:    " + login);
		// getString throws if the login answer has no user_id, which ends the run here.
		String userId = new JSONObject(login).getString("user_id");
		// after a sign-in the caller keeps the account
		DBHelper.getInstance(ctx).saveAccount("alice", userId);
		ObvifenBaseInfo.setAcctsInfo("alice", userId, "secret");

		System.out.println("order:    " + HttpReq.doPayRequest(info.buildCommonPayParams(6, "60 gold", "order-1", "charge", ctx)));
		UserLoginResult user = Req.getInstance(ctx).doUserLogin("alice", "secret", 1, null);
		System.out.println("JSON login: code " + user.code + ", user " + user.user_name + " (" + user.user_id + ")");
		System.out.println("pay list: " + Req.getInstance(ctx).doPaymentList(new ChargeStyle("alipay")));

		Intent pay = new Intent(ctx, PayActivity.class).putExtra("amount", 6).putExtra("item_desc", "60 gold").putExtra("ext", "order-2");
		PayActivity activity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		// This waits at most about 5 s: 500 rounds of a 10 ms sleep, each followed by an idle of
		// the main looper so that onPostExecute runs. A failed charge finishes with no result set.
		// A success waits on the dialog, so the loop runs out and the run prints false.
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("PayActivity (unpaid): finished " + activity.isFinishing() + ", result " + Shadows.shadowOf(activity).getResultCode());

		// Cleared so that clients built later in this JVM do not route to the stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}
}
