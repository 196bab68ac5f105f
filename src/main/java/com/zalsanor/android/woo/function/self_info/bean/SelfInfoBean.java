package com.zalsanor.android.woo.function.self_info.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * The member's profile for the edit screen.
 */
public class SelfInfoBean extends WooBean {

    private SelfInfoMessageBean data;

    public SelfInfoMessageBean getData() {
        return data;
    }
}
