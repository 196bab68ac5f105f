/*
 * Shows short or long toasts from text or a string resource, and each call creates and shows a new
 * Toast.
 */
package com.zalsanor.android.woo.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示工具类
 */
public class T {

	private T() {
	}

	public static void showShort(Context context, String message) {
		// The calling thread needs a Looper, which in practice means the main thread.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @param resId 字符串资源ID
	 */
	public static void showShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
