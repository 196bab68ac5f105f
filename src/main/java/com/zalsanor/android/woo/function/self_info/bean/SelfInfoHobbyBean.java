package com.zalsanor.android.woo.function.self_info.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

/**
 * One page of hobbies, each marked whether the member chose it.
 */
public class SelfInfoHobbyBean extends WooBean {

    private List<SelfInfoHobbyMsgBean> data;

    public List<SelfInfoHobbyMsgBean> getData() {
        return data;
    }
}
