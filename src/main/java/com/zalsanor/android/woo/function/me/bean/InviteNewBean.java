/*
 * Wraps one InviteListBean as data, adding one level of nesting around its totals and list.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class InviteNewBean extends WooBean {
	private InviteListBean data;

	public InviteListBean getData() {
		return data;
	}

	public void setData(InviteListBean data) {
		this.data = data;
	}

}
