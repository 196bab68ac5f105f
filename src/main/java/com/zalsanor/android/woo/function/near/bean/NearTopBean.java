/*
 * Extends WooBean with a data list of NearTopMsgBean entries, kept as the exact list passed to
 * setData.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class NearTopBean extends WooBean {

    private List<NearTopMsgBean> data;

    public List<NearTopMsgBean> getData() {
        return data;
    }

    public void setData(List<NearTopMsgBean> data) {
        this.data = data;
    }

}
