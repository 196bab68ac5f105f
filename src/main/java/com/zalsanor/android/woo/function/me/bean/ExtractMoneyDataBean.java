/*
 * Combines one ExtractMoneyMsgBean, held as salary, with a list of ExtractMoneyListBean entries;
 * neither reference is checked or copied, so either may be null.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class ExtractMoneyDataBean extends WooBean {

	private ExtractMoneyMsgBean salary;

	private List<ExtractMoneyListBean> list;

	public ExtractMoneyMsgBean getSalary() {
		return salary;
	}

	public void setSalary(ExtractMoneyMsgBean salary) {
		this.salary = salary;
	}

	public List<ExtractMoneyListBean> getList() {
		return list;
	}

	public void setList(List<ExtractMoneyListBean> list) {
		this.list = list;
	}

}
