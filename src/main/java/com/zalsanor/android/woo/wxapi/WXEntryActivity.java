/*
 * Receives the WeChat SDK's reply: onCreate gives the launching intent to the SDK, which calls
 * back onResp, and an authorization reply leaves its code in LoginActivity's static field.
 */
package com.zalsanor.android.woo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalsanor.android.woo.function.login.activity.LoginActivity;

/**
 * 微信回调界面：微信授权后启动本界面，把授权码交给登陆界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, LoginActivity.WEIXIN_APP_ID, true).handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            LoginActivity.WX_CODE = ((SendAuth.Resp) resp).code; // 登陆界面回到前台时用它获取用户微信信息
        }
        // Every reply, authorization or not, closes this screen so the one beneath comes back.
        finish();
    }
}
