/*
 * Holds a list of date strings that stays null unless filled. An entry shorter than two characters
 * has no day part to read.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

/**
 * 本月已签到的日期，每项的最后两个字符是日（如 "2015-06-05"）
 */
public class SignBean extends WooBean {

	private List<String> data;

	public List<String> getData() {
		return data;
	}
}
