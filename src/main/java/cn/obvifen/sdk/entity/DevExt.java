/*
 * Takes a context in its constructor and keeps nothing; it has no fields or other methods.
 */
package cn.obvifen.sdk.entity;

import android.content.Context;

/**
 * 设备扩展信息（暂未发送）
 */
public class DevExt {

	public DevExt(Context ctx) {
	}
}
