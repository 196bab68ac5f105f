/*
 * Holds a list of WooGroup records as data on a WooBean subclass, stored without copying.
 */
package com.zalsanor.android.woo.jsonbean;

import com.zalsanor.android.woo.entity.WooGroup;

import java.util.List;

/**
 * 群列表
 * 
 */
public class WooGroupListJsonBean extends WooBean {
	private static final long serialVersionUID = 201506261537L;
	private List<WooGroup> data;

	public List<WooGroup> getData() {
		return data;
	}

	public void setData(List<WooGroup> data) {
		this.data = data;
	}
}
