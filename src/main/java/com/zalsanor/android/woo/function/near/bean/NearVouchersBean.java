/*
 * Extends WooBean with a data list of NearVouchers; NearCardPageListFragment casts its NearServer
 * result to this type and appends data to its list.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class NearVouchersBean extends WooBean {

    private List<NearVouchers> data;


    public List<NearVouchers> getData() {
        return data;
    }

    public void setData(List<NearVouchers> data) {
        this.data = data;
    }

}
