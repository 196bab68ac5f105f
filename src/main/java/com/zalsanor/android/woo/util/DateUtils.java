/*
 * Holds a static helper for the length of the current month.
 */
package com.zalsanor.android.woo.util;

import java.util.Calendar;

/**
 * 日期工具类
 */
public class DateUtils {

	private DateUtils() {
	}

	/**
	 * 当前月份的天数
	 */
	public static int getCurrentMonthDay() {
		// Uses the default time zone and locale; a February in a leap year gives 29.
		return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
