/*
 * Pairs one SalaryMsgBean, held as salary, with a list of SalaryListBean rows; each accessor reads
 * or writes its field directly, and unset fields read as null.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class SalaryDataBean extends WooBean{

	private SalaryMsgBean salary;
	
	private List<SalaryListBean> list;

	public SalaryMsgBean getSalary() {
		return salary;
	}

	public void setSalary(SalaryMsgBean salary) {
		this.salary = salary;
	}

	public List<SalaryListBean> getList() {
		return list;
	}

	public void setList(List<SalaryListBean> list) {
		this.list = list;
	}
}
