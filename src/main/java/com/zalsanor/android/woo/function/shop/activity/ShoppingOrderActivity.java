/*
 * Shows the order confirmation page in a WebView for the items handed over by the cart screen.
 * onCreate builds the view, then the Handler, then posts loadOrderURL, which puts the json extra's
 * ifcart flag and cart_id list into the query of the buy step-one URL. As on the cart screen, each
 * load sends a show message and full progress sends a dismiss message to the shared
 * ProgressDialog. A cookie from ShopURLConstant is set before each page. Page script reaches
 * btnBack and showText through the object named order_view.
 */
package com.zalsanor.android.woo.function.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.common.ShopURLConstant;
import com.zalsanor.android.woo.util.T;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 下单页面
 * 
 * 
 */
public class ShoppingOrderActivity extends Activity {

    private static final String LOG_TAG = ShoppingOrderActivity.class.getSimpleName();

    /** ShopPage进度条handle state */
    private static final int SHOP_PAGE_PROGRESS_SHOW = 0;
    private static final int SHOP_PAGE_PROGRESS_DISMISS = 1;

    /** Handle */
    private Handler mHandler;

    /** 页面进度条Dialog */
    private ProgressDialog mProgressDialog;

    /** 页面加载完成后是否需要重新加载 */
    private boolean isFirstLoad = false;

    /** 下单页面WebView */
    private WebView mWvShoppingOrder;

    /** Context */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_order);
        mContext = this;
        initView();
        // initHandler can follow initView because the callbacks that use mHandler only fire after
        // a load has been posted.
        initHandler();
        // The json extra comes from ShoppingCartActivity.submit; it is parsed inside the posted
        // runnable, not here.
        loadOrderURL(mWvShoppingOrder, getIntent().getStringExtra("json"));
    }

    private void initView() {

        // 下单页面WebView
        mWvShoppingOrder = (WebView) findViewById(R.id.wv_shopping_order);

        // 为下单页面WebView设置参数
        WebSettings webSettings = mWvShoppingOrder.getSettings();
        webSettings.setJavaScriptEnabled(true); // 支持js
        webSettings.setLoadsImagesAutomatically(true); // 自动加载图片
        webSettings.setSupportZoom(false); // 禁止缩放
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用本地缓存

        // 向JS中注入的对象
        mWvShoppingOrder.addJavascriptInterface(ShoppingOrderActivity.this, "order_view");

        mWvShoppingOrder.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL containing tel: is swallowed: true is returned and nothing loads. Any
                // other URL is loaded again through loadURL so that it shows the dialog.
                if (url.indexOf("tel:") < 0) {
                    loadURL(view, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 设置Cookie
                CookieSyncManager.createInstance(mContext);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.removeSessionCookie();// 移除
                String cookie = ShopURLConstant.WAP_COOKIE;
                if (cookie != null) {
                    cookie += "; Max-Age=" + 3600 + "; domain=" + "www.shop.example" + "; Path = /";
                    // The cookie is bound to the fixed cart URL rather than to the page being
                    // loaded, and with a Max-Age of 3600 seconds it lasts one hour.
                    cookieManager.setCookie("http://www.shop.example/wap/index.php?act=cart", cookie);

                    CookieSyncManager.getInstance().sync();// 同步
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // 标记为真时重置标记并重新加载页面
                if (isFirstLoad) {
                    // Clearing the flag before the reload limits this to one extra load, so the
                    // reload's own finish does not start another.
                    isFirstLoad = false;
                    view.reload();
                }

                super.onPageFinished(view, url);
            }
        });
        mWvShoppingOrder.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    Log.d(LOG_TAG, "网页加载完成。");

                    // Only progress 100 dismisses the dialog shown by loadURL or loadOrderURL.
                    mHandler.sendEmptyMessage(SHOP_PAGE_PROGRESS_DISMISS);
                }
                super.onProgressChanged(view, progress);
            }
        });

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        mProgressDialog.setMessage("\u8717\u8717\u6570\u636e\u8f7d\u5165\u4e2d\uff0c\u8bf7\u7a0d\u5019\uff01");
    }

    /**
     * 
     * 初始化handler
     * 
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages are ignored if the current thread is interrupted; code 0 shows the
                // dialog and code 1 dismisses it.
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        case SHOP_PAGE_PROGRESS_SHOW:
                            mProgressDialog.show();
                            break;
                        case SHOP_PAGE_PROGRESS_DISMISS:
                            mProgressDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 在WebView中根据URL显示页面
     * 
     * @param view
     *            WebView实例
     * @param url
     *            要加载的URL
     */
    private void loadURL(final WebView view, final String url) {
        // Posting puts the show message and loadUrl on the UI thread, so shouldOverrideUrlLoading
        // can call this directly.
        view.post(new Runnable() {
            @Override
            public void run() {
                // 显示进度对话框
                mHandler.sendEmptyMessage(SHOP_PAGE_PROGRESS_SHOW);
                view.loadUrl(url);
            }
        });
    }

    /**
     * 在WebView中根据URL显示页面
     * 
     * @param view
     *            WebView实例
     * @param json
     *            购买商品信息
     */
    private void loadOrderURL(final WebView view, final String json) {

        view.post(new Runnable() {
            @Override
            public void run() {
                // 显示进度对话框
                mHandler.sendEmptyMessage(SHOP_PAGE_PROGRESS_SHOW);
                try {

                    String orderUrl = "http://www.shop.example/wap/index.php?act=buy&op=buy_step1";
                    // A json extra that is null or not a JSON object, or one without an ifcart or
                    // cart_id key, throws. The catch only logs the error, so no order page is
                    // loaded.
                    JSONObject jsonObject = new JSONObject(json);
                    String ifcart = jsonObject.getString("ifcart");
                    orderUrl += "&ifcart=" + ifcart;

                    JSONArray cartIds = jsonObject.getJSONArray("cart_id");
                    if (cartIds != null && cartIds.length() > 0) {
                        for (int i = 0; i < cartIds.length(); i++) {
                            // For ifcart 1 and cart_id ["7","9"], the URL ends in
                            // &ifcart=1&cart_id[]=7&cart_id[]=9. The ids are appended as they are,
                            // without URL encoding, and an empty array adds nothing.
                            orderUrl += "&cart_id[]=" + cartIds.getString(i);
                        }
                    }
                    view.loadUrl(orderUrl);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "提交订单页面跳转失败", e);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Defers to the default Back handling, which finishes the activity rather than stepping
        // back through WebView history.
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void btnBack() {
        // Called from page script. finish closes the order screen and returns to the activity
        // below it.
        finish();
    }

    @JavascriptInterface
    public void showText(String text) {
        // Hands the page's text to T.showShort together with this activity's context.
        T.showShort(mContext, text);
    }
}
