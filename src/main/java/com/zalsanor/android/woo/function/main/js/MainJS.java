/*
 * Bridges JavaScript in a WebView page to native actions: moving the WebView back or reloading it,
 * closing the hosting activity, starting shares through the application object, and opening URLs
 * in other activities. The four-argument constructor must be used before any method that touches
 * the WebView or the activity, because the one-argument form sets only the context. Each
 * constructor also stores itself in a static slot, so Java code can later reach the bridge and
 * push a platform name back into the page through changeTopicURL.
 */
package com.zalsanor.android.woo.function.main.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.main.activity.MainWebViewActivity;
import com.zalsanor.android.woo.function.share.callback.AbstractShareCallback;
import com.zalsanor.android.woo.function.share.callback.TopicShareCallback;

public class MainJS {
    private WebView mWv;

    private Context mContext;
    private Activity mActivity;
    private String mURL;

    /**
     * Holds the most recently constructed MainJS; getInstance returns it, or null if none has been
     * constructed yet.
     */
    private static MainJS instance;



    public static MainJS getInstance() {
        return instance;
    }

    public MainJS(Context context) {
        this.mContext = context;
        instance = this;
    }

    public MainJS(Context context, Activity activity, WebView webView, String url) {
        this.mContext = context;
        this.mActivity = activity;
        this.mWv = webView;
        this.mURL = url;

        instance = this;
    }


    @JavascriptInterface
    public void btnBack() {
        // Bridge methods are called off the UI thread, so the WebView work is posted to the UI
        // thread; when the page has no history left, the activity is closed instead.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mWv.canGoBack()) {
                    mWv.goBack();
                } else {
                    mActivity.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void btnClose() {
        mActivity.finish();
    }

    @JavascriptInterface
    public void btnReload() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mWv.loadUrl(mURL);
            }
        });
        // Clears history one second after the reload is posted, so that back navigation starts
        // from the reloaded page and not from pages visited before it.
        mWv.postDelayed(new Runnable() {

            @Override
            public void run() {
                mWv.clearHistory();
            }
        }, 1000);
    }

    /**
     * 话题分享
     *
     * @param title
     * @param imageURL
     * @param url
     * @param hiddenPlats
     */
    @JavascriptInterface
    public void share_topic(String title, String imageURL, String url, String hiddenPlats) {
        AbstractShareCallback shareCallback = new TopicShareCallback(mContext);
        // The title fills both the title and the text argument; only the crowd-fund share below
        // passes a separate text.
        WooApplication.getInstance().shareToPlatform(title, title, imageURL, url, hiddenPlats, shareCallback);
    }

    public void changeTopicURL(String platform) {
        // For platform "wechat" this runs javascript:change_app_url('wechat') in the page. This
        // method is not a bridge method, so its caller must be on the UI thread, as every WebView
        // call must be.
        mWv.loadUrl("javascript:change_app_url('" + platform + "')");
    }

    /**
     * 众筹分享
     *
     * @param title
     * @param text
     * @param imageURL
     * @param url
     * @param hiddenPlats
     */
    @JavascriptInterface
    public void btn_crowd_fund_share(String title, String text, String imageURL, String url, String hiddenPlats) {
        AbstractShareCallback shareCallback = new TopicShareCallback(mContext);
        WooApplication.getInstance().shareToPlatform(title, text, imageURL, url, hiddenPlats, shareCallback);
    }

    /**
     * 跳转到景点详情
     *
     * @param url
     */
    @JavascriptInterface
    public void woo_scene_detail(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Clearing the component and the selector leaves the system to choose a handler from the
        // action, the category and the URL alone.
        intent.setComponent(null);
        intent.setSelector(null);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到话题
     *
     * @param url
     */
    @JavascriptInterface
    public void woo_topic_detail(String url) {

        Intent i = new Intent(mContext, MainWebViewActivity.class);
        i.putExtra("url", url);
        Log.e("蜗语URL", url);
        mContext.startActivity(i);

    }

}
