/*
 * Holds a list of WooMessage records as data on a WooBean subclass, stored by reference.
 */
package com.zalsanor.android.woo.jsonbean;

import com.zalsanor.android.woo.entity.WooMessage;

import java.util.List;

/**
 * 
 * 消息列表
 * 
 */
public class WooMessageListJsonBean extends WooBean {
	private static final long serialVersionUID = 201505151437L;
	private List<WooMessage> data;

	public List<WooMessage> getData() {
		return data;
	}

	public void setData(List<WooMessage> data) {
		this.data = data;
	}
}
