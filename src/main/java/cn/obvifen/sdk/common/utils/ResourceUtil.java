package cn.obvifen.sdk.common.utils;

import android.content.Context;

public class ResourceUtil {
	public static String getStringFromRes(Context cxt, int rid){
		return cxt.getString(rid);
	}
	
	public static int getColorFromRes(Context cxt, int rid){
		return cxt.getResources().getColor(rid);
	}
}
