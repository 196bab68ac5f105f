/*
 * Stores and reads typed values in one SharedPreferences file named by NAME, which is opened in
 * multi-process mode on every call. setPfValue and getPfValue pick the typed accessor by comparing
 * clsName with a wrapper class name, and treat any other name as String. Listener registration
 * goes through the same file, so registered listeners see changes written by setPfValue.
 */
package com.zalsanor.android.woo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置保存工具类
 * 
 * 
 */
public class PreferencesUtils {
	/**
	 * 配置文件名名称
	 */
	private static final String NAME = "preferences.properties";
	
	/**
	 * 使用SharedPreferences实现跨进程共享
	 */
	private static final int MODE_MULTI_PROCESS = 0x4;
	
	/**
	 * 将键值对加入配置
	 * 
	 * @param name 键
	 * @param value 值
	 * @param clsName 数据类型（类型名称.class.getName()）
	 */
	public synchronized static void setPfValue(Context context, String name, Object value, String clsName) {
		SharedPreferences mCfgPrf = context.getSharedPreferences(NAME, MODE_MULTI_PROCESS);
		if (clsName.equals(Boolean.class.getName())) {
			// value must match the type clsName names; an Integer passed with Long's name throws
			// ClassCastException at the cast. commit writes synchronously before returning.
			mCfgPrf.edit().putBoolean(name, (Boolean) value).commit();
		} else if (clsName.equals(Integer.class.getName())) {
			mCfgPrf.edit().putInt(name, (Integer) value).commit();
		} else if (clsName.equals(Long.class.getName())) {
			mCfgPrf.edit().putLong(name, (Long) value).commit();
		} else if (clsName.equals(Float.class.getName())) {
			mCfgPrf.edit().putFloat(name, (Float) value).commit();
		} else {
			// Any unrecognised clsName, including Double's, ends up here and casts value to
			// String.
			mCfgPrf.edit().putString(name, (String) value).commit();
		}
	}
	
	/**
	 * 根据键获取对应配置的值
	 * 
	 * @param name 键
	 * @param clsName 数据类型（类型名称.class.getName()）
	 * @return 配置的值
	 */
	public synchronized static Object getPfValue(Context context, String name, String clsName) {
		SharedPreferences mCfgPrf = context.getSharedPreferences(NAME, MODE_MULTI_PROCESS);
		if (clsName.equals(Boolean.class.getName())) {
			// A missing key gives false, -1, -1L, -1F or "", so a stored -1 cannot be told apart
			// from an absent key.
			return mCfgPrf.getBoolean(name, false);
		} else if (clsName.equals(Integer.class.getName())) {
			return mCfgPrf.getInt(name, -1);
		} else if (clsName.equals(Long.class.getName())) {
			return mCfgPrf.getLong(name, -1L);
		} else if (clsName.equals(Float.class.getName())) {
			return mCfgPrf.getFloat(name, -1F);
		} else {
			return mCfgPrf.getString(name, "");
		}
	}
	
	/**
	 * 设置或取消配置状态改变监听器
	 * 
	 * @param listener 监听器
	 * @param isReg true为注册，false为取消注册
	 */
	public synchronized static void handlerOnSharedPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener, boolean isReg) {
		SharedPreferences mCfgPrf = context.getSharedPreferences(NAME, MODE_MULTI_PROCESS);
		if (isReg) {
			// SharedPreferences holds registered listeners weakly, so the caller must keep its own
			// reference or the listener may stop being called.
			mCfgPrf.registerOnSharedPreferenceChangeListener(listener);
		} else {
			mCfgPrf.unregisterOnSharedPreferenceChangeListener(listener);
		}
	}

}
