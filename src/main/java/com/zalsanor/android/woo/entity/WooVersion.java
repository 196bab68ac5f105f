/*
 * Holds the newest release's data as read-only values. lastVersionCode is an int, so a value that
 * is never set stays at the int default of 0.
 */
package com.zalsanor.android.woo.entity;

import java.io.Serializable;

/**
 * 最新版本信息。lastVersionCode 与已安装的 versionCode 比较；content 各行以 '&' 分隔。
 */
public class WooVersion implements Serializable {

	private static final long serialVersionUID = 1L;

	private int lastVersionCode;
	private String versionName;
	private String versionTitle;
	private String content;

	public int getLastVersionCode() {
		return lastVersionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getVersionTitle() {
		return versionTitle;
	}

	public String getContent() {
		return content;
	}
}
