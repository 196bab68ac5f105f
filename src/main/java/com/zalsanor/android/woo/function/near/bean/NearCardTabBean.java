/*
 * Extends WooBean with a package-visible data list of NearCardTabMsgBean items, read and replaced
 * through plain accessors.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class NearCardTabBean extends WooBean {

    List<NearCardTabMsgBean> data;

    public List<NearCardTabMsgBean> getData() {
        return data;
    }

    public void setData(List<NearCardTabMsgBean> data) {
        this.data = data;
    }
}
