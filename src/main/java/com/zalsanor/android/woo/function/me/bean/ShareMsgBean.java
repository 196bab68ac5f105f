/*
 * Holds one String, shareNum, kept as text and returned exactly as set.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class ShareMsgBean extends WooBean{

	private String shareNum;

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}
	
}
