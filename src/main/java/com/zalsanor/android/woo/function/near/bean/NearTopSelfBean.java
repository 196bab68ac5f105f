/*
 * Extends WooBean with a single NearTopSelfMsgBean under data, unlike NearTopBean, which holds a
 * list of NearTopMsgBean.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class NearTopSelfBean extends WooBean {

    private NearTopSelfMsgBean data;

    public NearTopSelfMsgBean getData() {
        return data;
    }

    public void setData(NearTopSelfMsgBean data) {
        this.data = data;
    }
}
