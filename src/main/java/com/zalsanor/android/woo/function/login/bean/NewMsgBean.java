/*
 * One entry in NewBean's data list, carrying two string identifiers that the parser or the setters
 * fill and the getters return unchanged.
 */
package com.zalsanor.android.woo.function.login.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class NewMsgBean extends WooBean{
	private String actId;
	private String adId;
	public String getActId() {
		return actId;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}
	public String getAdId() {
		return adId;
	}
	public void setAdId(String adId) {
		this.adId = adId;
	}
	
	
}
