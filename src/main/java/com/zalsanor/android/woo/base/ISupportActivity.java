package com.zalsanor.android.woo.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Contract for activities that shared code can call without knowing the concrete class. It covers
 * network and location checks, service start and stop, toasts, a progress dialog, the current
 * Context and the saved login preferences.
 */
public interface ISupportActivity {

	/**
	 * 验证网络连接状态
	 */
	public boolean validateInternet();

	/**
	 * 验证成功后再执行的逻辑
	 */
	public boolean hasInternetConnected();

	/**
	 * 开启服务
	 */
	public void startService();

	/**
	 * 关闭服务
	 */
	public void stopService();

	/**
	 * 退出系统
	 */
	public void isExit();

	/**
	 * 系统提示框
	 * 
	 * @param text
	 *            提示文字
	 */
	public void showToast(String text);

	/**
	 * 系统提示框
	 * 
	 * @param text
	 *            提示文字
	 * @param duration
	 *            显示时间
	 */

	public void showToast(String text, int duration);

	/**
	 * 尝试获取GPS定位信息
	 */
	public boolean hasLocationGPS();

	/**
	 * 尝试获取Network-Cellid定位信息
	 */
	public boolean hasLocationNetWork();

	/**
	 * 检查SD卡
	 */
	public void checkMemoryCard();

	/**
	 * 对话框弹出提示
	 */
	public ProgressDialog getProgressDialog();

	/**
	 * 获取当前的Context
	 */
	public Context getContext();

	/**
	 * 获取保存的登录用户信息
	 */
	public SharedPreferences getLoginUserSharedPre();
}
