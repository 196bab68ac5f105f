/*
 * Holds the unread count as a string, so parse it while allowing for null or non-numeric values.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 未读消息条数，data 是数字字符串
 */
public class UnReadMessage extends WooBean {

	private String data;

	public String getData() {
		return data;
	}
}
