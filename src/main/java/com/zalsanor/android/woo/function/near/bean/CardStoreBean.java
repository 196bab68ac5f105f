package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.io.Serializable;
import java.util.List;

/**
 * Shops where one voucher can be used, one page per request.
 */
public class CardStoreBean extends WooBean {

    private List<CardStoreMsgBean> data;

    public List<CardStoreMsgBean> getData() {
        return data;
    }

    /**
     * One shop: its name and its distance from the user in km.
     */
    public static class CardStoreMsgBean implements Serializable {

        private String name;
        private String distance;

        public String getName() {
            return name;
        }

        public String getDistance() {
            return distance;
        }
    }
}
