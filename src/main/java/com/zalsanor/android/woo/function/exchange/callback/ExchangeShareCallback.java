/*
 * When a share finishes, reports the shared order ids to the server through
 * ExchangeServer.shareExchangeSuccess and reacts to the reply. On success it calls T.showShort
 * with a success message and logs the ids, member id and share target. On failure or error it only
 * logs.
 */
package com.zalsanor.android.woo.function.exchange.callback;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;

import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.exchange.server.ExchangeServer;
import com.zalsanor.android.woo.function.share.callback.AbstractShareCallback;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.HashMap;

public class ExchangeShareCallback extends AbstractShareCallback{

    private String oids;



    /**
     * oids is kept as given and sent unchanged with the success report.
     */
    public ExchangeShareCallback(Context context,String oids) {
        super(context);
        this.oids = oids;

    }



    private static final String TAG = ExchangeShareCallback.class.getSimpleName();

    /**
     * Ignores the platform, action code and result map, so every completed share triggers one
     * server call.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        ExchangeServer.shareExchangeSuccess(getContext(), this.oids, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                T.showShort(getContext(), "分享成功");
                Log.d(TAG, "oids=" + oids + " mids=" + WooApplication.getInstance().getMemberId() + "  shareTo" + getShareTo());
            }

            @Override
            public void onFailure(String message) {
                Log.d(TAG, message);
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "shareExchangeSuccess error, oids=" + oids, e);
            }
        });


    }
}
