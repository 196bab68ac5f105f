/*
 * Shows the page given in the "url" extra in a WebView, with JavaScript enabled and a MainJS
 * object exposed to page scripts as app_view. Every load goes through loadURL, which posts to the
 * view, shows a spinner through the Handler, and loads the URL. The spinner is dismissed when
 * progress reaches 100. Before each page starts, session cookies are cleared and, when
 * CommonParameters.SESSION_ID is set, it is written back as a cookie for the initial URL. The
 * first finished page is reloaded once unless "firstLoad" was passed as false, errors show a
 * bundled page, and Back walks the history before closing.
 */
package com.zalsanor.android.woo.function.main.activity;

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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.common.CommonParameters;
import com.zalsanor.android.woo.function.main.js.MainJS;

/**
 * 分享的商品页面
 */
public class MainWebViewActivity extends Activity {

    // Log 标识
    private static final String LOG_TAG = MainWebViewActivity.class.getSimpleName();

    /**
     * 加载中提示
     */
    private ProgressDialog mProgressDialog;
    // Handler Message
    private static final int SHOP_PAGE_PROGRESS_SHOW = 0;
    /**
     * These are the what codes that the Handler maps to showing and dismissing mProgressDialog.
     */
    private static final int SHOP_PAGE_PROGRESS_DISMISS = 1;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 主体显示WebView
     */
    private WebView mWvMain;
    /**
     * 要加载的URL
     */
    private String mURL;

    /**
     * 是否为第一次加载
     */
    boolean isFirstLoad = true;

    /**
     * Handler
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_webview);

        mContext = this;

        mURL = getIntent().getStringExtra("url");
        // Defaults to true when the extra is absent, which allows one reload in onPageFinished.
        isFirstLoad = getIntent().getBooleanExtra("firstLoad", true);
        
        // mHandler must exist before any load, because loadURL and onProgressChanged send messages
        // to it. The posted load runs only after initHandler has returned.
        initView();
        initHandler();
        loadURL(mWvMain, mURL);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 主体显示WebView
        mWvMain = (WebView) findViewById(R.id.wv_main);

        WebSettings webSettings = mWvMain.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // 自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 不支持缩放 
        webSettings.setSupportZoom(false);
        // 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // MainJS receives mURL, which is read from the intent before initView runs.
        MainJS mainJS = new MainJS(mContext, this, mWvMain, mURL);
        mWvMain.addJavascriptInterface(mainJS, "app_view");
        mWvMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every in-page navigation goes through loadURL, so each one shows the spinner.
                // Returning true stops the WebView from loading the URL itself as well.
                loadURL(view, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 页面刚开始加载的时候把cookie加入到其中
                CookieSyncManager.createInstance(mContext);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // 清除cookie
                cookieManager.removeSessionCookie();

                String sessionCookie = CommonParameters.SESSION_ID;
                if (sessionCookie != null) {
                    String cookieString =
                            sessionCookie + "; Max-Age=3600; domain=www.app-host.example; Path = /";
                    cookieManager.setCookie(mURL, cookieString);
                    CookieSyncManager.getInstance().sync();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 第一次加载完成后刷新
                if (isFirstLoad) {
                    isFirstLoad = false;
                    view.reload();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 加载错误
                view.stopLoading();
                view.loadUrl("file:///android_asset/error/main/index.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        mWvMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Intermediate progress values are ignored, and the dialog is dismissed only at
                // 100.
                if (newProgress == 100) {
                    mHandler.sendEmptyMessage(SHOP_PAGE_PROGRESS_DISMISS);
                    Log.d(LOG_TAG, "分享页面加载完成：" + mURL);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // 加载中提示
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        }); 
        mProgressDialog.setMessage(getString(R.string.common_loading));
    }

    /**
     * 初始化Handler
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        case SHOP_PAGE_PROGRESS_SHOW: // 显示加载中
                            mProgressDialog.show();
                            break;
                        case SHOP_PAGE_PROGRESS_DISMISS: // 隐藏加载中
                            mProgressDialog.dismiss();
                            break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 加载URL
     *
     * @param view WebView
     * @param url  URL
     */
    private void loadURL(final WebView view, final String url) {
        // The load is posted to the view's queue, so the spinner message and loadUrl run on the UI
        // thread after any pending work.
        view.post(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(SHOP_PAGE_PROGRESS_SHOW);
                view.loadUrl(url);
            }
        });
    }

    /**
     * 点返回则返回到上一页或者关闭
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back goes to the previous WebView page when there is one. Otherwise the default handling
        // closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWvMain.canGoBack()) {
            mWvMain.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
