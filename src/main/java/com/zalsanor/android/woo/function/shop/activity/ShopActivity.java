/*
 * Shows a product page in a WebView; the page path arrives in the "url" extra and is appended to
 * the site's wap base. As in the order screens, loads go through loadURL, which raises a spinner
 * that the chrome client dismisses at full progress, and each page start rewrites the site cookie.
 * Page scripts call in as goods_view to close the screen, reload, show a text, share the product,
 * or open the coterie home, store join, order or cart screens. buynow forwards the page's JSON to
 * ShoppingOrderActivity, and a load error shows a bundled error page.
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
import com.zalsanor.android.woo.function.coterie.activity.CoterieHomeActivity;
import com.zalsanor.android.woo.util.T;

/**
 * 商品详细页，描述页
 */
public class ShopActivity extends Activity {
	private static final String LOG_TAG = ShopActivity.class.getSimpleName();
	private static final int SHOP_PAGE_PROGRESS_SHOW = 0;
	private static final int SHOP_PAGE_PROGRESS_DISMISS = 1;
	private Context mContext;

	private WebView mWvShop;

	/**
	 * The base address plus the intent's path, fixed in onCreate; btnReload returns to it and the
	 * cookie is stored against it.
	 */
	private String mShopURL;

	private ProgressDialog mProgressDialog;
	boolean isFirstLoad = false;

	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);

		mContext = this;
		// The extra is a path relative to the wap base, which is how OrderCenterActivity's
		// goods_detail passes it.
		mShopURL = "http://www.mall-site.example/wap/"
				+ getIntent().getStringExtra("url");

		// The view must exist before loadURL posts to it, and mHandler must be set before that
		// posted runnable runs.
		initView();
		initHandler();
		loadURL(mWvShop, mShopURL);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initView() {

		mWvShop = (WebView) findViewById(R.id.wv_shop);

		WebSettings settings = mWvShop.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setSupportZoom(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Makes the @JavascriptInterface methods below callable from page scripts as goods_view.
		mWvShop.addJavascriptInterface(this, "goods_view");

		mWvShop.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Handing each link to loadURL and returning true keeps navigation inside this
				// WebView with the spinner shown.
				loadURL(view, url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				CookieSyncManager.createInstance(mContext);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				// Session cookies are removed and the site cookie rewritten on every page start.
				cookieManager.removeSessionCookie();

				String cookieValue = ShopURLConstant.WAP_COOKIE;
				if (cookieValue != null) {
					// 60 * 60 = 3600 seconds, so each written cookie lasts one hour.
					int age = 60 * 60;
					String domain = "www.mall-site.example";
					String mCookie = cookieValue + "; Max-Age=" + age
							+ "; domain=" + domain + "; Path = /";

					cookieManager.setCookie(mShopURL, mCookie);
					CookieSyncManager.getInstance().sync();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (isFirstLoad) {
					isFirstLoad = false;
					view.reload();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.stopLoading();
				// A failed load is stopped and swapped for the error page bundled in the app's
				// assets.
				view.loadUrl("file:///android_asset/error/shop/index.html");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		mWvShop.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					Log.d(LOG_TAG, "商品详情网页加载完成。");
					// Only full progress dismisses the spinner; lower values leave it up.
					mHandler.sendEmptyMessage(SHOP_PAGE_PROGRESS_DISMISS);
				}
				super.onProgressChanged(view, newProgress);
			}

		});

		// 初始化进度对话框
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		mProgressDialog.setMessage("蜗蜗数据载入中，请稍候！");

	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// Created in onCreate, so messages are handled on the UI thread, where the dialog
				// can be shown and dismissed.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					// 显示提示
					case SHOP_PAGE_PROGRESS_SHOW:
						mProgressDialog.show();
						break;
					// 隐藏提示
					case SHOP_PAGE_PROGRESS_DISMISS:
						mProgressDialog.dismiss();
						break;
					}
				}

				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 加载URL，同时显示等待提示
	 */
	private void loadURL(final WebView view, final String url) {
		// Posting runs the load on the UI thread, which btnReload needs because bridge calls
		// arrive on another thread.
		view.post(new Runnable() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(SHOP_PAGE_PROGRESS_SHOW);
				view.loadUrl(url);
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first steps back through the page history; the activity closes only when none is
		// left.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWvShop.canGoBack()) {
			mWvShop.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回按钮点击事件
	 */
	@JavascriptInterface
	public void btnBack() {
		// Unlike the Back key, this closes the screen at once without stepping back through page
		// history.
		finish();
	}

	@JavascriptInterface
	public void showText(String text) {
		T.showShort(mContext, text);
	}
	
	/**
	 * 分享
	 */
	@JavascriptInterface
	public void btn_share(int goodId, String title, String text, String image,
			String url) {
		// title is passed as both of the first two arguments, and the url is prefixed with the wap
		// base in the same way as mShopURL.
		WooApplication.getInstance().shareToPlatform(title, title,image,
				"http://www.mall-site.example/wap/" + url, null, null);
	}

	// 圈子主页
	@JavascriptInterface
	public void goods_business(int coterieId, int storeId) {
		Intent intent = new Intent(mContext, CoterieHomeActivity.class);
		intent.putExtra("coterieId", coterieId);
		intent.putExtra("storeId", storeId);
		mContext.startActivity(intent);
	}

	// 店铺入驻
	@JavascriptInterface
	public void goods_store_joinin() {
		Intent intent = new Intent(mContext, StoreJoinActivity.class);
		mContext.startActivity(intent);
	}

	// 立即购买
	@JavascriptInterface
	public void buynow(String json) {
		Intent intent = new Intent(mContext, ShoppingOrderActivity.class);
		// The JSON text from the page is passed on as the json extra without being parsed here.
		intent.putExtra("json", json);
		mContext.startActivity(intent);
	}

	/**
	 * 重新加载的按钮点击
	 */
	@JavascriptInterface
	public void btnReload() {
		loadURL(mWvShop, mShopURL);
		// Clears the back history one second after the reload is queued, so Back no longer returns
		// to pages shown before it.
		mWvShop.postDelayed(new Runnable(){

			@Override
			public void run() {
				mWvShop.clearHistory();
			}
			
		}, 1000);
	}

	// 去购物车结算
	@JavascriptInterface
	public void go_shopping_cart() {
		Intent intent = new Intent(mContext, ShoppingCartActivity.class);
		mContext.startActivity(intent);
		// Finishing after starting the cart removes this product page from the back stack, so
		// leaving the cart does not return here.
		finish();
	}
}
