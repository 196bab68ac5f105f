/*
 * Typed reply of WooServer.getPushSms that adds an SmsMsgBean payload, held in data, to WooBean's
 * shared fields, such as the status.
 */
package com.zalsanor.android.woo.function.woo.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class SmsBean extends WooBean {

    private SmsMsgBean data;

    public SmsMsgBean getData() {
        return data;
    }

    public void setData(SmsMsgBean data) {
        this.data = data;
    }
}
