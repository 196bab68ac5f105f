/*
 * Maps the share-link JSON reply with Gson onto a SupportBean subclass, keeping the link URL and
 * title in a nested data object. parse only widens the static return type of parse_2 to
 * SupportBean.
 */
package com.zalsanor.android.woo.function.share.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.SupportBean;

public class ShareWooCodeLinkBean extends SupportBean {

    private static final long serialVersionUID = 201503141443L;

    /** json data */
    private ShareWooCodeLink data;

    public static SupportBean parse(String json) throws JsonSyntaxException {
        return parse_2(json);
    }

    /**
     * Returns whatever Gson builds: null for empty input, or a JsonSyntaxException for malformed
     * JSON.
     */
    public static ShareWooCodeLinkBean parse_2(String json) {

        ShareWooCodeLinkBean shareBean = new ShareWooCodeLinkBean();
        Gson gson = new Gson();
        shareBean = gson.fromJson(json, ShareWooCodeLinkBean.class);

        return shareBean;
    }

    public ShareWooCodeLink getData() {
        return data;
    }

    public void setData(ShareWooCodeLink data) {
        this.data = data;
    }

    /**
     * Gson fills these fields only when the JSON keys are exactly site_url and share_title; any
     * key that does not match leaves its field null.
     */
    public class ShareWooCodeLink {

        /** url */
        private String site_url;
        /** title */
        private String share_title;

        public String getSite_url() {
            return site_url;
        }

        public void setSite_url(String site_url) {
            this.site_url = site_url;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

    }

}
