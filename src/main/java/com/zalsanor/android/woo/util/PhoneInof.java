/*
 * Gives an identifier for the device from the Context it was built with, trying the telephony
 * device id first and the ANDROID_ID setting after it.
 */
package com.zalsanor.android.woo.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 手机信息
 */
public class PhoneInof {

	private Context mContext;

	public PhoneInof(Context context) {
		this.mContext = context;
	}

	/**
	 * 设备标识：IMEI；取不到（无权限或无电话功能）时使用 ANDROID_ID；都取不到时为空字符串
	 */
	@SuppressWarnings("deprecation")
	public String getDeviceId() {
		String deviceId = null;
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			try {
				deviceId = tm.getDeviceId();
			} catch (SecurityException e) {
				deviceId = null;
			}
		}
		// Also reached when the telephony service is absent or returned an empty id.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId == null ? "" : deviceId;
	}
}
