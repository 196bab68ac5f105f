/*
 * Maps the share-summary JSON reply with Gson onto a SupportBean subclass. The balance fields sit
 * in a nested data object. parse and parse_2 return the same object; parse only widens the static
 * return type to SupportBean, so it can be used where any SupportBean is expected.
 */
package com.zalsanor.android.woo.function.share.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.SupportBean;

public class ShareTotalDataBean extends SupportBean {

    private static final long serialVersionUID = 201503141443L;

    /** json data */
    private ShareTotalData data;

    public static SupportBean parse(String json) throws JsonSyntaxException {
        return parse_2(json);
    }

    /**
     * Returns the object Gson builds from json. Gson returns null for an empty or null string and
     * throws JsonSyntaxException for malformed input, so callers must handle both.
     */
    public static ShareTotalDataBean parse_2(String json) {

        ShareTotalDataBean shareBean = new ShareTotalDataBean();
        Gson gson = new Gson();
        shareBean = gson.fromJson(json, ShareTotalDataBean.class);

        return shareBean;
    }

    public ShareTotalData getData() {
        return data;
    }

    public void setData(ShareTotalData data) {
        this.data = data;
    }

    /**
     * Field names must match the JSON keys exactly, because Gson matches them by name.
     * available_predeposit and currency are kept as text, while slave_num is parsed as an int.
     */
    public class ShareTotalData {

        /** salary */
        private String available_predeposit;
        /** currency */
        private String currency;
        /** organization number */
        private int slave_num;

        public String getAvailable_predeposit() {
            return available_predeposit;
        }

        public void setAvailable_predeposit(String available_predeposit) {
            this.available_predeposit = available_predeposit;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public int getSlave_num() {
            return slave_num;
        }

        public void setSlave_num(int slave_num) {
            this.slave_num = slave_num;
        }
    }

}
