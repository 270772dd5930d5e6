/*
 * Singleton that runs the SDK's account and payment calls against the server. Each account method
 * asks RequestJasonFactory for a JSON body, looks up its URL in RequestURL.RID, posts the JSON
 * text through GetDataImpl, and turns the reply into a typed result with
 * JsonUtil.parseJSonObjectNotShortName. Most of these methods log the request, the URL and the
 * reply along the way. Payment methods build their bodies with PayRequestJasonFactory, send them
 * to getPayUrl addresses, and hand the raw reply to JsonUtil.parseJSonObject with Session.class.
 * The static context set by the constructor feeds every factory and GetDataImpl call. URLGet is
 * separate: it runs a plain HTTP GET and returns the body line by line.
 */
package cn.obvifen.sdk.login.utils;

import android.content.Context;

import cn.obvifen.sdk.common.utils.GetDataImpl;
import cn.obvifen.sdk.common.utils.JsonUtil;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.config.RequestURL;
import cn.obvifen.sdk.entity.GameLoginResult;
import cn.obvifen.sdk.entity.Result;
import cn.obvifen.sdk.entity.Session;
import cn.obvifen.sdk.logentity.GameLogin;
import cn.obvifen.sdk.logresult.BindUnbindPhoneResult;
import cn.obvifen.sdk.logresult.GeneratedAccountResult;
import cn.obvifen.sdk.logresult.LoginVerifyResult;
import cn.obvifen.sdk.logresult.ModifyPasswordResult;
import cn.obvifen.sdk.logresult.OneKeyGameResult;
import cn.obvifen.sdk.logresult.UserLoginResult;
import cn.obvifen.sdk.logresult.UserRegisterResult;
import cn.obvifen.sdk.logresult.VerifyCodeResult;
import cn.obvifen.sdk.pay.entity.Charge;
import cn.obvifen.sdk.pay.entity.ChargeStyle;
import cn.obvifen.sdk.pay.entity.Pay;
import cn.obvifen.sdk.pay.entity.TelecomPay;
import cn.obvifen.sdk.pay.entity.YysChargeResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class Req {

	/**
	 * Held together with the static context; getInstance replaces both when either is missing.
	 */
	private static Req instance = null;

	/**
	 * Public and static, so every Req method and both factories read whatever context is stored
	 * here; each new instance overwrites it.
	 */
	public static Context context = null;

	private Req(Context c) {

		context = c;

	}

	public synchronized static Req getInstance(Context c) {
		// Rebuilds the instance if the public context has been cleared from outside. Otherwise the
		// first context is kept and c is ignored.
		if (instance == null || context == null) {
			instance = new Req(c);
		}
		return instance;
	}

	/**
	 * Hands every trust decision to the platform's default X509 trust manager, built from a
	 * TrustManagerFactory initialised with a null KeyStore, which makes it use the system's
	 * default trust store. A new factory is created on every call.
	 */
	private class MyTrustManager implements X509TrustManager {
		private X509TrustManager platformTrustManager()
				throws CertificateException {
			try {
				TrustManagerFactory tmf = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init((KeyStore) null);
				// Takes the first X509TrustManager the factory offers; any other kind of manager
				// is skipped.
				for (TrustManager tm : tmf.getTrustManagers()) {
					if (tm instanceof X509TrustManager) {
						return (X509TrustManager) tm;
					}
				}
			} catch (GeneralSecurityException e) {
				// Wraps setup failures as CertificateException so that the check methods can
				// declare a single exception type.
				throw new CertificateException(e);
			}
			throw new CertificateException("No X509TrustManager available");
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			platformTrustManager().checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			platformTrustManager().checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			try {
				return platformTrustManager().getAcceptedIssuers();
			} catch (CertificateException e) {
				// getAcceptedIssuers cannot throw a checked exception, so a setup failure yields
				// an empty issuer array instead.
				return new X509Certificate[0];
			}
		}

	}

	private class MyHostnameVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {

			// Gives the same answer as the default HTTPS hostname verifier for each host and
			// session.
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(
					hostname, session);
		}
	}

	public Result doValidUser() {
		JSONObject json = RequestJasonFactory.getInstance(context)
				.getValidUserRequestJSON();
		Logger.print_red("Request_Jason", json.toString());

		String reqUrl = RequestURL.RID.VALID_USER.getUrl();
		Logger.print_red("Request_Url", reqUrl);

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());

		// A null reply from GetDataImpl makes this method return null without parsing.
		if (rsp == null) {
			return null;
		}

		Logger.print_red("Response_Jason_String", rsp);

		return JsonUtil.parseJSonObjectNotShortName(Result.class, rsp);

	}

	public GameLoginResult doGameLogin(GameLogin gameLogin) {

		JSONObject json = RequestJasonFactory.getInstance(context)
				.getGameLoginRequestJSON(gameLogin);

		Logger.print_red("doGameLogin() - Request_Jason", json.toString());

		String reqUrl = RequestURL.RID.GAME_LOGIN.getUrl();

		Logger.print_red("doGameLogin() - Request_Url", reqUrl);

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());

		if (rsp == null) {
			return null;
		}

		Logger.print_red("doGameLogin() - Response_Jason_String", rsp);

		return JsonUtil.parseJSonObjectNotShortName(GameLoginResult.class, rsp);
	}

	/**
	 * login_type and vcode are passed to the request factory unchanged; no values are checked
	 * here.
	 */
	public UserLoginResult doUserLogin(String username, String password,
			int login_type, String vcode) {

		JSONObject json = RequestJasonFactory.getInstance(context)
				.getLoginRequestJSON(username, password, login_type,
						vcode);

		Logger.print_red("doUserLogin() - Request_Jason", json.toString());

		String reqUrl = RequestURL.RID.USER_LOGIN.getUrl();

		Logger.print_red("doUserLogin() - Request_Url", reqUrl);

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());

		if (rsp == null) {
			return null;
		}

		Logger.print_red("doUserLogin() - Response_Jason_String", rsp);

		return JsonUtil.parseJSonObjectNotShortName(UserLoginResult.class, rsp);
	}

	/**
	 * Takes no arguments; the request body comes entirely from RequestJasonFactory.
	 */
	public GeneratedAccountResult doGeneratedAccount() {

		JSONObject json = RequestJasonFactory.getInstance(context)
				.getGeneratedAccountRequestJSON();

		Logger.print_red("doGeneratedAccount() - Request_Jason", json
				.toString());

		String reqUrl = RequestURL.RID.GET_GENERATED_ACCOUNT.getUrl();

		Logger.print_red("doGeneratedAccount() - Request_Url", reqUrl);

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());

		if (rsp == null) {
			return null;
		}

		Logger.print_red("doGeneratedAccount() - Response_Jason_String", rsp);

		return JsonUtil.parseJSonObjectNotShortName(
				GeneratedAccountResult.class, rsp);
	}

	public UserRegisterResult doUserRegister(String username,
			String password, String generatedUsername) {

		JSONObject json = RequestJasonFactory.getInstance(context)
				.getRegisterRequestJSON(username, password, generatedUsername);

		Logger.print_red("doUserRegister() - Request_Jason", json.toString());

		String reqUrl = RequestURL.RID.USER_REGISTER.getUrl();
		Logger.print_red("doUserRegister() - Request_Url", reqUrl);

		// The reply goes to the logger and the parser as received, with no null check before them.
		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());

		Logger.print_red("doUserRegister() - Response_Jason_String", rsp);

		return JsonUtil.parseJSonObjectNotShortName(UserRegisterResult.class,
				rsp);
	}

	public OneKeyGameResult doOneKeyGame() {
		JSONObject json = RequestJasonFactory.getInstance(context)
				.getOneKeyGameRequestJSON();

		Logger.print_red("doOneKeyGame() - Request_Jason", json.toString());

		String reqUrl = RequestURL.RID.ONE_KEY_GAME.getUrl();

		Logger.print_red("doOneKeyGame() - Request_Url", reqUrl);

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());

		if (rsp == null) {
			return null;
		}

		Logger.print_red("doOneKeyGame() - Response_Jason_String", rsp);

		return JsonUtil.parseJSonObjectNotShortName(OneKeyGameResult.class, rsp);
	}

	public VerifyCodeResult doVerifyCode(String userAccount, String mobilePhone) {
		JSONObject json = RequestJasonFactory.getInstance(context)
				.getVerifyCodeRequestJSON(userAccount, mobilePhone);

		Logger.print_red("doVerifyCode() - Request_Jason", json.toString());

		String reqUrl = RequestURL.RID.GET_VERIFY_CODE.getUrl();

		Logger.print_red("doVerifyCode() - Request_Url", reqUrl);

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());

		if (rsp == null) {
			return null;
		}

		Logger.print_red("doVerifyCode() - Response_Jason_String", rsp);

		return JsonUtil.parseJSonObjectNotShortName(VerifyCodeResult.class, rsp);
	}

	/**
	 * Follows the same request path as the other account calls but logs nothing.
	 */
	public LoginVerifyResult doGetAccountVerify() {
		JSONObject json = RequestJasonFactory.getInstance(context)
				.getAccountVerifyJSON();
		String reqUrl = RequestURL.RID.GET_ACCOUNT_VERIFY_CODE.getUrl();

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());

		if (rsp == null) {
			return null;
		}

		return JsonUtil.parseJSonObjectNotShortName(LoginVerifyResult.class,
				rsp);
	}

	public ModifyPasswordResult doModifyPassword(String userAccount,
			String oldPassword, String newPassword) {
		JSONObject json = RequestJasonFactory.getInstance(context)
				.getModifyPasswordRequestJSON(userAccount, oldPassword,
						newPassword);

		Logger.print_red("doModifyPassword() - Request_Jason", json.toString());

		String reqUrl = RequestURL.RID.MODIFY_PASSWORD.getUrl();

		Logger.print_red("doModifyPassword() - Request_Url", reqUrl);

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());

		if (rsp == null) {
			return null;
		}

		Logger.print_red("doModifyPassword() - Response_Jason_String", rsp);

		return JsonUtil.parseJSonObjectNotShortName(
				ModifyPasswordResult.class, rsp);
	}

	/**
	 * bindUnbindFlag is forwarded to the factory as is; this method does not interpret its value.
	 */
	public BindUnbindPhoneResult doBindUnbindPhone(String userAccount,
			String mobilePhone, String verifyCode, int bindUnbindFlag) {

		JSONObject json = RequestJasonFactory.getInstance(context)
				.getBindUnbindRequestJSON(userAccount, mobilePhone, verifyCode,
						bindUnbindFlag);

		Logger.print_red("doBindUnbindPhone() - Request_Jason", json.toString());

		String reqUrl = RequestURL.RID.BIND_UNBIND_PHONE.getUrl();

		Logger.print_red("doBindUnbindPhone() - Request_Url", reqUrl);

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());

		if (rsp == null) {
			return null;
		}

		Logger.print_red("doBindUnbindPhone() - Response_Jason_String", rsp);

		return JsonUtil.parseJSonObjectNotShortName(
				BindUnbindPhoneResult.class, rsp);
	}

	public String doPaymentList(ChargeStyle chargeStyle) {

		JSONObject json = PayRequestJasonFactory.getInstance(context)
				.getPaylistRequestJSON(chargeStyle);

		// Payment calls use getPayUrl, where the account calls use getUrl.
		String reqUrl = RequestURL.RID.GET_PAYLIST.getPayUrl();

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());

		// The value returned by the parse is not stored; callers receive the raw reply string,
		// which may be null.
		JsonUtil.parseJSonObject(Session.class, rsp);

		return rsp;
	}

	public String doCharge(Pay pay) {

		JSONObject json = PayRequestJasonFactory.getInstance(context)
				.getChargeRequestJSON(pay);

		// doCharge, doChargeCard and doYysCharge all post to the same GET_CHARGE address and
		// differ only in the body.
		String reqUrl = RequestURL.RID.GET_CHARGE.getPayUrl();

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());

		JsonUtil.parseJSonObject(Session.class, rsp);

		return rsp;
	}

	public String doChargeCard(Pay pay, Charge charge) {

		JSONObject json = PayRequestJasonFactory.getInstance(context)
				.getChargeCardRequestJSON(pay, charge);

		String reqUrl = RequestURL.RID.GET_CHARGE.getPayUrl();

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());

		JsonUtil.parseJSonObject(Session.class, rsp);

		return rsp;
	}

	public YysChargeResult doYysCharge(Pay pay, TelecomPay yysPay) {

		JSONObject json = PayRequestJasonFactory.getInstance(context)
				.getYysChargeRequestJSON(pay, yysPay);

		Logger.print_red("doYysCharge() Request Jason -" + json.toString());

		String reqUrl = RequestURL.RID.GET_CHARGE.getPayUrl();

		Logger.print_red("doYysCharge() Request_Url - " + reqUrl);

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());

		JsonUtil.parseJSonObject(Session.class, rsp);

		// A null or empty reply counts as failure and leads to the null return below.
		if (rsp != null && !"".equals(rsp)) {
			Logger.print_red("doYysCharge() Response Jason -" + rsp);

			try {
				JSONObject rspJson = new JSONObject(rsp);
				YysChargeResult rt = new YysChargeResult();
				// YysChargeResult fills its own fields from the parsed object.
				rt.parseJson(rspJson);

				return rt;
			} catch (JSONException e) {
				// A reply that is not valid JSON is printed and falls through to return null.
				e.printStackTrace();
			}
		}
		return null;
	}

	public List<String> URLGet(String path) {

		// A null or empty path returns null before any client is requested.
		if (path == null || path.length() == 0) {
			return null;
		}

		List<String> result = new ArrayList<String>();
		HttpClient httpClient = NetworkImpl.getHttpClient(context);
		// NetworkImpl may supply no client; that case is reported as null, the same as a failed
		// request.
		if(httpClient == null) return null;
		
		HttpGet httpGet = new HttpGet(path);
		HttpResponse response = null;
		try {
			response = httpClient.execute(httpGet);
			int status = response.getStatusLine().getStatusCode();
			// Only status 200 reads the body; any other status returns null, so callers cannot
			// tell a server error from a network failure.
			if (status == HttpStatus.SC_OK) {
				// 获得相应实体
				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));

				String rsp;
				// Each line is stored without its line terminator and in arrival order; a 200
				// reply with an empty body gives an empty list, not null.
				while ((rsp = in.readLine()) != null) {
					Logger.print_red("----lx----" + rsp);
					result.add(rsp);
				}
				Logger.print_red("----lx----" + rsp);

				in.close();
			} else {
				return null;
			}
		} catch (ClientProtocolException e) {
			return null;
		} catch (IOException e) {
			// Aborts the GET after an I/O error so its connection is released before null is
			// returned.
			httpGet.abort();
			return null;
		}
		return result;
	}

}
