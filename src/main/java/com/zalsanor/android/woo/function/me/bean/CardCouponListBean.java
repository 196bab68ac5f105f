/*
 * Holds one coupon as read-only strings: ticket id, title, end timestamp, card type, store name,
 * distance and logo. All values stay strings, so callers must parse the distance or the timestamp
 * themselves and allow for null.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 我的卡券中的一张。cardType：GIFT、CASH、DISCOUNT、GROUPON 或其他；distance 单位 km。
 */
public class CardCouponListBean extends WooBean {

	private String ticketId;
	private String title;
	private String endTimestamp;
	private String cardType;
	private String storeName;
	private String distance;
	private String logo;

	public String getTicketId() {
		return ticketId;
	}

	public String getTitle() {
		return title;
	}

	public String getEndTimestamp() {
		return endTimestamp;
	}

	public String getCardType() {
		return cardType;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getDistance() {
		return distance;
	}

	public String getLogo() {
		return logo;
	}
}
