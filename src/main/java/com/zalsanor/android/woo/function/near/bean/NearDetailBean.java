/*
 * Extends WooBean with one NearDetailMsgBean held under data, null until setData is called.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class NearDetailBean extends WooBean {

    private NearDetailMsgBean data;

    public NearDetailMsgBean getData() {
        return data;
    }

    public void setData(NearDetailMsgBean data) {
        this.data = data;
    }
}
