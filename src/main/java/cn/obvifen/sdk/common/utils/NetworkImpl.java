/*
 * Builds an Apache HttpClient with 30-second connect and read timeouts, routed through the proxy
 * named by the http.proxyHost and http.proxyPort system properties when a host is set.
 */
package cn.obvifen.sdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkImpl {

	/**
	 * 获取HttpClient，无可用网络时返回null
	 */
	public static HttpClient getHttpClient(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Both no active network and one that is not yet connected give null, so callers have to
		// check the result.
		if (info == null || !info.isConnected()) {
			Logger.print_red("no network");
			return null;
		}
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null && !"".equals(proxyHost)) {
			// A host set without a port uses 80; a non-numeric port throws NumberFormatException
			// out of this method.
			int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
		}
		return new DefaultHttpClient(params);
	}
}
