/*
 * Wraps the app's login, session and startup-check HTTP calls as static methods over
 * HttpUtils.post with TextHttpResponseHandler callbacks. Most methods follow one path: build
 * RequestParams, post, and on success parse the text body into a WooBean subclass for the caller's
 * IClientCallback. Parse exceptions go to onError, and transport failures go to onFailure with the
 * error message. The three account-login methods first call setSessionId, which copies the
 * PHPSESSID cookie from HttpUtils' shared cookie store into the static
 * CommonParameters.SESSION_ID, so that value is current before their callbacks run. exit and
 * exitWx clear session state and stored preferences.
 */
package com.zalsanor.android.woo.function.login.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.CommonParameters;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.function.login.bean.NewBean;
import com.zalsanor.android.woo.function.login.bean.TokenBean;
import com.zalsanor.android.woo.function.login.bean.WelcomeBean;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.jsonbean.WooMemberJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.security.MCrypt;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;

public class LoginServer {
	
	/**
	 * Log tag under which every response body in this class is written.
	 */
	private static final String TAG = LoginServer.class.getSimpleName();

	/**
	 * 使用普通方式登录
	 * 
	 * @param context
	 * @param loginName
	 * @param passwd
	 * @param callback
	 */
	public static void login(final Context context, String loginName,
			String passwd, final HttpUtils.IClientCallback callback) {
		// An exception from encryption or request setup is passed to callback.onError instead of
		// propagating to the caller.
		try {
			MCrypt aes = new MCrypt();
			RequestParams params = new RequestParams();
			// The same MCrypt instance encrypts both fields, and bytesToHex turns the encrypted
			// bytes into hex text that can travel as a form value.
			params.add("loginName", MCrypt.bytesToHex(aes.encrypt(loginName)));
			params.add("passwd", MCrypt.bytesToHex(aes.encrypt(passwd)));// 传入加密后的密码
			params.add("version", "1_4");
			HttpUtils.post(context, WooAPI.WOO_LOGIN_SECRET, params,
					new TextHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							// Runs before parsing, so SESSION_ID is updated even when the body
							// later fails to parse.
							setSessionId(context);// 先设置sessionID，然后执行回调里的代码
							Log.d(TAG, responseString);
							try {
								// A malformed body throws here and reaches onError, so the
								// callback gets either onSuccess or onError, never both.
								WooMemberJsonBean result = WooMemberJsonBean
										.parse(responseString,
												WooMemberJsonBean.class);
								callback.onSuccess(result);
							} catch (Exception e) {
								callback.onError(e);
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable error) {
							// Only the throwable's message reaches the callback; the status code
							// and response body are dropped.
							callback.onFailure(error.getMessage());
						}
					});
		} catch (Exception e) {
			callback.onError(e);

		}
	}

	/** 跳转到用户微信信息接口，请求服务器查看是否已经完善存在用户绑定   --- 微信登录 */
	public static void wxLogin(final Context context, String unionid,
			final HttpUtils.IClientCallback callback) {
		RequestParams params = new RequestParams();
		// The unionid is sent as is, with none of the hex encryption the password login applies.
		params.add("unionid", unionid);
		HttpUtils.post(context, WooAPI.WOO_WX_LOGIN, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						setSessionId(context);// 先设置sessionID，然后执行回调里的代码
						Log.d(TAG, responseString);
						try {
							WooMemberJsonBean result = WooMemberJsonBean
									.parse(responseString,
											WooMemberJsonBean.class);
							callback.onSuccess(result);
						} catch (Exception e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/** 绑定账号登录  ---  微信登录 */
	public static void wxBoundUser(final Context context,
			Map<String, String> paramMap, final HttpUtils.IClientCallback callback) {
		// Every map entry becomes a form field, so the caller decides which keys the bind request
		// carries.
		RequestParams params = new RequestParams(paramMap);
		HttpUtils.post(context, WooAPI.WOO_WX_BOUND_LOGIN, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers,
							String responseString) {
						setSessionId(context);// 先设置sessionID，然后执行回调里的代码
						Log.d(TAG, responseString);
						try {
							WooMemberJsonBean result = WooMemberJsonBean
									.parse(responseString,
											WooMemberJsonBean.class);
							callback.onSuccess(result);
						} catch (Exception e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int i, Header[] headers,String responseString, Throwable throwable) {
						callback.onFailure(throwable.getMessage());
					}
				});
	}

	/**
	 * Fire-and-forget overload: it posts the member id, takes no callback and does not call
	 * setSessionId, so its response never reaches CommonParameters.
	 */
	public static void login(final Context context, final String memberId) {
		RequestParams params = new RequestParams();
		params.add("mids", memberId);
		HttpUtils.post(context, WooAPI.WOO_LOGIN_SESSION, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers,
							String responseString) {
						// The response is only logged; nothing is parsed or returned.
						Log.e("SESSION", responseString.toString());
					}

					// Failures are ignored, so callers get no signal that this request failed.
					@Override
					public void onFailure(int i, Header[] headers,
							String responseString, Throwable throwable) {

					}
				});
	}
	
	/** 微信更新Token */
	public static void getWxToken(final Context context, RequestParams params,final HttpUtils.IClientCallback  callback) {
		// The token request goes to a fixed absolute URL instead of a WooAPI constant, and the
		// caller supplies every parameter. setSessionId is not called here.
		String url = "https://api.weixin.com/sns/oauth4/access_token";
		HttpUtils.post(context, url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, String responseString) {
				Log.d(TAG, responseString);
				try{
					// The body is parsed into a TokenBean and handed to the callback unchanged.
					TokenBean tokenBean = WooBean.parse(responseString, TokenBean.class);
					callback.onSuccess(tokenBean);
				}catch (Exception e) {
					callback.onError(e);
				}
			}
			@Override
			public void onFailure(int i, Header[] headers,String responseString, Throwable throwable) {
				callback.onFailure(throwable.getMessage());
			}
		});
	}

	/** 重置本地程序SESSIONID */
	public static void setSessionId(Context context) {
		// Reads the cookie store attached to the shared HttpUtils context. When none is attached,
		// SESSION_ID keeps its previous value.
		CookieStore cookieStore = (CookieStore) HttpUtils.getInstance(context)
				.getHttpContext().getAttribute(ClientContext.COOKIE_STORE);
		if (null != cookieStore) {
			// Every cookie is checked, so if several are named PHPSESSID the last one wins. For
			// example, value abc gives SESSION_ID "PHPSESSID=abc".
			for (Cookie cookie : cookieStore.getCookies()) {
				if ("PHPSESSID".equals(cookie.getName())) {
					CommonParameters.SESSION_ID = cookie.getName() + "="
							+ cookie.getValue();
					Log.d(TAG, "SESSIONID updated");
				}
			}
		}
	}

	/** 退出登录 */
	public static void exit() {

		// Clears the session id, then the cached member, then finishes the activity held in
		// MainFrameworkActivity.instance, so that static must be set before exit is called.
		CommonParameters.SESSION_ID = null;

		WooApplication.getInstance().setMember(null);

		MainFrameworkActivity.instance.finish();
	}

	/** 退出微信登录，删除SharedPreferences文件  */
	public static void exitWx(Context context) {
		// Mode 0 is Context.MODE_PRIVATE. clear followed by commit removes every key in this
		// preferences file and writes the change synchronously.
		SharedPreferences sharedPreferences = context .getSharedPreferences("wx_unionid", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * 获得启动图
	 * @param context
	 * @param callback
	 */
	public static void getWelcomeImage(final Context context,
			final HttpUtils.IClientCallback callback){
		RequestParams p = new RequestParams();
		// put replaces any existing value for the key; this request sends its own version value,
		// separate from login's.
		p.put("version", "1_7");
		HttpUtils.post(context, WooAPI.WOO_WELCOME_IMAGE, p, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.d(TAG, responseString);
				try {
					// The generic WooBean.parse fills a WelcomeBean whose data holds a single
					// WelcomeMsgBean.
					WelcomeBean welcomeBean = WooBean.parse(responseString, WelcomeBean.class);
					callback.onSuccess(welcomeBean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable error) {
				callback.onFailure(error.getMessage());
			}
		});
		
	}
	
	/**
	 * 查看当前logo是否为最新
	 * @param context
	 * @param callback
	 */
	public static void isCrowdNew(final Context context, final HttpUtils.IClientCallback callback){
		RequestParams p = new RequestParams();
		p.put("version", "1_8");
		// isCrowdNew and isNearNew differ only in endpoint; both parse into NewBean, so one
		// callback type handles either.
		HttpUtils.post(context, WooAPI.WOO_CROWD_IS_NEW, p, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.d(TAG, responseString);
				try {
					NewBean newBean = WooBean.parse(responseString, NewBean.class);
					callback.onSuccess(newBean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable error) {
				callback.onFailure(error.getMessage());
			}
		});
	}
	
	/**
	 * 查看当前是否有最新的新惠
	 * @param context
	 * @param callback
	 */
	public static void isNearNew(final Context context,
			final HttpUtils.IClientCallback callback){
		RequestParams p = new RequestParams();
		p.put("version", "1_8");
		// Prints the endpoint to standard output in addition to the Log output below.
		System.out.println("near_url:::"+WooAPI.WOO_NEAR_IS_NEW);
		HttpUtils.post(context, WooAPI.WOO_NEAR_IS_NEW, p, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.d(TAG, responseString);
				try {
					// Parse failure goes to onError exactly as in isCrowdNew.
					NewBean newBean = WooBean.parse(responseString, NewBean.class);
					callback.onSuccess(newBean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable error) {
				callback.onFailure(error.getMessage());
			}
		});
	}

}
