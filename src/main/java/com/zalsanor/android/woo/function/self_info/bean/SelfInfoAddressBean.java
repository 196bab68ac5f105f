package com.zalsanor.android.woo.function.self_info.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

/**
 * Areas (provinces, cities or districts) under one parent area.
 */
public class SelfInfoAddressBean extends WooBean {

    private List<SelfInfoAddressMsgBean> data;

    public List<SelfInfoAddressMsgBean> getData() {
        return data;
    }
}
