/*
 * Ties each share target to the NAME constant of the matching ShareSDK platform class and offers
 * lookups by that name. getAllPlatformName lists the names in declaration order. Each isX check
 * calls equals on the constant's name, so a null argument returns false instead of throwing.
 */
package com.zalsanor.android.woo.common;

import java.util.ArrayList;
import java.util.List;

public enum SharePlatformEnum {

	/**
	 * The strings come from the library's NAME fields, not from these constant names.
	 */
	QQ(cn.sharesdk.tencent.qq.QQ.NAME), QZone(cn.sharesdk.tencent.qzone.QZone.NAME), Wechat(
			cn.sharesdk.wechat.friends.Wechat.NAME), WechatMoments(
			cn.sharesdk.wechat.moments.WechatMoments.NAME), SinaWeibo(
			cn.sharesdk.sina.weibo.SinaWeibo.NAME), TencentWeibo(
			cn.sharesdk.tencent.weibo.TencentWeibo.NAME);

	private String platformName;

	private SharePlatformEnum(String platformName) {
		this.platformName = platformName;
	}

	/**
	 * @return the platformName
	 */
	public String getPlatformName() {
		return platformName;
	}

	/**
	 * Builds a new list on each call, with six entries in values() order.
	 */
	public static List<String> getAllPlatformName() {
		List<String> platformList = new ArrayList<String>();
		for (SharePlatformEnum platform : SharePlatformEnum.values()) {
			platformList.add(platform.getPlatformName());
		}
		return platformList;
	}

	/**
	 * The match is exact and case-sensitive.
	 */
	public static boolean isQQ(String platformName) {
		if (QQ.getPlatformName().equals(platformName)) {
			return true;
		}
		return false;
	}

	public static boolean isQZone(String platformName) {
		if (QZone.getPlatformName().equals(platformName)) {
			return true;
		}
		return false;
	}

	public static boolean isWechat(String platformName) {
		if (Wechat.getPlatformName().equals(platformName)) {
			return true;
		}
		return false;
	}

	public static boolean isWechatMoments(String platformName) {
		if (WechatMoments.getPlatformName().equals(platformName)) {
			return true;
		}
		return false;
	}

	public static boolean isSinaWeibo(String platformName) {
		if (SinaWeibo.getPlatformName().equals(platformName)) {
			return true;
		}
		return false;
	}

	public static boolean isTencentWeibo(String platformName) {
		if (TencentWeibo.getPlatformName().equals(platformName)) {
			return true;
		}
		return false;
	}

}
