/*
 * Payload of the welcome-image response: four plain string fields, set by the parser or the
 * setters and read back unchanged. A getter returns null for any field that was never set.
 */
package com.zalsanor.android.woo.function.login.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class WelcomeMsgBean extends WooBean{
	private String android;
	private String addDate;
	private String androidA;
	private String androidB;
	
	
	
	
	public String getAndroidA() {
		return androidA;
	}
	public void setAndroidA(String androidA) {
		this.androidA = androidA;
	}
	public String getAndroidB() {
		return androidB;
	}
	public void setAndroidB(String androidB) {
		this.androidB = androidB;
	}
	public String getAddDate() {
		return addDate;
	}
	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
	public String getAndroid() {
		return android;
	}
	public void setAndroid(String android) {
		this.android = android;
	}
	
}
