/*
 * Drives the sign-up screen, which takes a phone number, password, SMS code, optional invitation
 * code and an agreement checkbox. initView pre-fills the phone field from the device's line number
 * and underlines the agreement text, and every click first checks connectivity through NetUtils.
 * sendSMS disables the code button, starts the inner TimeCount countdown and keeps the code from a
 * status "1" reply in sendCode. register validates with checkData, posts the form with sendCode
 * and the device ID through RegisterServer.register and, on success, logs the new member in
 * through LoginActivity.instance before returning RESULT_OK. The progress dialog is shown directly
 * and dismissed by message 1 on mHandler.
 */
package com.zalsanor.android.woo.function.register.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooMember;
import com.zalsanor.android.woo.entity.WooRegisterSendCode;
import com.zalsanor.android.woo.function.login.activity.LoginActivity;
import com.zalsanor.android.woo.function.register.server.RegisterServer;
import com.zalsanor.android.woo.jsonbean.WooMemberJsonBean;
import com.zalsanor.android.woo.jsonbean.WooRegisterSendCodeJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.NetUtils;
import com.zalsanor.android.woo.util.PhoneInof;
import com.zalsanor.android.woo.util.StringFunctionUtils;
import com.zalsanor.android.woo.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * (注册)
 */
public class RegisterActvity extends Activity implements View.OnClickListener {

