/*
 * Holds a single WooBusinessProject as data on a WooBean subclass; data stays null until setData
 * is called.
 */
package com.zalsanor.android.woo.jsonbean;

import com.zalsanor.android.woo.entity.WooBusinessProject;

/**
 * 
 * 商务合作详情
 * 
 */
public class WooBusinessProjectJsonBean extends WooBean {

	private static final long serialVersionUID = 201505191501L;
	private WooBusinessProject data;

	public WooBusinessProject getData() {
		return data;
	}

	public void setData(WooBusinessProject data) {
		this.data = data;
	}
}
