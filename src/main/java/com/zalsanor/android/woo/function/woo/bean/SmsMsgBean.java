package com.zalsanor.android.woo.function.woo.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * A pushed message shown as a notification.
 */
public class SmsMsgBean extends WooBean {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
