/*
 * Holds a list of WooBusinessProject records as data; setData keeps the caller's list itself, so
 * later edits to that list show through getData.
 */
package com.zalsanor.android.woo.jsonbean;

import com.zalsanor.android.woo.entity.WooBusinessProject;

import java.util.List;

/**
 * 
 * 商务合作列表
 * 
 */
public class WooBusinessProjectListJsonBean extends WooBean {
	private static final long serialVersionUID = 201501151407L;
	private List<WooBusinessProject> data;

	public List<WooBusinessProject> getData() {
		return data;
	}

	public void setData(List<WooBusinessProject> data) {
		this.data = data;
	}
}
