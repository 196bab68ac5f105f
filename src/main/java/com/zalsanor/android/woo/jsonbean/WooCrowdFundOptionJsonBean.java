/*
 * Wraps a WooCrowdfundOption whose class_name string yields two flags by exact comparison.
 */
package com.zalsanor.android.woo.jsonbean;

public class WooCrowdFundOptionJsonBean extends WooBean {
	private WooCrowdfundOption data;

	public class WooCrowdfundOption {
		private String class_name;

		public String getClass_name() {
			return class_name;
		}

		public void setClass_name(String class_name) {
			this.class_name = class_name;
		}

		/**
		 * True only for exactly "yes_like"; equals runs on the literal, so a null class_name gives
		 * false, and since one string can match only one literal, isLiked and isCollected never
		 * both hold.
		 */
		public boolean isLiked() {
			return "yes_like".equals(this.getClass_name());
		}

		public boolean isCollected() {
			return "yes_collected".equals(this.getClass_name());
		}
	}

	public WooCrowdfundOption getData() {
		return data;
	}

	public void setData(WooCrowdfundOption data) {
		this.data = data;
	}

}
