/*
 * Extends WooBean with a data list of NearCardHotTabMsgBean items; the field has package access,
 * so classes in this package can reach it without getData.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class NearCardHotTabBean extends WooBean {

    List<NearCardHotTabMsgBean> data;

    public List<NearCardHotTabMsgBean> getData() {
        return data;
    }

    public void setData(List<NearCardHotTabMsgBean> data) {
        this.data = data;
    }
}
