/*
 * Holds a single WooMessage as data on a WooBean subclass; getData returns null until setData is
 * called.
 */
package com.zalsanor.android.woo.jsonbean;

import com.zalsanor.android.woo.entity.WooMessage;

/**
 * 
 * 消息详情
 * 
 */
public class WooMessageJsonBean extends WooBean {

	private static final long serialVersionUID = 201505151436L;
	private WooMessage data;

	public WooMessage getData() {
		return data;
	}

	public void setData(WooMessage data) {
		this.data = data;
	}
}
