/*
 * Holds a list of WooSimpleMember records as data on a WooBean subclass; setData keeps the given
 * list reference.
 */
package com.zalsanor.android.woo.jsonbean;

import com.zalsanor.android.woo.entity.WooSimpleMember;

import java.util.List;

/**
 * 
 * 群成员列表
 * 
 */
public class WooGroupMemberListJsonBean extends WooBean {
	private static final long serialVersionUID = 201506261451L;
	private List<WooSimpleMember> data;

	public List<WooSimpleMember> getData() {
		return data;
	}

	public void setData(List<WooSimpleMember> data) {
		this.data = data;
	}
}
