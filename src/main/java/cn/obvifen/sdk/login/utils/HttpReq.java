/*
 * Static helpers that each send a string map to one fixed server endpoint through
 * GetDataImpl.doRequest and hand back the reply text. Every request method starts its result as an
 * empty string and only replaces it when the call returns normally, so a thrown exception is
 * printed and the caller receives "" rather than an exception. doStatistics is the only method
 * that does not block: it builds its parameters from ObvifenBaseInfo on the calling thread, then
 * sends them and logs the reply on a new background thread. doPayRequest also logs every parameter
 * pair before sending.
 */
package cn.obvifen.sdk.login.utils;

import android.content.Context;
import android.util.Log;

import cn.obvifen.sdk.common.utils.GetDataImpl;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;

import java.util.Map;

public class HttpReq {
	

	/**
	 * A simple Http request, return a JSON String
	 * 
	 * @param map
	 * @return
	 */
	public static String doAdsActivateRequest(Map<String, String> map){
		String reqUrl = "http://sdk.user.sdkvendor.example/ads/activate.php";
		// Starts as "" so that a failed request returns an empty string instead of null.
		String rsp = "";
		
		try {
			rsp = GetDataImpl.doRequest(reqUrl, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rsp;
	}
	
	/**
	 * 
	 * @param map
	 * @return
	 */
	public static String doRequest(Map<String, String> map){
		
		String reqUrl = "http://sdk.user.sdkvendor.example/api/user_center.php";
		String rsp = "";
		
		try {
			rsp = GetDataImpl.doRequest(reqUrl, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rsp;
	}
	/**
	 * 
	 * @param map
	 * @return
	 */
	public static String doPayRequest(Map<String, String> map){
		
		String reqUrl = "http://sdk.user.sdkvendor.example/api/charge.php";
		String rsp = "";
		
		StringBuilder stringbu = new StringBuilder();
		
		// Pairs are appended in the map's own iteration order, so the logged order depends on the
		// Map implementation the caller passes.
		for (Map.Entry<String, String> entry : map.entrySet()) {
		    stringbu.append("[ " + entry.getKey() + " :　" + entry.getValue() + " ],  ");
		}
		Logger.e(stringbu.toString());
		
		try {
			rsp = GetDataImpl.doRequest(reqUrl, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rsp;
	}
	
	/**
	 * 
	 * @param map
	 * @return
	 */
	public static String doStatisticsRequest(Map<String, String> map){
		
		String reqUrl = "http://sdk.user.sdkvendor.example/api/statistics.php";
		String rsp = "";
		
		try {
			rsp = GetDataImpl.doRequest(reqUrl, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rsp;
	}
	/**
	 * 
	 * @param mContext
	 * @param process
	 * @param status
	 * @param remark
	 */
	public static void doStatistics(Context mContext, String process, String status, String remark){
		
		// Built on the caller's thread before the worker starts; it is final so the anonymous
		// Runnable can capture it.
		final Map<String, String> params = ObvifenBaseInfo.getInstance().buildStatisticsParams(mContext, process, status, remark);
		
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = HttpReq.doStatisticsRequest(params);
				// Only a null reply is skipped here; a failed request gives "" and is still
				// logged.
				if (result == null) {
					return;
				}
				Logger.e("statistics", "statistics back info: " + result);
				
			}
		});
		
		// No join follows, so doStatistics returns at once and the caller never sees the reply or
		// any failure.
		thread.start();
	}
	
	/**
	 * 
	 * @param map
	 * @return
	 */
	public static String doRoleStatisRequest(Map<String, String> map){
		
		String reqUrl = "http://sdk.user.sdkvendor.example/api/statis_role.php";
		String rsp = "";
		
		try {
			rsp = GetDataImpl.doRequest(reqUrl, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rsp;
	}
	
	
	
	/**
	 * 
	 * @param map
	 * @return
	 */
	public static String doRoleMessageRequest(Map<String, String> map){
		
		String reqUrl = "http://sdk.user.sdkvendor.example/support/api/index.php";
		String rsp = "";
		
		try {
			rsp = GetDataImpl.doRequest(reqUrl, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rsp;
	}
	
	
	/**
	 * 是否获取计费，登录等接口参数
	 * @param map
	 * @return
	 */
	public static  String doJudgeRequest(Map<String, String> map){
		String reqUrl = "http://sdk.user.sdkvendor.example/api/channel_conf_switch.php";
		// Logs the target URL at error level on every call, before the request is sent.
		Log.e("httpurl", reqUrl);
		String rsp="";
				
		try {
			rsp = GetDataImpl.doRequest(reqUrl, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp;
	}
	
	/**
	 * 记录异常日志
	 */
	public static  String doUploadLogRequest(Map<String, String> map){
		String reqUrl = "http://sdk.user.sdkvendor.example/api/log.php";
		// Same pattern as doJudgeRequest: the URL is logged, then any exception leaves the
		// empty-string result in place.
		Log.e("httpurl", reqUrl);
		String rsp="";
				
		try {
			rsp = GetDataImpl.doRequest(reqUrl, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp;
	}

}
