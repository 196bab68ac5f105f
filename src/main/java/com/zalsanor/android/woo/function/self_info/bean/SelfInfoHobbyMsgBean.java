package com.zalsanor.android.woo.function.self_info.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * One hobby. id is a numeric string (the screen uses it as a view id); hobby is "1" when the
 * member chose it.
 */
public class SelfInfoHobbyMsgBean extends WooBean {

    private String id;
    private String name;
    private String hobby;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHobby() {
        return hobby;
    }
}
