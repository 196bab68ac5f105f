/*
 * Completes a WeChat sign-in by either binding the WeChat identity to an existing phone and
 * password account or continuing without binding, then logging the user in. Both buttons read the
 * WeChat fields from the launching Intent's extras into a fresh param map and send it through
 * LoginServer.wxBoundUser. They differ in the "way" value and in whether the phone and password
 * are sent. A status of "1" chains into loginWooServer, which stores the member on the
 * WooApplication singleton before calling loginHx. loginHx logs into EMChatManager and opens
 * MainFrameworkActivity only when that login succeeds.
 */
package com.zalsanor.android.woo.function.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.entity.WooMember;
import com.zalsanor.android.woo.function.login.server.LoginServer;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.jsonbean.WooMemberJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信账号绑定或不绑定已有用户后登录
 */
public class BoundUserActivity extends Activity {
	private final static String LOG_TAG = BoundUserActivity.class.getSimpleName();

	private Context context;
	// 获取获取微信信息
	private String unionid, headimgurl, nickname, openid;
	/**
	 * Replaced with a new map on every button tap, so it only ever holds the most recent request.
	 */
	private Map<String, String> param;
	// 页面组件
	private EditText etBoundPhone, etBoundPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bound_user);
		context = BoundUserActivity.this;
		// 初始化页面组件
		initView();
	}

	private void initView() {
		// edittext 组件
		etBoundPhone = (EditText) findViewById(R.id.et_bound_phone);
		etBoundPassword = (EditText) findViewById(R.id.et_bound_password);
	}

	/**
	 * Sends a request only when isNull returns true, meaning both the phone and password fields
	 * hold text; otherwise isNull has already shown a toast.
	 */
	public void btnBoundUser(View v) {
		if (isNull()) {
			// 获取获取微信信息
			unionid = getIntent().getStringExtra("unionid");
			nickname = getIntent().getStringExtra("nickName");
			openid = getIntent().getStringExtra("openId");
			headimgurl = getIntent().getStringExtra("headimgurl");
			// With "way" set to "1", the typed tel and password are sent along with the WeChat
			// fields.
			param = new HashMap<>();
			param.put("openId", openid);
			param.put("unionid", unionid);
			param.put("nickName", nickname);
			param.put("nickName", nickname);
			param.put("headerImg", headimgurl);
			param.put("way", "1");
			param.put("tel", etBoundPhone.getText().toString());
			param.put("password", etBoundPassword.getText().toString());
			LoginServer.wxBoundUser(context, param, new HttpUtils.IClientCallback() {
				@Override
				public void onSuccess(Object object) {
					WooMemberJsonBean memberJsonBean = (WooMemberJsonBean) object;
					// Statuses other than "1", "0" and "99" fall through the switch and show
					// nothing to the user.
					switch (memberJsonBean.getStatus()) {
					// 成功
					case "1":
						WooMember wooMember = memberJsonBean.getData();
						T.showShort(context, memberJsonBean.getMsg());
						// 绑定成功跳转主界面
						loginWooServer(wooMember.getMemberName(), etBoundPassword.getText().toString());
						break;
					case "0":
						T.showShort(context, memberJsonBean.getMsg());
						break;
					case "99":
						T.showShort(context, memberJsonBean.getMsg());
						break;
					}
				}

				@Override
				public void onFailure(String error) {
					T.showShort(context, error);
				}

				@Override
				public void onError(final Exception e) {
					// Only this error path wraps its toast in runOnUiThread; the success and
					// failure callbacks show toasts directly.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							T.showShort(context, "服务器断开连接");
							Log.e(LOG_TAG, "绑定失败", e);
						}
					});
				}
			});
		}
	}

	/**
	 * Sends the same WeChat fields with "way" set to "0" and no tel or password; no isNull check
	 * runs, so it works with empty fields.
	 */
	public void btnUnBoundUser(View v) {
		// 获取获取微信信息
		unionid = getIntent().getStringExtra("unionid");
		nickname = getIntent().getStringExtra("nickName");
		openid = getIntent().getStringExtra("openId");
		headimgurl = getIntent().getStringExtra("headimgurl");
		param = new HashMap<>();
		param.put("openId", openid);
		param.put("unionid", unionid);
		param.put("nickName", nickname);
		param.put("headerImg", headimgurl);
		param.put("way", "0");
		LoginServer.wxBoundUser(context, param, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object object) {
				WooMemberJsonBean memberJsonBean = (WooMemberJsonBean) object;
				switch (memberJsonBean.getStatus()) {
				// 成功
				case "1":
					WooMember wooMember = memberJsonBean.getData();
					T.showShort(context, memberJsonBean.getMsg());
					// 绑定成功跳转主界面
					loginWooServer(wooMember.getMemberName(), "111111");
					break;
				case "0":
					T.showShort(context, memberJsonBean.getMsg());
					break;
				case "99":
					T.showShort(context, memberJsonBean.getMsg());
					break;
				}
			}

			@Override
			public void onFailure(String error) {
				T.showShort(context, error);
			}

			@Override
			public void onError(final Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						T.showShort(context, "服务器断开连接");
						Log.e(LOG_TAG, "绑定失败", e);
					}
				});
			}
		});
	}

	// 服务器登录
	public void loginWooServer(final String userAccount, final String userPasswd) {
		// On status "1", stores the account, password, member and member id before calling
		// loginHx, so the chat login and later screens see this user. Statuses "0", "4", "5" and
		// "99" show the server message; any other status does nothing.
		LoginServer.login(context, userAccount, userPasswd, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object object) {
				WooMemberJsonBean memberJsonBean = (WooMemberJsonBean) object;
				switch (memberJsonBean.getStatus()) {
				// 成功
				case "1":
					WooMember member = memberJsonBean.getData();
					// 保存登录用户信息
					WooApplication.getInstance().setLoginUserAccount(userAccount);
					WooApplication.getInstance().setLoginPasswd(userPasswd);
					WooApplication.getInstance().setMember(member);
					WooApplication.getInstance().setMemberId(member.getMemberId());
					// 环信登录
					loginHx();
					break;
				case "0":
				case "4":
				case "5":
				case "99":
					T.showShort(context, memberJsonBean.getMsg());
					Log.e(LOG_TAG, "登录名: " + userAccount + " / " + memberJsonBean.getMsg());
					break;
				}
			}

			@Override
			public void onFailure(final String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						T.showShort(context, "服务器断开连接");
						Log.e(LOG_TAG, "登录链接失败：" + error);
					}
				});
			}

			@Override
			public void onError(final Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						T.showShort(context, "服务器断开连接");
						Log.e(LOG_TAG, "登录名: " + userAccount, e);
					}
				});
			}
		});
	}

	// 环信登录
	private void loginHx() {
		// Reads the chat credentials from WooApplication; the values are captured as final so both
		// callbacks can log the id.
		final String hxId = WooApplication.getInstance().getHxId();
		final String passwd = WooApplication.getInstance().getHxPassword();
		EMChatManager.getInstance().login(hxId, passwd, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Switches to the UI thread before starting MainFrameworkActivity. Calling finish
				// afterward removes this screen, so Back does not return to it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 环信登录成功
						Intent intent = new Intent(context, MainFrameworkActivity.class);
						startActivity(intent);
						Log.e(LOG_TAG, "环信ID：" + hxId);
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						T.showShort(context, "登录失败");
						Log.e(LOG_TAG, "环信ID：" + hxId);
						Log.e(LOG_TAG, message);
					}
				});
			}
		});
	}

	/**
	 * 
	 * 功能: 判断手机号和密码是否为非空
	 */
	private boolean isNull() {
		// Returns true only when both fields are non-empty. The phone is checked first: with both
		// empty, only "手机号不能为空" is shown, and with only the password empty, "密码不能为空" is shown.
		boolean flag = false;
		String strPhone = etBoundPhone.getText().toString();
		String strPassword = etBoundPassword.getText().toString();
		if (TextUtils.isEmpty(strPhone)) {
			T.showShort(context, "手机号不能为空");
		} else if (TextUtils.isEmpty(strPassword)) {
			T.showShort(context, "密码不能为空");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 点击返回键
	 */
	public void btnBack(View v) {
		// Closes the screen without sending any request.
		finish();
	}
}
