/*
 * Bridges page script in a WebView and native screens. Page script calls the methods marked as
 * JavaScript interfaces to open a coterie screen, start a grab-share through the application's
 * share routine, open a URL in an outside viewer, open an in-app web page, or reload the page.
 * changeTemplateURL goes the other way and runs a script function inside the page. Each
 * constructor stores itself in a static slot that getInstance returns, so the last one built wins.
 * changeTemplateURL and btnReload use the WebView and URL, which only the three-argument
 * constructor sets.
 */
package com.zalsanor.android.woo.function.home.js;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.coterie.activity.CoterieHomeActivity;
import com.zalsanor.android.woo.function.main.activity.MainWebViewActivity;
import com.zalsanor.android.woo.function.share.callback.AbstractShareCallback;
import com.zalsanor.android.woo.function.share.callback.GrabShareCallback;

/**
 * 首页 - JS接口
 *
 */
public class HomeJS {

    private Context mContext;

    private WebView mWv;
    private String mURL;

    /**
     * Shared slot overwritten by every constructor; it is null until one has run.
     */
    private static HomeJS instance;
    public static HomeJS getInstance() {
        return instance;
    }

    public HomeJS(Context context) {
        mContext = context;
        instance = this;
    }

    public HomeJS(Context context, WebView wv, String URL) {
        mContext = context;
        mWv = wv;
        mURL = URL;
        instance = this;
    }

    /**
     * 主页找商家入口
     *
     * @param circleId
     * @param storeId
     */
    @JavascriptInterface
    public void index_business(int circleId, int storeId) {
        // Starts the coterie home screen with the two ids as extras "coterieId" and "storeId".
        // NearbyCoterieAdapter opens the same screen with the same extra keys.
        Intent intent = new Intent(mContext, CoterieHomeActivity.class);
        intent.putExtra("coterieId", circleId);
        intent.putExtra("storeId", storeId);
        mContext.startActivity(intent);
    }

    /**
     *  分享抢单方法
     *
     *  @param  tplId           模板ID
     *  @param  title           分享标题
     *  @param  text            分享正文
     *  @param  imageURL        分享图片
     *  @param  URL             分享链接
     *  @param  hiddenPlats     隐藏的平台
     */
    @JavascriptInterface
    public void btn_grab_share(String tplId, String title, String text, String imageURL, String URL, String hiddenPlats) {
        // The callback gets the template id so the share result can be linked to that template.
        AbstractShareCallback callback = new GrabShareCallback(mContext, tplId);
        WooApplication.getInstance().shareToPlatform(title, text, imageURL, URL, hiddenPlats, callback);
    }
    
    /** 调用JS中的改变底部的URL */
    public void changeTemplateURL(String tlpId, String text) {
        // Builds a javascript: URL for change_app_url. tlpId is placed bare and text inside single
        // quotes, so tlpId 12 and text hi give change_app_url(12, 'hi'). This needs mWv, which
        // only the three-argument constructor sets.
        mWv.loadUrl("javascript:change_app_url(" + tlpId + ", '" + text + "')");
    }

    /**
     * woo发布点击模板调转
     * 
     * @param  url          点击所要去的url
     */
    @JavascriptInterface
    public void woo_template(String url) {
        // An implicit ACTION_VIEW intent, so the system picks the app that handles the parsed URI.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        mContext.startActivity(intent);
    }

    /**
     * woo精选模板详情
     * 
     * @param  url          点击所要去的url
     */
    @JavascriptInterface
    public void topic_choiceness(String url) {
        Intent intent = new Intent(mContext, MainWebViewActivity.class);
        // The url argument is a path that is appended to a fixed prefix to form the full page
        // address passed under the "url" extra.
        intent.putExtra("url", "http://www.app.example/wap/" + url);
        mContext.startActivity(intent);
    }

    /**
     *  重新加载首页页面
     *  target:btnReload
     *  touch:function
     *  范例:function btnReload() {}
     */
    @JavascriptInterface
    public void btnReload() {
        // Methods called from page script do not run on the UI thread, so the WebView calls are
        // posted to the view's own queue instead of made directly.
        mWv.post(new Runnable() {
            @Override
            public void run() {
                mWv.loadUrl(mURL);
            }
        });
        /* 延时1秒清除页面加载历史 */
        mWv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWv.clearHistory();
            }
        }, 1000);
    }
    
}
