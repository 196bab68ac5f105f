/*
 * Extends WooBean with a single NearMainMsgBean under data, stored and returned without copying.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class NearMainBean extends WooBean {

    private NearMainMsgBean data;

    public NearMainMsgBean getData() {
        return data;
    }

    public void setData(NearMainMsgBean data) {
        this.data = data;
    }

}
