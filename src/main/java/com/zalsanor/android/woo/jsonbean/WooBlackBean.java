/*
 * Holds a list of WooSimpleMember records as data on a WooBean subclass, returning the same list
 * reference it was given.
 */
package com.zalsanor.android.woo.jsonbean;

import com.zalsanor.android.woo.entity.WooSimpleMember;

import java.util.List;

/**
 * 黑名单
 * 
 */
public class WooBlackBean extends WooBean{

	private List<WooSimpleMember> data;

	public List<WooSimpleMember> getData() {
		return data;
	}

	public void setData(List<WooSimpleMember> data) {
		this.data = data;
	}
}
