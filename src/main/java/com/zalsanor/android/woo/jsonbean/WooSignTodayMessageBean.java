/*
 * Holds a list of WooSignTodayMemberBean entries as data; the field has package access, so classes
 * in this package can reach it directly.
 */
package com.zalsanor.android.woo.jsonbean;

import java.util.List;

public class WooSignTodayMessageBean extends WooBean {
	/**
	 * 今日签到中信息
	 */
	List<WooSignTodayMemberBean> data;

	public List<WooSignTodayMemberBean> getData() {
		return data;
	}

	public void setDate(List<WooSignTodayMemberBean> data) {
		this.data = data;
	}

}
