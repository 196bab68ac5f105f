package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * One hot search label of the voucher search screen.
 */
public class NearCardHotTabMsgBean extends WooBean {

    private String name;

    public String getName() {
        return name;
    }
}
