/*
 * Scales sizes from a 720 px wide design to the real screen width of an activity's default
 * display.
 */
package com.zalsanor.android.woo.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 按屏幕尺寸计算控件大小
 */
public class ViewAdapterUtil {

	/** 设计稿宽度(px)和其中底部菜单图标的边长(px) */
	private static final int DESIGN_WIDTH = 720;
	private static final int DESIGN_MAIN_BUTTON = 60;

	private ViewAdapterUtil() {
	}

	/**
	 * 屏幕宽度(px)
	 */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 主界面底部菜单图标的边长(px)，随屏幕宽度等比缩放
	 */
	public static int getMainButtom(Activity activity) {
		// It multiplies before it divides, so the result is truncated only once: a 1080 px screen
		// gives 1080*60/720 = 90 px.
		return getScreenWidth(activity) * DESIGN_MAIN_BUTTON / DESIGN_WIDTH;
	}
}
