/*
 * Holds seven string fields for one advertisement, covering its names, share image and share link,
 * description, id and jump link, with a getter and setter for each. Unlike the other beans here it
 * does not extend WooBean, and WooSignAdvMessageBean holds one as its adInfo.
 */
package com.zalsanor.android.woo.jsonbean;

public class WooSignAdvBean {
	

	private String shareAdName;
	private String shareImg;
	/**
	 * Every field starts null and changes only through its own setter.
	 */
	private String descript;
	private String adId;
	private String shareUrl;
	private String adName;
	private String jumpUrl;
	
	public String getShareAdName() {
		return shareAdName;
	}
	public void setShareAdName(String shareAdName) {
		this.shareAdName = shareAdName;
	}
	public String getShareImg() {
		return shareImg;
	}
	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}
	public String getDescript() {
		return descript;
	}
	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getAdId() {
		return adId;
	}
	public void setAdId(String adId) {
		this.adId = adId;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getAdName() {
		return adName;
	}
	public void setAdName(String adName) {
		this.adName = adName;
	}
	public String getJumpUrl() {
		return jumpUrl;
	}
	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}
	
	
}
