/*
 * Shows the shop home page in a WebView, logged in through a URL built from the stored account and
 * password. A title button shows the current district, and a rule button opens another web
 * activity. onCreateView runs initView, initHandler, initLocation and then loadURL. The posted
 * load and the WebView callbacks send messages to mHandler, which drives the spinner dialog:
 * loadURL sends show before each load, and reaching 100 percent progress sends dismiss. Every link
 * the page follows is routed back through loadURL, so each navigation shows the spinner again.
 */
package com.zalsanor.android.woo.function.home.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;

import com.baidu.location.LocationClient;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.ShopURLConstant;
import com.zalsanor.android.woo.function.home.js.HomeJS;
import com.zalsanor.android.woo.function.main.activity.MainWebViewActivity;

/**
 * 主页Fragment
 * 
 */
@SuppressWarnings("deprecation")
public class HomeFragment extends Fragment implements View.OnClickListener {
	private static final String LOG_TAG = HomeFragment.class.getSimpleName();

	private Context mContext;

	// 主页
	private WebView mWvHome;

	private String mHomeURL;

	private ProgressDialog mProgressDialog;
	private static final int HOME_PAGE_PROGRESS_SHOW = 0;
	private static final int HOME_PAGE_PROGRESS_HIDE = 1;
	private static final int HOME_PAGE_PROGRESS_DISMISS = 2;

	private Button mBtnHomeLocation;

	private ImageButton mImgBtnRule;// 规则

	private Handler mHandler;

	// 定位设置
	public LocationClient mLocationClient = null;

	public HomeFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.home, container, false);

		this.mContext = getActivity();
		String userAccount = WooApplication.getInstance().getLoginUserAccount();
		String passwd = WooApplication.getInstance().getLoginPasswd();
		// Account and password are percent-encoded with Uri.encode so characters such as & or =
		// cannot break the query string.
		this.mHomeURL = "http://www.mallsite.example/wap/index.php?act=login_app&op=login&user_name="
				+ Uri.encode(userAccount) + "&password=" + Uri.encode(passwd);

		// 初始化控件
		initView(view);
		// 初始化Handler
		initHandler();
		// 初始化位置
		initLocation();
		// 加载主页
		loadURL(mWvHome, mHomeURL);

		return view;
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView(View view) {
		this.mBtnHomeLocation = (Button) view
				.findViewById(R.id.btn_home_title_location);
		// 保存并初始化区县
		((WooApplication) getActivity().getApplication()).btnLocation = mBtnHomeLocation;
		String dist = WooApplication.getInstance().getDistrict();
		this.mBtnHomeLocation.setText(dist);

		// 规则
		this.mImgBtnRule = (ImageButton) view
				.findViewById(R.id.imgBtn_home_title_rule);
		this.mImgBtnRule.setOnClickListener(this);

		// 主页
		this.mWvHome = (WebView) view.findViewById(R.id.wv_home);
		WebSettings webSetting = this.mWvHome.getSettings();
		webSetting.setJavaScriptEnabled(true);// 设置能够解析Javascript
		webSetting.setLoadsImagesAutomatically(true);// 设置自动加载图片
		webSetting.setSupportZoom(false);// 设置不支持缩放
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
		// 加入JS
		HomeJS js = new HomeJS(mContext, mWvHome, mHomeURL);
		this.mWvHome.addJavascriptInterface(js, "index_view");

		this.mWvHome.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads through loadURL instead of letting the WebView follow the link, so the
				// spinner shows; returning true marks the URL as handled.
				loadURL(view, url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				CookieSyncManager.createInstance(mContext);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				// Session cookies are dropped before each page starts. The shop cookie from
				// ShopURLConstant is then set again with a one-hour Max-Age (3600 seconds), keyed
				// to the home URL rather than to the page being loaded.
				cookieManager.removeSessionCookie();
				String value = ShopURLConstant.WAP_COOKIE;
				if (value != null) {
					value += "; Max-Age=" + 3600 + "; domain=" + "www.mallsite.example" + "; Path = /";
					cookieManager.setCookie(mHomeURL, value);
					CookieSyncManager.getInstance().sync();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Stops the failed load and shows the bundled error page from assets instead.
				view.stopLoading();
				view.loadUrl("file:///android_asset/error/home/index.html");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		this.mWvHome.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					Log.d(LOG_TAG, "主页网页加载完成。");
					// History is wiped whenever a page finishes, so the Back handler below can
					// usually step back only while a newer navigation is still loading.
					mWvHome.clearHistory();// 清除历史记录
					mHandler.sendEmptyMessage(HOME_PAGE_PROGRESS_DISMISS);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		// 返回
		this.mWvHome.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Only the key-down half is handled; when the WebView cannot go back, false lets
				// the Back key reach the activity.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& mWvHome.canGoBack()) {
						mWvHome.goBack();
						result = true;
					}
				}
				return result;
			}
		});

		// 进度对话框
		this.mProgressDialog = new ProgressDialog(getActivity());
		this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
		this.mProgressDialog.setMessage("蜗蜗数据载入中，请稍候！");
	}

	/**
	 * 初始化Handler
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		this.mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages are skipped if the current thread is flagged as interrupted; otherwise
				// the what code picks show, hide or dismiss.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case HOME_PAGE_PROGRESS_SHOW:
						mProgressDialog.show();
						break;
					case HOME_PAGE_PROGRESS_HIDE:
						mProgressDialog.hide();
						break;
					case HOME_PAGE_PROGRESS_DISMISS:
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
	 * 初始化位置
	 */
	private void initLocation() {
		this.mLocationClient = ((WooApplication) getActivity()
				.getApplication()).mLocationClient;
		// Starts the application's shared LocationClient; the fragment keeps only a reference to
		// it.
		this.mLocationClient.start();
	}

	/**
	 * 加载链接
	 * 
	 * @param view
	 * @param url
	 */
	private void loadURL(final WebView view, final String url) {
		// Posting defers the spinner message and the load to the view's queue, so a call from
		// inside shouldOverrideUrlLoading does not start loading before that callback returns.
		view.post(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(HOME_PAGE_PROGRESS_SHOW);
				view.loadUrl(url);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.imgBtn_home_title_rule:
			// The rule page opens in MainWebViewActivity, which gets its address through the url
			// extra.
			Intent intent = new Intent(mContext, MainWebViewActivity.class);
			intent.putExtra("url", "http://www.mallsite.example/wap/index.php?act=index&op=index_rule");
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
