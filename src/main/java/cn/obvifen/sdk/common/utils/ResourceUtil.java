/*
 * Reads resources through a Context, either directly by resource id or by looking up an id from a
 * name and type in the context's own package. Android's getIdentifier returns 0 when no resource
 * matches the name.
 */
package cn.obvifen.sdk.common.utils;

import android.content.Context;

public class ResourceUtil {
	public static String getStringFromRes(Context cxt, int rid){
		return cxt.getString(rid);
	}
	
	public static int getColorFromRes(Context cxt, int rid){
		return cxt.getResources().getColor(rid);
	}

	public static int getLayoutId(Context cxt, String name){
		return getIdentifier(cxt, name, "layout");
	}

	public static int getId(Context cxt, String name){
		return getIdentifier(cxt, name, "id");
	}

	public static int getStringId(Context cxt, String name){
		return getIdentifier(cxt, name, "string");
	}

	private static int getIdentifier(Context cxt, String name, String type){
		return cxt.getResources().getIdentifier(name, type, cxt.getPackageName());
	}
}
