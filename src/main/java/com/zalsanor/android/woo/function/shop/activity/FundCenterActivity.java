/*
 * Shows the member's fund page in a WebView, at a fixed address completed with the logged-in
 * member id. Every load goes through loadURL: the first one, links tapped in the page, and
 * reloads. loadURL raises a spinner dialog through the handler, and the chrome client dismisses it
 * once progress reaches 100. Before each page starts a site cookie is written, and after the first
 * page finishes the view reloads once. A load error swaps in a bundled error page, and page
 * scripts can call btnBack and btnReload through the JavaScript bridge.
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
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.ShopURLConstant;

/**
 * 资金中心
 */
public class FundCenterActivity extends Activity {

	/**
	 * Message codes the handler switches on: 0 shows the progress dialog, 1 dismisses it.
	 */
	private static final int SHOP_PAGE_PROGRESS_SHOW = 0;
	private static final int SHOP_PAGE_PROGRESS_DISMISS = 1;
	private static final String LOG_TAG = FundCenterActivity.class
			.getSimpleName();

	private Context mContext;
	private WebView mWvFundCenter;
	private ProgressDialog mProgressDialog;
	private Handler mHandler;
	/**
	 * Starts true, so onPageFinished reloads the first page exactly once and then clears the flag;
	 * later pages are not reloaded.
	 */
	boolean isFirstLoad = true;

	private String fundCenterURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_order);

		mContext = this;

		// initView must run before loadURL because it finds the WebView. initHandler only has to
		// come before the first posted load, because loadURL and the chrome client read mHandler
		// when they fire, not when they are set up.
		initView();
		initHandler();

		fundCenterURL = "http://www.mall-site.example/wap/index.php?act=predeposit&mids="
				+ WooApplication.getInstance().getLoginMemberId();

		loadURL(mWvFundCenter, fundCenterURL);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initView() {

		mWvFundCenter = (WebView) findViewById(R.id.wv_shopping_order);

		WebSettings settings = mWvFundCenter.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setSupportZoom(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Lets page scripts call this activity's @JavascriptInterface methods, btnBack and
		// btnReload, under the name fund_center.
		mWvFundCenter.addJavascriptInterface(this, "fund_center");

		mWvFundCenter.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Handing the link to loadURL and returning true keeps every navigation in this
				// WebView and shows the spinner for each one.
				loadURL(view, url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.stopLoading();
				// Stops the failed load and shows a local error page from the app's assets instead
				// of the WebView's own error screen.
				view.loadUrl("file:///android_asset/error/fund_center/index.html");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				CookieSyncManager.createInstance(mContext);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				// Session cookies are cleared and the site cookie written again on every page
				// start, not just the first.
				cookieManager.removeSessionCookie();

				String cookieValue = ShopURLConstant.WAP_COOKIE;
				if (cookieValue != null) {
					// 60 * 60 = 3600 seconds, so the cookie expires one hour after it is written
					// unless a later page start writes it again.
					int age = 60 * 60;
					String domain = "www.mall-site.example";
					String mCookie = cookieValue + "; Max-Age=" + age
							+ "; domain=" + domain + "; Path = /";

					// The cookie is stored against the start address in fundCenterURL, not the url
					// being loaded, and the domain attribute widens it to the whole site.
					cookieManager.setCookie(fundCenterURL, mCookie);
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

		});
		mWvFundCenter.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only the 100 mark dismisses the dialog; intermediate progress values leave it
				// showing.
				if (newProgress == 100) {
					Log.d(LOG_TAG, "资金中心网页加载完成。");
					mHandler.sendEmptyMessage(SHOP_PAGE_PROGRESS_DISMISS);
				}
				super.onProgressChanged(view, newProgress);
			}

		});

		// 初始化进度对话框
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);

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

				// Show and dismiss both run on the thread whose looper this handler was created
				// on, which is the UI thread because it is built in onCreate.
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
		// Posting to the view runs the load on the UI thread even when the call comes from the
		// JavaScript bridge, as with btnReload.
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

		// Back steps through the WebView's history first and only leaves the activity when there
		// is nothing to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWvFundCenter.canGoBack()) {
			mWvFundCenter.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回按钮点击事件
	 */
	@JavascriptInterface
	public void btnBack() {
		// Bridge calls arrive off the UI thread, so the WebView is touched only inside
		// runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mWvFundCenter != null && mWvFundCenter.canGoBack()) {
					mWvFundCenter.goBack();
				} else {
					finish();
				}
			}
		});
	}

	
	
	/**
	 * 重新加载的按钮点击
	 */
	@JavascriptInterface
	public void btnReload() {
		loadURL(mWvFundCenter, fundCenterURL);
		// One second after the reload is queued, the back history is cleared, so Back and btnBack
		// no longer step into pages visited before the reload.
		mWvFundCenter.postDelayed(new Runnable(){

			@Override
			public void run() {
				mWvFundCenter.clearHistory();
			}
			
		}, 1000);
	}
	
}
