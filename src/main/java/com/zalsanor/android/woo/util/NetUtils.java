/*
 * Tells whether the device has a connected active network, through ConnectivityManager.
 */
package com.zalsanor.android.woo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetUtils {

	private NetUtils() {
	}

	/**
	 * 判断网络是否已连接
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives false, and so does a network that is still connecting.
		return info != null && info.isConnected();
	}
}
