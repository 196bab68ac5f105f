/*
 * Hosts a merchant sign-up web page in a WebView and bridges it to native code through this
 * activity, exposed to scripts as "store_joinin". The page can go back, reload, open
 * CoterieHomeActivity, or ask for a photo. A photo request records the upload endpoint and starts
 * SelectPhotoActivity. Its result is checked for suffix and handed to ImageUploadUtils. Upload
 * callbacks become Messages on mUploadHandler, which drives a progress dialog and returns the
 * image names to the page's call_back. mWvHandler shows and hides the load spinner around each
 * load.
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
import com.zalsanor.android.woo.common.ShopURLConstant;
import com.zalsanor.android.woo.function.coterie.activity.CoterieHomeActivity;
import com.zalsanor.android.woo.util.ImageUploadUtils;
import com.zalsanor.android.woo.util.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家入驻 Activity
 * 
 * 
 */
public class StoreJoinActivity extends Activity implements ImageUploadUtils.IFileUploadProcessListener {

	private static final String LOG_TAG = StoreJoinActivity.class.getSimpleName();
	/**
	 * What codes for mWvHandler: show or dismiss mProgressDialog.
	 */
	private static final int SHOP_PAGE_PROGRESS_SHOW = 0;
	private static final int SHOP_PAGE_PROGRESS_DISMISS = 1;
	/**
	 * Request code passed to startActivityForResult in choose_photo and matched in
	 * onActivityResult.
	 */
	private static final int SELECT_PHOTO = 2;

	// 商家入驻网页地址
	private String mStoreJoinURL;
	// 上传图片文件地址
	private String mUploadURL;
	// 商家入驻 WebView, 添加 JavaScript 接口
	private WebView mWvStoreJoin;

	private ProgressDialog mProgressDialog; /* WebView 加载时等待对话框 */
	private ProgressDialog mUploadDialog; /* 上传进度等待对话框 */

	private Handler mWvHandler; /* WebView 消息处理 */
	private Handler mUploadHandler; /* 上传进度处理 */

	private Context mContext;
	private boolean isFirstLoad = true; /* 判断首次加载，做重新加载页面处理 */

