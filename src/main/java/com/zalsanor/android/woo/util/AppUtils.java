/*
 * Static helpers reporting the installed versionCode and the fixed data-interface version string.
 */
package com.zalsanor.android.woo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 应用信息工具类
 */
public class AppUtils {

	private static final String LOG_TAG = AppUtils.class.getSimpleName();

	/** 数据接口版本（接口地址中的 version 参数） */
	private static final String WOO_DATA_VERSION = "1_3";

	private AppUtils() {
	}

	/**
	 * 当前安装的版本号（versionCode），取不到时为 0
	 */
	public static int getVersionCode(Context context) {
		try {
			// Looks up this app's own package with flags 0, so no extra package data is loaded; a
			// failure yields 0 instead of an exception.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(LOG_TAG, "取得版本号失败", e);
			return 0;
		}
	}

	/**
	 * 应用使用的数据接口版本，如 "1_3"
	 */
	public static String getWooDataVersion(Context context) {
		return WOO_DATA_VERSION;
	}
}
