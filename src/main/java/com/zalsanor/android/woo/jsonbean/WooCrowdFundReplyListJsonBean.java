/*
 * Holds a list of WooCrowdFundReply records as data on a WooBean subclass; data is null until
 * setData is called.
 */
package com.zalsanor.android.woo.jsonbean;

import com.zalsanor.android.woo.entity.WooCrowdFundReply;

import java.util.List;

/**
 * 跟帖列表
 */
public class WooCrowdFundReplyListJsonBean extends WooBean {

	private static final long serialVersionUID = 201507051407L;
	private List<WooCrowdFundReply> data;

	public List<WooCrowdFundReply> getData() {
		return data;
	}

	public void setData(List<WooCrowdFundReply> data) {
		this.data = data;
	}

}
