/*
 * Extends WooBean with two string lists, memberAvatar and imgarr, plus one NearCardDetailMsgBean
 * under data. Each getter hands back the same object its setter stored, so changes made through a
 * returned ArrayList show up in this bean.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.ArrayList;

public class NearCardDetailBean extends WooBean {

    private ArrayList<String> memberAvatar;
    private ArrayList<String> imgarr;
    private NearCardDetailMsgBean data;

    public ArrayList<String> getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(ArrayList<String> memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public ArrayList<String> getImgarr() {
        return imgarr;
    }

    public void setImgarr(ArrayList<String> imgarr) {
        this.imgarr = imgarr;
    }

    public NearCardDetailMsgBean getData() {
        return data;
    }

    public void setData(NearCardDetailMsgBean data) {
        this.data = data;
    }


}
