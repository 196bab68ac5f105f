/*
 * Pairs a WooSignMessageBean as memberInfo with a WooSignAdvBean as adInfo; WooSignBean carries
 * one of these as its data.
 */
package com.zalsanor.android.woo.jsonbean;

public class WooSignAdvMessageBean extends WooBean{
	private WooSignMessageBean memberInfo;
	private WooSignAdvBean adInfo;
	
	public WooSignMessageBean getMemberInfo() {
		return memberInfo;
	}
	public void setMemberInfo(WooSignMessageBean memberInfo) {
		this.memberInfo = memberInfo;
	}
	public WooSignAdvBean getAdInfo() {
		return adInfo;
	}
	public void setAdInfo(WooSignAdvBean adInfo) {
		this.adInfo = adInfo;
	}

	
}
