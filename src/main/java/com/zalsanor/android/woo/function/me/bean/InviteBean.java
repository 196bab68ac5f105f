/*
 * Wraps one InviteMsgBean as data, which stays null until setData assigns it.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class InviteBean extends WooBean {

	private InviteMsgBean data;

	public InviteMsgBean getData() {
		return data;
	}

	public void setData(InviteMsgBean data) {
		this.data = data;
	}
}
