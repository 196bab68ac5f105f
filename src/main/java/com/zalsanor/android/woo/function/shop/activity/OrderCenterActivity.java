/*
 * Shows either the member's buyer orders or store orders in a WebView, chosen by the "order" extra
 * and completed with the logged-in member id. Loads pass through loadURL, which raises a spinner
 * via the handler, and the chrome client dismisses it at full progress. A site cookie is rewritten
 * at each page start, and the first page is reloaded once after it finishes. Page scripts reach
 * the activity as order_view to go back, reload, show a text, open the coterie home or a product
 * page, or ask to contact a seller. A load error swaps in a bundled error page.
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
 * 订单中心（买家订单 / 卖家订单）
 */
public class OrderCenterActivity extends Activity {

	private Context mContext;

	private WebView mWvShoppingOrder;

	/**
	 * Holds the full start address once onCreate appends the member id; both the cookie callback
	 * and btnReload read it.
	 */
	private String mOrderURL;

	private static final int SHOP_PAGE_PROGRESS_SHOW = 0;
	private static final int SHOP_PAGE_PROGRESS_DISMISS = 1;
	private static final String LOG_TAG = OrderCenterActivity.class
			.getSimpleName();

	private ProgressDialog mProgressDialog;

	private Handler mHandler;
	private boolean isFirstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_order);

		mContext = this;

		// A missing extra defaults to 0, so buyer orders is the list shown when none is given.
		if (getIntent().getIntExtra("order", 0) == 0) {
			mOrderURL = "http://www.mall-site.example/wap/index.php?act=member_order";
		} else if (getIntent().getIntExtra("order", 0) == 1) {
			mOrderURL = "http://www.mall-site.example/wap//index.php?act=store_order";
		}

		initView();
		initHandler();

		// Appended before any load is posted, so the cookie callback, which reads mOrderURL at
		// page start, sees the completed address.
		mOrderURL += "&mids="
				+ WooApplication.getInstance()
						.getLoginMemberId();

		loadURL(mWvShoppingOrder, mOrderURL);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initView() {

		mWvShoppingOrder = (WebView) findViewById(R.id.wv_shopping_order);

		WebSettings settings = mWvShoppingOrder.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setSupportZoom(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Makes this activity's @JavascriptInterface methods callable from page scripts under the
		// name order_view.
		mWvShoppingOrder.addJavascriptInterface(this, "order_view");

		mWvShoppingOrder.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Sends each link through loadURL and returns true, so it opens here with the
				// spinner shown.
				loadURL(view, url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				CookieSyncManager.createInstance(mContext);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.removeSessionCookie();

				String cookieValue = ShopURLConstant.WAP_COOKIE;
				if (cookieValue != null) {
					// 60 * 60 = 3600 seconds, so the cookie lasts one hour after each page start
					// rewrites it.
					int age = 60 * 60;
					String domain = "www.mall-site.example";
					String mCookie = cookieValue + "; Max-Age=" + age
							+ "; domain=" + domain + "; Path = /";

					// Keyed to the start address rather than the page being loaded; the domain
					// attribute makes it apply across the site.
					cookieManager.setCookie(mOrderURL, mCookie);
					CookieSyncManager.getInstance().sync();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// isFirstLoad starts true, so only the first finished page triggers a reload.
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
				// Replaces the failed load with an error page shipped in the app's assets.
				view.loadUrl("file:///android_asset/error/order_center/index.html");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		mWvShoppingOrder.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					Log.d(LOG_TAG, "买家订单网页加载完成。");
					// Dismissed only at 100; earlier progress values leave the spinner up.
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

				// Messages are handled on the UI thread the handler was created on in onCreate, so
				// the dialog is shown and dismissed there.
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
		// view.post moves the load onto the UI thread, which matters when it is called from a
		// bridge method such as btnReload.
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

		// Back walks back through the WebView's pages before falling through to the default, which
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWvShoppingOrder.canGoBack()) {
			mWvShoppingOrder.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回按钮点击事件
	 */
	@JavascriptInterface
	public void btnBack() {
		// Bridge methods run off the UI thread, so the WebView check and finish happen inside
		// runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mWvShoppingOrder != null && mWvShoppingOrder.canGoBack()) {
					mWvShoppingOrder.goBack();
				} else {
					finish();
				}
			}
		});
	}

	@JavascriptInterface
	public void showText(String text) {
		T.showShort(mContext, text);
	}

	// 圈子主页
	@JavascriptInterface
	public void goods_business(int coterieId, int storeId) {
		// Passes both ids to CoterieHomeActivity under the same extra names.
		Intent intent = new Intent(mContext, CoterieHomeActivity.class);
		intent.putExtra("coterieId", coterieId);
		intent.putExtra("storeId", storeId);
		mContext.startActivity(intent);
	}
	
	// 联系卖家
	@JavascriptInterface
	public void goods_contact_seller(int circleId, int storeId) {
		T.showShort(mContext, "该功能暂未推出");
	}

	// 商品详情
	@JavascriptInterface
	public void goods_detail(String url) {
		// ShopActivity prefixes this url with the site's wap base, so the page is expected to pass
		// a path relative to that base.
		Intent intent = new Intent(mContext, ShopActivity.class);
		intent.putExtra("url", url);
		mContext.startActivity(intent);
	}

	/**
	 * 重新加载的按钮点击
	 */
	@JavascriptInterface
	public void btnReload() {
		loadURL(mWvShoppingOrder, mOrderURL);
		// Clears the back history one second after the reload is queued, so Back no longer returns
		// to pages seen before it.
		mWvShoppingOrder.postDelayed(new Runnable(){

			@Override
			public void run() {
				mWvShoppingOrder.clearHistory();
			}
			
		}, 1000);
	}

}
