/*
 * Shows the logged-in member's shopping cart, a remote page keyed by the member id, inside a
 * WebView and connects that page to native screens. onCreate builds the cart URL, then the
 * Handler, then the view, and then loads the cart. loadURL posts each load to the view's queue and
 * sends a show message first; the chrome client sends a dismiss message at full progress, so one
 * ProgressDialog covers each page load. Before each page starts, a cookie from ShopURLConstant is
 * set for the cart URL. Page script calls the methods exposed as cart_view to open product
 * details, submit an order or reload the cart.
 */
package com.zalsanor.android.woo.function.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.ShopURLConstant;

/**
 * 
 * 购物车页面
 * 
 * 
 */
public class ShoppingCartActivity extends Activity {

    /**
     * Tag for the debug line written when a page reaches full progress.
     */
    private static final String LOG_TAG = ShoppingCartActivity.class.getSimpleName();

    /** 购物车页面Remote URL */
    private String shoppingCartURL;

    /** 购物车页面进度条handle state */
    private static final int SHOPPING_CART_PROGRESS_SHOW = 0;
    /**
     * handleMessage maps these codes to mProgressDialog calls: 0 shows it, 1 hides it and 2
     * dismisses it. loadURL sends 0 and the chrome client sends 2, so the codes must stay
     * distinct.
     */
    private static final int SHOPPING_CART_PROGRESS_HIDE = 1;
    private static final int SHOPPING_CART_PROGRESS_DISMISS = 2;

    /** Handle */
    private Handler mHandler;

    /** 页面进度条Dialog */
    private ProgressDialog mProgressDialog;

    /** 购物车页面WebView */
    private WebView mWvShoppingCart;

    /** Context */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart);

        mContext = this;
        // The member id is appended as the mids query value, so a member id of 42 gives a URL
        // ending in &mids=42. The same string is the cookie target in onPageStarted.
        shoppingCartURL = "http://www.shop.example/wap/index.php?act=cart&mids=" + WooApplication.getInstance().getLoginMemberId();

        // initHandler must run before initView and the first load, because the view callbacks and
        // loadURL send messages to mHandler.
        initHandler();
        initView();

        // 加载购物车
        loadShappingCart();
    }

    /**
     * 设置WebView和mProgressDialog
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        // 购物车页面WebView
        mWvShoppingCart = (WebView) findViewById(R.id.wv_shopping_cart);

        // 为购物车页面WebView设置参数
        WebSettings webSettings = mWvShoppingCart.getSettings();
        webSettings.setJavaScriptEnabled(true); // 支持js
        webSettings.setLoadsImagesAutomatically(true); // 自动加载图片
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setSupportZoom(false); // 禁止缩放
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用本地缓存
        // 向JS中注入的对象
        mWvShoppingCart.addJavascriptInterface(ShoppingCartActivity.this, "cart_view");
        // Every navigation is taken over here. Returning true stops the WebView's own load, and
        // loadURL loads the same url instead, so each link click also shows the progress dialog.
        mWvShoppingCart.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                String location = url;

                loadURL(view, location);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 设置Cookie
                CookieSyncManager.createInstance(mContext);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.removeSessionCookie();// 移除
                String cookie = ShopURLConstant.WAP_COOKIE;
                if (cookie != null) {
                    cookie += "; Max-Age=" + 3600 + "; domain=" + "www.shop.example" + "; Path = /";
                    cookieManager.setCookie(shoppingCartURL, cookie);

                    CookieSyncManager.getInstance().sync();// 同步
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On any load error, the current load is stopped and the bundled asset page is
                // shown in place of the failing URL.
                view.stopLoading();

                // 加载错误页面
                view.loadUrl("file:///android_asset/error/shopping_cart/index.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        mWvShoppingCart.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Only progress 100 sends the dismiss message; lower values leave the dialog
                // showing.
                if (progress == 100) {
                    Log.d(LOG_TAG, "购物车网页加载完成。");

                    mHandler.sendEmptyMessage(SHOPPING_CART_PROGRESS_DISMISS);
                }
                super.onProgressChanged(view, progress);
            }
        });

        mWvShoppingCart.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Back is consumed only on key-down while the WebView has history. Otherwise false
                // is returned, which lets the activity handle Back and close the screen.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
                        && mWvShoppingCart.canGoBack()) {
                    mWvShoppingCart.goBack();
                    consumed = true;
                }
                return consumed;
            }
        });
        // 进度对话框
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        mProgressDialog.setMessage("\u8717\u8717\u6570\u636e\u8f7d\u5165\u4e2d\uff0c\u8bf7\u7a0d\u5019\uff01");
    }

    /**
     * 加载购物车页面
     * 
     */
    public void loadShappingCart() {
        // The load itself is posted by loadURL. clearHistory is posted 1000 ms later so that
        // earlier pages drop out of the history the Back key listener walks. Entries added after
        // that moment remain.
        loadURL(mWvShoppingCart, shoppingCartURL);

        // 延时1s(等待网页加载完毕),将history中的history清除
        // 否则history会储存加载页面之前的webview页面
        mWvShoppingCart.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWvShoppingCart.clearHistory();
            }
        }, 1000);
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
                // Messages are ignored if the current thread is interrupted; otherwise each code
                // maps to one dialog call.
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        case SHOPPING_CART_PROGRESS_SHOW:
                            mProgressDialog.show();
                            break;
                        case SHOPPING_CART_PROGRESS_HIDE:
                            mProgressDialog.hide();
                            break;
                        case SHOPPING_CART_PROGRESS_DISMISS:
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

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from ShopActivity or ShoppingOrderActivity
        // refreshes the cart contents.
        mWvShoppingCart.reload();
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
        // Posting runs the show message and loadUrl on the UI thread. This keeps loadURL usable
        // both from WebView callbacks and from JavaScript-bridge calls, which arrive on a
        // background thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                // 显示进度对话框
                mHandler.sendEmptyMessage(SHOPPING_CART_PROGRESS_SHOW);
                view.loadUrl(url);
            }
        });
    }

    /**
     * 
     * 返回
     * 
     */
    public void btnBack(View view) {
        // Closes the cart screen. It takes a View so it has the signature of a layout click
        // handler.
        finish();
    }

    // ////////////////////////// 继续购物点击事件 //////////////////////////////////

    @JavascriptInterface
    public void go_index() {
    }

    // ////////////////////////// 点击产品跳转到详情 /////////////////////////////////
    @JavascriptInterface
    public void goods_detail(String goodsDetailLink) {
        // Called from page script with a detail link, which ShopActivity receives as the url
        // extra.
        Intent mIntent = new Intent(mContext, ShopActivity.class);
        mIntent.putExtra("url", goodsDetailLink);
        mContext.startActivity(mIntent);
    }

    // ////////////////////////// 提交订单 //////////////////////////////////////
    @JavascriptInterface
    public void submit(String json) {

        // Passes the page's JSON string unchanged as the json extra. ShoppingOrderActivity reads
        // its ifcart and cart_id fields to build the order URL.
        Intent intent = new Intent(mContext, ShoppingOrderActivity.class);
        intent.putExtra("json", json);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void btnReload() {
        // Lets page script ask for a fresh cart load, which also clears the WebView history one
        // second later.
        loadShappingCart();
    }

    public WebView getWvShoppingCart() {
        return mWvShoppingCart;
    }
}
