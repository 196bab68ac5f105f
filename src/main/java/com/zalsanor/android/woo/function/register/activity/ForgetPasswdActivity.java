/*
 * Drives a password-reset screen where the user types a phone number, requests an SMS code, then
 * submits that code with a new password. sendSMS asks RegisterServer for a code, makes the send
 * button unclickable and starts a 180-second SMSTimeCount countdown. On a status "1" reply it
 * keeps the server-returned code and phone in returnSendCode and returnSendTel. complete validates
 * the form through checkData, encrypts the new password, the typed code and both kept values with
 * MCrypt, hex-encodes them and posts them through RegisterServer.forgetPasswd. The progress dialog
 * is shown directly before the request and dismissed by posting message 1 to mHandler from each
 * callback.
 */
package com.zalsanor.android.woo.function.register.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooRegisterSendCode;
import com.zalsanor.android.woo.function.register.server.RegisterServer;
import com.zalsanor.android.woo.function.register.server.SMSTimeCount;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.jsonbean.WooRegisterSendCodeJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.security.MCrypt;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * (找回密码)
 */
public class ForgetPasswdActivity extends Activity implements View.OnClickListener {

	/** 日志tag */
	private static final String TAG = ForgetPasswdActivity.class.getSimpleName();
	// UI控件
	private EditText mEtTel;
	private EditText mEtIdentify;
	private EditText mEtPasswd;
	private Button mBtnSendSMS;
	private Button mBtnComplete;
	// 自定义控件类
	private SMSTimeCount mTimeCount;
	// 打印框类
	private ProgressDialog mProgressDialog;
	// 上下文
	private Context mContext;
	// 参数集合
	private Map<String, String> mParams;
	// 异步处理类
	private Handler mHandler;
	// 返回短信验证码
	private String returnSendCode;
	// 返回合法手机号
	private String returnSendTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_passwd);
		mContext = this;
		initView();
		initHandler();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// 初始化打印框
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getString(R.string.common_loading));
		// 初始化控件
		mEtTel = (EditText) findViewById(R.id.et_forget_passwd_tel);
		mEtIdentify = (EditText) findViewById(R.id.et_forget_passwd_identify);
		mEtPasswd = (EditText) findViewById(R.id.et_forget_passwd_new_passwd);
		mBtnSendSMS = (Button) findViewById(R.id.btn_forget_passwd_identify);
		mBtnComplete = (Button) findViewById(R.id.btn_forget_passwd_complete);
		// 绑定监听器
		mBtnSendSMS.setOnClickListener(this);
		mBtnComplete.setOnClickListener(this);
		// 短信发送剩余时间处理
		mTimeCount = new SMSTimeCount(mContext, mBtnSendSMS, 180000, 1000);
	}

	// 初始化异步处理类
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// A Handler built with no Looper argument binds to the thread running onCreate, the main
		// thread, so network callbacks can post message 1 from any thread and the dialog is still
		// dismissed on the UI thread; what 0 shows the dialog, what 1 dismisses it, and other
		// values are ignored.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Messages arriving while the handling thread is interrupted are dropped without
				// touching the dialog.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						mProgressDialog.show();
						break;
					case 1:
						mProgressDialog.dismiss();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_forget_passwd_identify:
			// 验证号码获取
			sendSMS();
			break;
		case R.id.btn_forget_passwd_complete:
			// 完成
			complete();
			break;

		default:
			break;
		}
	}

	/**
	 * 手机短信验证码
	 */
	private void sendSMS() {
		String telephone = mEtTel.getText().toString();
		// The length test only sets a minimum: a 10-character entry is rejected, while any entry
		// of 11 or more characters passes and goes to the server unchanged.
		if (TextUtils.isEmpty(telephone)) {
			T.showShort(mContext, getString(R.string.register_check_tel_blank));
		} else if (mEtTel.getText().length() < 11) {
			T.showShort(mContext, getString(R.string.register_check_tel_length));
		} else {
			// The button is made unclickable before the request so repeated taps do not send
			// further codes while the countdown runs.
			mBtnSendSMS.setClickable(false);
			mTimeCount.start();
			RegisterServer.sendSMS(mContext, telephone, true, new HttpUtils.IClientCallback() {
				@Override
				public void onSuccess(Object data) {
					WooRegisterSendCodeJsonBean bean = (WooRegisterSendCodeJsonBean) data;
					switch (bean.getStatus()) {
					// Only a status "1" reply fills returnSendCode and returnSendTel; until then
					// both stay null, and each later successful send overwrites them.
					case "1":
						T.showShort(mContext, bean.getMsg());
						WooRegisterSendCode wooSendCode = bean.getData();
						returnSendCode = wooSendCode.getSendCode();
						returnSendTel = wooSendCode.getTel();
						break;
					// Statuses "2", "98" and "99" show the server message and end the countdown at
					// once: cancel stops further ticks and the direct onFinish call runs the
					// timer's finish handling now instead of after the remaining time.
					case "2":
					case "99":
					case "98":
						T.showShort(mContext, bean.getMsg());
						mTimeCount.cancel();
						mTimeCount.onFinish();
						break;
					// Any other status leaves the countdown running and keeps the previous code
					// values.
					default:
						break;
					}
				}

				@Override
				public void onFailure(String message) {
					// Transport failure and exception paths match the rejected-status case: log
					// with the phone number, show a fixed disconnect message and reset the
					// countdown.
					Log.e(TAG, "发送验证码失败：" + telephone + " / " + message);
					T.showShort(mContext, "服务器断开连接");
					mTimeCount.cancel();
					mTimeCount.onFinish();
				}

				@Override
				public void onError(Exception e) {
					Log.e(TAG, "发送验证码失败：" + telephone, e);
					T.showShort(mContext, "服务器断开连接");
					mTimeCount.cancel();
					mTimeCount.onFinish();
				}
			});
		}
	}

	/**
	 * 检验信息，比如手机号，密码
	 * 
	 * @return true or fale
	 */
	private boolean checkData() {
		// Checks run in a fixed order and only the first failure is shown: phone blank, phone
		// under 11 characters, password blank, password under 6 characters, code blank; e.g. an
		// 11-digit phone, a 5-character password and an empty code report only the password
		// length.
		boolean flag = false;
		if (TextUtils.isEmpty(mEtTel.getText())) {
			T.showShort(mContext, getString(R.string.register_check_tel_blank));
		} else if (mEtTel.getText().length() < 11) {
			T.showShort(mContext, getString(R.string.register_check_tel_length));
		} else if (TextUtils.isEmpty(mEtPasswd.getText())) {
			T.showShort(mContext, getString(R.string.register_check_passwd_blank));
		} else if (mEtPasswd.getText().length() < 6) {
			T.showShort(mContext, getString(R.string.register_check_passwd_length));
		} else if (TextUtils.isEmpty(mEtIdentify.getText())) {
			T.showShort(mContext, getString(R.string.register_check_identify_blank));
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 完成找回
	 */
	private void complete() {
		// Fields are read before validation; checkData reads the views again itself, so these
		// copies are used only once it passes.
		final String tel = mEtTel.getText().toString();
		final String passwd = mEtPasswd.getText().toString();
		String sendCode = mEtIdentify.getText().toString();
		if (checkData()) {
			try {
				// Every value goes through the same MCrypt instance and bytesToHex, so the four
				// protected parameters travel as hex text while tel goes as typed.
				MCrypt mcrypt = new MCrypt();
				mParams = new HashMap<String, String>();
				mParams.put("tel", tel);
				mParams.put("passwd", MCrypt.bytesToHex(mcrypt.encrypt(passwd)));
				mParams.put("sendCode", MCrypt.bytesToHex(mcrypt.encrypt(sendCode)));
				// telsendCode and sendtel carry the code and phone the server returned on the last
				// status "1" send, not what the user typed.
				mParams.put("telsendCode", MCrypt.bytesToHex(mcrypt.encrypt(returnSendCode)));
				mParams.put("sendtel", MCrypt.bytesToHex(mcrypt.encrypt(returnSendTel)));
				// Shown directly rather than through message 0, since complete runs from a click
				// on the UI thread.
				mProgressDialog.show();
				RegisterServer.forgetPasswd(mContext, mParams, new HttpUtils.IClientCallback() {
					@Override
					public void onSuccess(Object data) {
						WooBean bean = (WooBean) data;
						switch (bean.getStatus()) {
						// Only status "1" closes the screen; every other status just shows the
						// server message and leaves the form for another attempt.
						case "1":
							T.showShort(mContext, bean.getMsg());
							finish();
							break;
						case "0":
						case "98":
						case "99":
							T.showShort(mContext, bean.getMsg());
							break;
						default:
							T.showShort(mContext, bean.getMsg());
							break;
						}
						// Posted after the switch so the dialog is dismissed for every status,
						// including the one that called finish.
						mHandler.sendEmptyMessage(1);
					}

					@Override
					public void onFailure(String msg) {
						mHandler.sendEmptyMessage(1);
						T.showShort(mContext, "服务器断开连接");
						Log.e(TAG, msg);
					}

					@Override
					public void onError(Exception e) {
						mHandler.sendEmptyMessage(1);
						T.showShort(mContext, "服务器断开连接");
						Log.e(TAG, String.valueOf(e.getMessage()), e);
					}
				});
			} catch (Exception e) {
				// An exception thrown while encrypting stops before the dialog is shown and before
				// any request is sent; it is only printed to standard error.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void btnBack(View view) {
		// The public View-taking signature matches what an android:onClick layout attribute
		// requires; it closes the screen without sending anything.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending countdown ticks once the screen is gone.
		mTimeCount.cancel();
		super.onDestroy();
	}
}
