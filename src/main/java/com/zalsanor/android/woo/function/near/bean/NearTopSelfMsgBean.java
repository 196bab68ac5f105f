/*
 * Holds the same four strings as NearTopMsgBean (nickName, localTicket, otherTicket, topName) but
 * as a separate type, so the two cannot be passed for each other even though their fields match.
 * Setters store values as given, null included.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class NearTopSelfMsgBean extends WooBean {

    private String nickName;
    private String localTicket;
    private String otherTicket;
    private String topName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLocalTicket() {
        return localTicket;
    }

    public void setLocalTicket(String localTicket) {
        this.localTicket = localTicket;
    }

    public String getOtherTicket() {
        return otherTicket;
    }

    public void setOtherTicket(String otherTicket) {
        this.otherTicket = otherTicket;
    }

    public String getTopName() {
        return topName;
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }
}
