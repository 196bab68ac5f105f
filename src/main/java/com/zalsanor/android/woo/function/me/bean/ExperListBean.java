/*
 * Carries a list of ExperListMsgBean entries as data; the setter keeps the given list reference,
 * so no copy is made.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class ExperListBean extends WooBean {
	private List<ExperListMsgBean> data;

	public List<ExperListMsgBean> getData() {
		return data;
	}

	public void setData(List<ExperListMsgBean> data) {
		this.data = data;
	}
	
}
