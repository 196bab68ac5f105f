package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * One voucher in a list. refund is the rebate in percent, distance is in km, name is the shop and
 * isStores is "1" when the voucher holds in several shops.
 */
public class NearVouchers extends WooBean {

    private String ticketId;
    private String refund;
    private String image;
    private String title;
    private String subTitle;
    private String quantity;
    private String distance;
    private String name;
    private String isStores;
    private String cardType;
    private String category;

    public String getTicketId() {
        return ticketId;
    }

    public String getRefund() {
        return refund;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getDistance() {
        return distance;
    }

    public String getName() {
        return name;
    }

    public String getIsStores() {
        return isStores;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCategory() {
        return category;
    }
}
