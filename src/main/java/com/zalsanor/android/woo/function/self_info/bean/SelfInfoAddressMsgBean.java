package com.zalsanor.android.woo.function.self_info.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * One area: its id (the parent id of the next level) and name.
 */
public class SelfInfoAddressMsgBean extends WooBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