	/**
	 * Set by choose_photo. It becomes the op parameter of mUploadURL and is passed back unchanged
	 * as the third call_back argument.
	 */
	private String mFunctionURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_order);
		mContext = this;
		mStoreJoinURL = "http://www.shop.example/wap/index.php?act=store_joinin&op=index";

		initView();
		initHandler();
		// loadURL posts to the view, so mWvHandler exists by the time the posted runnable sends
		// SHOP_PAGE_PROGRESS_SHOW.
		loadURL(mWvStoreJoin, mStoreJoinURL);
	}

	private void initView() {
		// 开启 JavaScript 支持, 为 WebView 添加 JavaScript 接口
		mWvStoreJoin = (WebView) findViewById(R.id.wv_shopping_order);
		WebSettings webSettings = mWvStoreJoin.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Only this activity's @JavascriptInterface methods are callable from the page.
		mWvStoreJoin.addJavascriptInterface(this, "store_joinin");
		mWvStoreJoin.setWebViewClient(new WebViewClient() {
			// Every in-page navigation goes through loadURL so the spinner shows for it; returning
			// true tells the WebView the app handled the load.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadURL(view, url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 重写 cookie
				CookieSyncManager.createInstance(mContext);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				// Session cookies are dropped, then WAP_COOKIE is set with a 3600-second Max-Age.
				// It is always stored against mStoreJoinURL, whatever url is starting. Nothing is
				// set when WAP_COOKIE is null.
				cookieManager.removeSessionCookie();
				String sessionCookie = ShopURLConstant.WAP_COOKIE;
				if (sessionCookie != null) {
					String cookieString = new StringBuilder(sessionCookie).append("; Max-Age=").append(3600 /* 秒 */)
							.append("; domain=").append("www.shop.example").append("; Path = /").toString();
					cookieManager.setCookie(mStoreJoinURL, cookieString);
					CookieSyncManager.getInstance().sync();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 首次加载页面时，重新加载 1 次
				if (isFirstLoad) {
					// Cleared before reload() so the reload's own onPageFinished does not reload
					// again; the page is reloaded once per activity instance.
					isFirstLoad = false;
					view.reload();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				view.stopLoading();
				// Replaces the failed page with the bundled error page.
				view.loadUrl("file:///android_asset/error/store_joinin/index.html");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		mWvStoreJoin.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The spinner is hidden only when progress reaches 100.
				if (progress == 100) {
					Log.d(LOG_TAG, "商家入驻网页加载完成。");
					mWvHandler.sendEmptyMessage(StoreJoinActivity.SHOP_PAGE_PROGRESS_DISMISS);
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
		mProgressDialog.setMessage("蜗蜗数据载入中，请稍候！");
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// WebView 处理
		mWvHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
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
			};
		};

		// 上传进度 handler
		mUploadHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					// Codes 1, 2 and 3 match what initUpload, onUploadProcess and onUploadDone
					// send: file size as max, uploaded size as progress, then completion.
					// mUploadDialog must already exist, which toUploadFile ensures before starting
					// the upload.
					case 1:
						mUploadDialog.setMax(msg.arg1);
						break;
					case 2:
						mUploadDialog.setProgress(msg.arg1);
						break;
					case 3:
						mUploadDialog.dismiss();
						// 上传结果
						if (msg.arg1 == 1) {
							T.showShort(mContext, "上传成功！");
							String responseString = (String) msg.obj;
							// 解析{ }中文件名称
							int startIndex = responseString.indexOf("{");
							int endIndex = responseString.indexOf("}");
							if (startIndex >= 0 && endIndex >= 0) {
								final String picName = responseString.substring(startIndex, endIndex + 1);
								// Posted so loadUrl runs on the WebView's thread. A JSONException
								// from a missing key or bad text is only logged.
								mWvStoreJoin.post(new Runnable() {
									@Override
									public void run() {
										try {
											JSONObject jsonObject = new JSONObject(picName);
											String bigImg = jsonObject.getString("big_img");
											String litImg = jsonObject.getString("lit_img");
											// 参数以 JSON 字符串形式传入，避免拼接出错误的脚本
											mWvStoreJoin.loadUrl("javascript:call_back(" + JSONObject.quote(bigImg)
													+ ", " + JSONObject.quote(litImg) + ", "
													+ JSONObject.quote(mFunctionURL) + ")");
										} catch (JSONException jsone) {
											Log.e(LOG_TAG, "解析文件名称异常", jsone);
										}
									}
								});
							}
						} else {
							T.showShort(mContext, "上传失败，请重新上传！");
						}
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			};
		};
	}

	private void loadURL(final WebView view, final String url) {
		// Posted to the view's thread because callers include btnReload, which runs on the
		// JavaScript bridge thread rather than the UI thread.
		view.post(new Runnable() {
			public void run() {
				mWvHandler.sendEmptyMessage(SHOP_PAGE_PROGRESS_SHOW);
				view.loadUrl(url);
			}
		});
	}

	/**
	 * 
	 * 方法名：onActivityResult
	 * <p>
	 * 功能描述：选择图片返回
	 * <p>
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SELECT_PHOTO:
				// Assumes data is non-null whenever the result is RESULT_OK.
				String path = data.getStringExtra("photo_path");
				Log.d(LOG_TAG, "上传图片路径：" + path);
				if (path != null) {
					// 验证图片格式
					if (ImageUploadUtils.validateSuffix(path)) {
						toUploadFile(path);
					} else {
						T.showShort(mContext, "上传文件格式错误，请重新选择图片");
					}
				} else {
					T.showShort(this, "上传的文件路径出错");
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 
	 * 方法名：toUploadFile
	 * <p>
	 * 功能描述：上传图片文件
	 * <p>
	 * 
	 * @param filePath
	 * @return void
	 */
	private void toUploadFile(String filePath) {
		// A new dialog for each upload; the upload handler's messages update whichever instance is
		// current.
		mUploadDialog = new ProgressDialog(this);
		mUploadDialog.setMessage("正在上传图片……");
		mUploadDialog.show();

		String fileKey = "img";
		ImageUploadUtils uploadUtil = ImageUploadUtils.getInstance();
		// The listener is registered before uploadFile so progress and completion reach this
		// activity. mUploadURL must already be set by choose_photo. params is sent empty.
		uploadUtil.setOnUploadProcessListener(StoreJoinActivity.this);
		// 添加其他所需参数
		Map<String, String> params = new HashMap<String, String>();
		uploadUtil.uploadFile(filePath, fileKey, mUploadURL, params);
	}

	// WebView 内回退
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 协议页面内返回上页按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back steps back only inside the agreement page when history exists. Otherwise the
			// default handling applies.
			if (mWvStoreJoin.getUrl().contains("joinin_agreement") && mWvStoreJoin.canGoBack()) {
				mWvStoreJoin.goBack();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 
	 * 方法名：btnBack
	 * <p>
	 * 功能描述：JavaScript 调用 Android native 方法：返回上页
	 * <p>
	 * 
	 * @return void
	 */
	@JavascriptInterface
	public void btnBack() {
		// Script calls arrive off the UI thread, so the WebView is touched only inside the posted
		// runnable. It steps back on the agreement page and otherwise closes the activity.
		mWvStoreJoin.post(new Runnable() {
			@Override
			public void run() {
				// 协议页面的返回按钮
				if (mWvStoreJoin.getUrl().contains("joinin_agreement") && mWvStoreJoin.canGoBack()) {
					mWvStoreJoin.goBack();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * 
	 * 方法名：btnReload
	 * <p>
	 * 功能描述：JavaScript 调用 Android native 方法：重新加载
	 * <p>
	 * 
	 * @return void
	 */
	@JavascriptInterface
	public void btnReload() {
		loadURL(mWvStoreJoin, mStoreJoinURL);
		// Clearing history a second later gives the reload time to start, so back navigation does
		// not return to pages from before the reload.
		mWvStoreJoin.postDelayed(new Runnable() {
			@Override
			public void run() {
				mWvStoreJoin.clearHistory();
			}
		}, 1000);
	}

	@JavascriptInterface
	public void choose_photo(String functionURL) {
		mFunctionURL = functionURL;
		// 设置请求地址
		mUploadURL = "http://www.shop.example/wap/index.php?act=store_joinin&op=" + mFunctionURL;
		// 选择照片
		Intent choosePhotoIntent = new Intent(this, SelectPhotoActivity.class);
		startActivityForResult(choosePhotoIntent, SELECT_PHOTO);
	}

	@JavascriptInterface
	public void goods_business(int circleId, int storeId) {
		// The circle and store ids from the page are passed as the coterieId and storeId extras.
		Intent intent = new Intent(mContext, CoterieHomeActivity.class);
		intent.putExtra("coterieId", circleId);
		intent.putExtra("storeId", storeId);
		mContext.startActivity(intent);
	}

	// -----------------------------------------------
	// 上传文件实现接口
	// -----------------------------------------------
	@Override
	public void onUploadDone(int responseCode, String message) {
		// Upload callbacks hand their values to mUploadHandler. It was created in onCreate, so the
		// dialog and WebView updates run on the main thread.
		Message msg = Message.obtain();
		msg.what = 3;
		msg.arg1 = responseCode;
		msg.obj = message;
		mUploadHandler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = 2;
		msg.arg1 = uploadSize;
		mUploadHandler.sendMessage(msg);
	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = fileSize;
		mUploadHandler.sendMessage(msg);
	}
}
