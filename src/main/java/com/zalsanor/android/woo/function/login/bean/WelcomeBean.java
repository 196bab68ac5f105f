/*
 * Response wrapper whose data is a single WelcomeMsgBean; LoginServer.getWelcomeImage parses its
 * result into it.
 */
package com.zalsanor.android.woo.function.login.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class WelcomeBean extends WooBean{
	private WelcomeMsgBean data;
	public WelcomeMsgBean getData() {
		return data;
	}
	public void setData(WelcomeMsgBean data) {
		this.data = data;
	}
	
	
}
