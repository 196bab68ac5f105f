/*
 * Response wrapper whose data holds a list of NewMsgBean entries, parsed by LoginServer.isCrowdNew
 * and isNearNew.
 */
package com.zalsanor.android.woo.function.login.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class NewBean extends WooBean{
	private List<NewMsgBean> data;

	public List<NewMsgBean> getData() {
		return data;
	}

	public void setData(List<NewMsgBean> data) {
		this.data = data;
	}
	

}
