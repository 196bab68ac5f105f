/*
 * Counts the app as foreground while any pushed activity has not been popped. Synchronized methods
 * let callers push and pop from any thread.
 */
package com.zalsanor.android.woo.base;

import android.app.Activity;

import com.zalsanor.android.woo.easemobib.controller.HXSDKHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本应用的环信帮助类：记录在前台的界面（onResume 时加入，onStop 时移除）。
 */
public class WooHXSDKHelper extends HXSDKHelper {

	private final List<Activity> activityList = new ArrayList<Activity>();

	public synchronized void pushActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			// Duplicates are skipped, so a single pop fully removes an activity that was pushed
			// twice.
			activityList.add(0, activity);
		}
	}

	public synchronized void popActivity(Activity activity) {
		activityList.remove(activity);
	}

	@Override
	protected synchronized boolean isAppInForeground() {
		return !activityList.isEmpty();
	}
}
