/*
 * Typed response envelope that adds a CardMsgBean payload, held in data, to the shared WooBean
 * fields.
 */
package com.zalsanor.android.woo.function.woo.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class CardBean extends WooBean {

    private CardMsgBean data;

    public CardMsgBean getData() {
        return data;
    }

    public void setData(CardMsgBean data) {
        this.data = data;
    }
}
