/*
 * Holds one WooVersion as data on a WooBean subclass, read and written through plain accessors.
 */
package com.zalsanor.android.woo.jsonbean;

import com.zalsanor.android.woo.entity.WooVersion;

/**
 * 
 * 最新版本号
 * 
 */
public class WooVersionJsonBean extends WooBean {
	private static final long serialVersionUID = 201505151449L;

	private WooVersion data;

	public WooVersion getData() {
		return data;
	}

	public void setData(WooVersion data) {
		this.data = data;
	}
}
