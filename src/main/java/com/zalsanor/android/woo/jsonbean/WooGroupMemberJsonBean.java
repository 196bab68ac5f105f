/*
 * Holds a single WooSimpleMember as data on a WooBean subclass; null until setData runs.
 */
package com.zalsanor.android.woo.jsonbean;

import com.zalsanor.android.woo.entity.WooSimpleMember;

/**
 * 
 * 群成员资料
 * 
 */
public class WooGroupMemberJsonBean extends WooBean {
	private static final long serialVersionUID = 201506261447L;
	private WooSimpleMember data;

	public WooSimpleMember getData() {
		return data;
	}

	public void setData(WooSimpleMember data) {
		this.data = data;
	}
}
