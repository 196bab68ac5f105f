/*
 * Wraps one ShareMsgBean as data, which stays null until setData stores a reference.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class ShareBean extends WooBean{
	private ShareMsgBean data;

	public ShareMsgBean getData() {
		return data;
	}

	public void setData(ShareMsgBean data) {
		this.data = data;
	}
}
