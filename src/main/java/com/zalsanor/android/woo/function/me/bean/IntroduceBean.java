/*
 * Carries a list of IntroduceMsgBean entries as data, kept by reference with no copy or null
 * check.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class IntroduceBean extends WooBean {
	private List<IntroduceMsgBean> data;

	public List<IntroduceMsgBean> getData() {
		return data;
	}

	public void setData(List<IntroduceMsgBean> data) {
		this.data = data;
	}
	
}
