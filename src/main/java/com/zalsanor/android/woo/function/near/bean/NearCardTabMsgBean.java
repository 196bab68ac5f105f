package com.zalsanor.android.woo.function.near.bean;

/**
 * One voucher category tab: a label like the hot label list's, plus the category id.
 */
public class NearCardTabMsgBean extends NearCardHotTabMsgBean {

    private String id;

    public String getId() {
        return id;
    }
}
