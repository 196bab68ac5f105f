/*
 * Holds two String totals, sum and powderSum, beside a list of InviteListMsgBean entries; nothing
 * in this class ties either total to the list's size.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class InviteListBean extends WooBean {

	private String sum;
	private String powderSum;
	private List<InviteListMsgBean> list;

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getPowderSum() {
		return powderSum;
	}

	public void setPowderSum(String powderSum) {
		this.powderSum = powderSum;
	}

	public List<InviteListMsgBean> getList() {
		return list;
	}

	/**
	 * The parameter is named data but fills the list field, and the list is stored as given.
	 */
	public void setList(List<InviteListMsgBean> data) {
		this.list = data;
	}

}
