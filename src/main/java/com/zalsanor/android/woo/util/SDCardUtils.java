/*
 * Gives the external storage root as an absolute path string.
 */
package com.zalsanor.android.woo.util;

import android.os.Environment;

/**
 * SD卡工具类
 */
public class SDCardUtils {

	private SDCardUtils() {
	}

	/**
	 * SD卡（外部存储）根目录的路径，不带结尾的分隔符
	 */
	public static String getSDCardPath() {
		// The mount state is not checked here.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
