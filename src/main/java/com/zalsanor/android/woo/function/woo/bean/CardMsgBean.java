package com.zalsanor.android.woo.function.woo.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * A card (voucher) of the member. cardType is GIFT, CASH, DISCOUNT, GROUPON or another type;
 * content is HTML; cardId and extMsg (WeChat card ext JSON) go to the WeChat card package.
 */
public class CardMsgBean extends WooBean {

    private String ticketTitle;
    private String storeName;
    private String distance;
    private String endTime;
    private String image;
    private String cardType;
    private String content;
    private String cardId;
    private String extMsg;

    public String getTicketTitle() {
        return ticketTitle;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getDistance() {
        return distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImage() {
        return image;
    }

    public String getCardType() {
        return cardType;
    }

    public String getContent() {
        return content;
    }

    public String getCardId() {
        return cardId;
    }

    public String getExtMsg() {
        return extMsg;
    }
}
