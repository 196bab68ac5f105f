/*
 * Runs when a social-platform share completes and reports it to the server through
 * WooShareServer.grabShareSalary. The report carries the logged-in member id, the template id
 * given at construction and getShareTo(). On a parsed reply it passes the server message to
 * T.showShort for status 1, 0 or 99, then calls HomeJS.changeTemplateURL. A transport failure
 * passes fixed text to T.showShort and logs the message, while an error is only logged.
 */
package com.zalsanor.android.woo.function.share.callback;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;

import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.bean.SupportBean;
import com.zalsanor.android.woo.function.home.js.HomeJS;
import com.zalsanor.android.woo.function.share.server.WooShareServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.HashMap;

public class GrabShareCallback extends AbstractShareCallback {

    private static final String LOG_TAG = GrabShareCallback.class.getSimpleName();

    private String tlpId;

    public GrabShareCallback(Context context, String tlpId) {
        super(context);
        this.tlpId = tlpId;
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        String memberId = String.valueOf(WooApplication.getInstance().getLoginMemberId());
        // tlpId is already a String, so String.valueOf passes it through; getShareTo() is
        // converted to text for the request.
        WooShareServer.grabShareSalary(getContext(), memberId, String.valueOf(tlpId), String.valueOf(getShareTo()), new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object responseData) {
                // The cast expects the server layer to deliver a SupportBean; any other type
                // throws ClassCastException here.
                SupportBean supportBean = (SupportBean)responseData;
                switch (supportBean.getStatus()) {
                    case 1:
                        T.showShort(getContext(), supportBean.getMsg());
                        break;
                    case 0:
                        T.showShort(getContext(), supportBean.getMsg());
                        break;
                    case 99:
                        T.showShort(getContext(), supportBean.getMsg());
                        break;
                    default:
                        break;
                }
                // Runs after the switch for every status, including values outside 1, 0 and 99.
                HomeJS.getInstance().changeTemplateURL(tlpId, getShareTo());
            }

            @Override
            public void onFailure(String message) {
                T.showShort(getContext(), "服务器断开连接");
                Log.e(LOG_TAG, message);
            }

            @Override
            public void onError(Exception e) {

                // String.valueOf turns a null exception message into the text null before it is
                // logged.
                Log.e(LOG_TAG, String.valueOf(e.getMessage()), e);
            }
        });
    }
}
