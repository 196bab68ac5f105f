/*
 * Extends AbstractShareCallback and overrides only onComplete, which passes the stored context and
 * a fixed success message to T.showShort; any other callback behaviour is inherited from the
 * parent class.
 */
package com.zalsanor.android.woo.function.near.callback;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.zalsanor.android.woo.function.share.callback.AbstractShareCallback;
import com.zalsanor.android.woo.util.T;

import java.util.HashMap;

public class NearShareCallback extends AbstractShareCallback {

    /**
     * Kept here as well as passed to super so that onComplete can use it.
     */
    private Context context;

    public NearShareCallback(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        T.showShort(context, "分享成功");
    }
}
