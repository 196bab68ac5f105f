/*
 * Adds to WooBean a data list of NearListBean items; getData returns the stored reference, null
 * until setData runs.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class NearBean extends WooBean {

    private List<NearListBean> data;

    public List<NearListBean> getData() {
        return data;
    }

    public void setData(List<NearListBean> data) {
        this.data = data;
    }
}
