/*
 * Thin wrapper over Android's Log.e. Every method ignores a call whose tag or message is null and
 * logs only while DEBUG is true; the one-argument forms use the fixed TAG.
 */
package cn.obvifen.sdk.common.utils;

import android.util.Log;

/**
 * 日志工具类
 * */
public class Logger {

	private final static String TAG = "obvifen_sdk";
	private static boolean DEBUG = true; // 是否打印log

	public static void print_red(String tag, String msg) {
		if(null == tag || null == msg) {
			return;
		}
		if (DEBUG) {
			Log.e(tag,"" + msg);
		}
	}

	public static void print_red(String msg) {
		if(null == msg) {
			return;
		}
		print_red(TAG, msg);
	}

	public static void e(String msg) {
		if(null == msg) {
			return;
		}
		print_red(TAG, "" + msg);
	}
	
	public static void e(String tag, String msg) {
		if(null == tag || null == msg) {
			return;
		}
		print_red(tag, "" + msg);
	}

}
