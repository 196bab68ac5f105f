/*
 * Wraps one LevelMsgBean as data; getData returns null until setData runs.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class LevelBean extends WooBean {
	private LevelMsgBean data;

	public LevelMsgBean getData() {
		return data;
	}

	public void setData(LevelMsgBean data) {
		this.data = data;
	}
	
}