	/** 日志tag */
	private static final String LOG_TAG = RegisterActvity.class.getSimpleName();
	// 打印对话框
	private ProgressDialog mProgressDialog;
	// 异步处理类
	private Handler mHandler;
	// 自定义计时器
	private TimeCount mTimeCount;
	// 上下文
	private Context mContext;
	// 用户输入密码，验证码，邀请码控件
	private EditText mEtTelephone;
	private EditText mEtPasswd;
	private EditText mEtMobileCode;
	private EditText mEtWooCode;
	// 获得手机验证码按钮
	private Button mBtnMobile;
	// 注册按钮
	private Button mBtnRegister;
	// 同意声明选择框
	private CheckBox mChkAgreement;
	// 声明连接
	private TextView mTvAgreement;
	// 参数集合类
	private Map<String, String> mParams;
	// 发送验证码
	private String sendCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mContext = this;
		initView();
		initHandler();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// 初始打印框
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getString(R.string.common_loading));
		// 自定义短信发送剩余时间类
		mTimeCount = new TimeCount(180000, 1000);
		// 控件加载
		mEtTelephone = (EditText) findViewById(R.id.et_register_input_telephone);
		mEtPasswd = (EditText) findViewById(R.id.et_register_input_passwd);
		mEtMobileCode = (EditText) findViewById(R.id.et_register_input_identify);
		mBtnMobile = (Button) findViewById(R.id.btn_register_input_identify);
		mEtWooCode = (EditText) findViewById(R.id.et_register_input_invitation_code);
		mBtnRegister = (Button) findViewById(R.id.btn_register);
		mChkAgreement = (CheckBox) findViewById(R.id.chk_register_input_agreement);
		mTvAgreement = (TextView) findViewById(R.id.tv_register_input_agreement);
		// 绑定监听器
		mBtnMobile.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
		mTvAgreement.setOnClickListener(this);
		// 获得手机信息
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// The device's line number, passed through StringFunctionUtils.filterTelephoneAreaCode,
		// pre-fills the phone field only when the result is non-empty; otherwise the field is left
		// for the user to fill.
		String phoneId = StringFunctionUtils.filterTelephoneAreaCode(tm.getLine1Number());
		if (!TextUtils.isEmpty(phoneId)) {
			mEtTelephone.setText(phoneId);
		}
		// Anti-aliasing plus the underline flag, OR-ed into the existing paint flags so the others
		// are kept, make the agreement text look like a link.
		mTvAgreement.getPaint().setAntiAlias(true);
		mTvAgreement.getPaint().setFlags(mTvAgreement.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

	}

	// 初始化异步处理类
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Same message scheme as the password-reset screen: what 0 shows the dialog, what 1
		// dismisses it, and the no-Looper constructor ties handling to the main thread that runs
		// onCreate.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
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
		// With no connection every click, the agreement link included, only shows a toast and
		// nothing else runs.
		if (!NetUtils.isConnected(mContext)) {
			T.showShort(mContext, R.string.common_network_isnot_available);
		} else {
			switch (v.getId()) {
			case R.id.btn_register_input_identify:
				// 发送验证码
				sendSMS();
				break;
			case R.id.tv_register_input_agreement:
				// ACTION_VIEW on an http Uri hands the agreement page to whichever browser the
				// system resolves.
				Intent intent = new Intent();
				// 跳转到浏览器
				intent.setAction(Intent.ACTION_VIEW);
				Uri url = Uri.parse("http://www.agreement-host.example/shop/document-agreement.html");
				intent.setData(url);
				startActivity(intent);
				break;
			case R.id.btn_register:
				register();
				break;
			}
		}
	}

	/**
	 * 检验信息，比如手机号，密码
	 * 
	 * @return true or fale
	 */
	private boolean checkData() {
		// Only the first failure is shown, in this order: phone blank, phone under 11 characters,
		// password blank, password under 6 characters, code blank, box unchecked; so an unchecked
		// agreement box is reported only once every field passes.
		boolean flag = false;
		if (TextUtils.isEmpty(mEtTelephone.getText())) {
			T.showShort(mContext, getString(R.string.register_check_tel_blank));
		} else if (mEtTelephone.getText().length() < 11) {
			T.showShort(mContext, getString(R.string.register_check_tel_length));
		} else if (TextUtils.isEmpty(mEtPasswd.getText())) {
			T.showShort(mContext, getString(R.string.register_check_passwd_blank));
		} else if (mEtPasswd.getText().length() < 6) {
			T.showShort(mContext, getString(R.string.register_check_passwd_length));
		} else if (TextUtils.isEmpty(mEtMobileCode.getText())) {
			T.showShort(mContext, getString(R.string.register_check_identify_blank));
		} else if (!mChkAgreement.isChecked()) {
			T.showShort(mContext, getString(R.string.register_check_agreement));
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 短信发送
	 */
	private void sendSMS() {
		// telephone is final because the anonymous callbacks below log it.
		final String telephone = mEtTelephone.getText().toString();
		if (TextUtils.isEmpty(telephone)) {
			T.showShort(mContext, getString(R.string.register_check_tel_blank));
		} else if (mEtTelephone.getText().length() < 11) {
			T.showShort(mContext, getString(R.string.register_check_tel_length));
		} else {
			// The button is made unclickable before the request; TimeCount keeps it so on every
			// tick until onFinish restores it.
			mBtnMobile.setClickable(false);
			mTimeCount.start();
			// Passes false where the password-reset screen passes true for the same request.
			RegisterServer.sendSMS(mContext, telephone, false, new HttpUtils.IClientCallback() {
				@Override
				public void onSuccess(Object data) {
					WooRegisterSendCodeJsonBean bean = (WooRegisterSendCodeJsonBean) data;
					switch (bean.getStatus()) {
					// Only a status "1" reply sets sendCode, which register later sends back; it
					// stays null until such a reply arrives.
					case "1":
						T.showShort(mContext, bean.getMsg());
						WooRegisterSendCode wooSendCode = bean.getData();
						sendCode = wooSendCode.getSendCode();
						break;
					// Rejected statuses show the server message, then cancel plus a direct
					// onFinish reset the button at once instead of after the remaining countdown.
					case "2":
					case "99":
					case "98":
						T.showShort(mContext, bean.getMsg());
						mTimeCount.cancel();
						mTimeCount.onFinish();
						break;
					default:
						break;
					}
				}

				@Override
				public void onFailure(String message) {
					// Transport failure and exception paths log the phone number, show a fixed
					// disconnect message and reset the countdown the same way.
					Log.e(LOG_TAG, "发送验证码失败：" + telephone + " / " + message);
					T.showShort(mContext, "服务器断开连接");
					mTimeCount.cancel();
					mTimeCount.onFinish();
				}

				@Override
				public void onError(Exception e) {
					Log.e(LOG_TAG, "发送验证码失败：" + telephone, e);
					T.showShort(mContext, "服务器断开连接");
					mTimeCount.cancel();
					mTimeCount.onFinish();
				}
			});
		}
	}

	/**
	 * 用户注册
	 */
	private void register() {
		// Values are read before validation; checkData re-reads the views itself.
		final String tel = mEtTelephone.getText().toString();
		final String passwd = mEtPasswd.getText().toString();
		String mobileCode = mEtMobileCode.getText().toString();
		String wooCode = mEtWooCode.getText().toString();
		if (checkData()) {
			mParams = new HashMap<String, String>();
			// tel, mobileCode and passwd are sent as typed; nickName is always empty and wooCode
			// is empty when no invitation code was entered.
			mParams.put("tel", tel);
			mParams.put("mobileCode", mobileCode);
			mParams.put("passwd", passwd);
			mParams.put("nickName", "");
			mParams.put("sendCode", sendCode);
			// PhoneInof supplies the device identifier sent under the IMEI key.
			PhoneInof mPhoneInfo = new PhoneInof(mContext);
			mParams.put("IMEI", mPhoneInfo.getDeviceId());
			if (TextUtils.isEmpty(wooCode)) {
				mParams.put("wooCode", "");
			} else {
				mParams.put("wooCode", wooCode);
			}
			// Shown directly because register runs from a click on the UI thread.
			mProgressDialog.show();
			RegisterServer.register(mContext, mParams, new HttpUtils.IClientCallback() {
				@Override
				public void onSuccess(Object data) {
					WooMemberJsonBean memberBean = (WooMemberJsonBean) data;
					switch (memberBean.getStatus()) {
					case "1":
						WooMember member = memberBean.getData();
						// The returned member gets the typed password, so loginWooServer on the
						// next lines receives the same credentials the user just registered with.
						member.setMemberPasswd(passwd);
						mHandler.sendEmptyMessage(1);
						// Relies on the static LoginActivity.instance being non-null when a
						// successful reply arrives.
						LoginActivity.instance.loginWooServer(member.getTel(), member.getMemberPasswd());
						// RESULT_OK with the launching intent tells a caller that started this
						// screen for a result that registration succeeded; finish then closes it.
						setResult(Activity.RESULT_OK, getIntent());
						finish();
						break;
					// Statuses "2", "3", "4" and "99" each show the server message and keep the
					// form open; any other status shows nothing.
					case "2":
						T.showShort(mContext, memberBean.getMsg());
						break;
					case "3":
						T.showShort(mContext, memberBean.getMsg());
						break;
					case "4":
						T.showShort(mContext, memberBean.getMsg());
						break;
					case "99":
						T.showShort(mContext, memberBean.getMsg());
						break;
					default:
						break;
					}
					// Posted after the switch so the dialog closes for every status.
					mHandler.sendEmptyMessage(1);
				}

				@Override
				public void onFailure(String message) {
					mHandler.sendEmptyMessage(1);
					T.showShort(mContext, "服务器断开连接");
					Log.e(LOG_TAG, message);
				}

				@Override
				public void onError(Exception e) {
					mHandler.sendEmptyMessage(1);
					T.showShort(mContext, "服务器断开连接");
					Log.e(LOG_TAG, String.valueOf(e.getMessage()), e);
				}
			});
		}
	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void btnBack(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops TimeCount from touching mBtnMobile after the screen is destroyed.
		mTimeCount.cancel();
		super.onDestroy();
	}

	/**
	 * 这是一个自定义短信发送剩余时间类
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Created in initView with 180000 ms total and 1000 ms steps, started by sendSMS, and
		 * cancelled by the rejection paths and onDestroy.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Set unclickable again on every tick so the button stays disabled for the whole
			// countdown.
			mBtnMobile.setClickable(false);
			// Integer division truncates: with 179500 ms left the label shows 179 seconds.
			mBtnMobile.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}

		@Override
		public void onFinish() {
			// Also called directly right after cancel by sendSMS's rejection and failure paths, so
			// the label and clickability reset at once rather than after 180 seconds.
			mBtnMobile.setText(mContext.getString(R.string.register_get_identify));
			mBtnMobile.setClickable(true);
		}
	}
}
