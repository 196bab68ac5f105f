/*
 * Holds one String, invitationcount, behind a getter and setter; the count stays text and is never
 * parsed here.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class InviteMsgBean extends WooBean {

	private String invitationcount;

	public String getInvitationcount() {
		return invitationcount;
	}

	public void setInvitationcount(String invitationcount) {
		this.invitationcount = invitationcount;
	}

}
