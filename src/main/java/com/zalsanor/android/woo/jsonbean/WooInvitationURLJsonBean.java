package com.zalsanor.android.woo.jsonbean;

/**
 * 邀请码分享链接
 */
public class WooInvitationURLJsonBean extends WooBean {

	private static final long serialVersionUID = 1L;

	private ShareWooCodeLink data;

	public ShareWooCodeLink getData() {
		return data;
	}

	/**
	 * url is a path relative to the server; the callers put the host in front.
	 */
	public static class ShareWooCodeLink {

		private String url;
		private String title;

		public String getUrl() {
			return url;
		}

		public String getTitle() {
			return title;
		}
	}
}
