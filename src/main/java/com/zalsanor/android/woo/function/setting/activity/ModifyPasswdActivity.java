/*
 * Changes the signed-in member's login password. The confirm button's click reaches btnConfirm,
 * which reads the three fields, validates them in checkData and, only when that passes, sends the
 * member id with the old and new passwords through SettingServer.modifyPasswd. On status 1 the
 * cached login password is cleared and the screen closes; statuses 99, 0 and 98 only show the
 * server message, a failure shows a fixed string and logs the message, and an error is only
 * logged.
 */
package com.zalsanor.android.woo.function.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.setting.server.SettingServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

/** 修改登录密码 */
public class ModifyPasswdActivity extends Activity implements View.OnClickListener {
	private static final String LOG_TAG = ModifyPasswdActivity.class
			.getSimpleName();
	private Context mContext;

	private EditText mEtOldPasswd;
	private EditText mEtNewPasswd;
	private EditText mEtConfirmPasswd;

	private Button mBtnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_passwd);
		mContext = this;

		initView();
	}

	private void initView() {
		mEtOldPasswd = (EditText) findViewById(R.id.et_modify_passwd_old);
		mEtNewPasswd = (EditText) findViewById(R.id.et_modify_passwd_new);
		mEtConfirmPasswd = (EditText) findViewById(R.id.et_modify_passwd_confirm);

		mBtnConfirm = (Button) findViewById(R.id.btn_modify_passwd);
		mBtnConfirm.setOnClickListener(this);
	}

	// *************************监听***************************

	/** 修改 */
	public void btnConfirm() {
		String oldPasswd = mEtOldPasswd.getText().toString();
		String newPasswd = mEtNewPasswd.getText().toString();
		String confirmPasswd = mEtConfirmPasswd.getText().toString();
		if (checkData(oldPasswd, newPasswd, confirmPasswd)) {
			String memberId = WooApplication.getInstance().getMemberId();
			SettingServer.modifyPasswd(mContext, memberId, oldPasswd,
					newPasswd, new HttpUtils.IClientCallback() {

						@Override
						public void onSuccess(Object data) {
							WooBean bean = (WooBean) data;
							switch (bean.getStatus()) {
							case "1":
								T.showShort(mContext, bean.getMsg());
								// Clears the cached login password before closing, so checkData on
								// a later visit compares the old password with whatever value is
								// cached by then.
								WooApplication.getInstance().setLoginPasswd(null);
								finish();
								break;
							case "99":
								T.showShort(mContext, bean.getMsg());
								break;
							case "0":
								T.showShort(mContext, bean.getMsg());
								break;
							case "98":
								T.showShort(mContext, bean.getMsg());
								break;
							default:
								break;
							}
						}

						@Override
						public void onFailure(String message) {
							// The server's failure text goes only to the log; the user sees the
							// string resource.
							T.showShort(mContext,
									getString(R.string.modify_passwd_error));
							Log.e(LOG_TAG, message);
						}

						@Override
						public void onError(Exception e) {
							Log.e(LOG_TAG, "修改密码解析返回结果异常", e);
						}
					});
		}
	}

	/**
	 * 验证数据
	 */
	private boolean checkData(String oldPasswd, String newPasswd,
			String confirmPasswd) {
		// Checks stop at the first failure and show one toast: empty old, new and confirm fields,
		// then the old password against the cached login password, then a minimum length of six,
		// then new differing from old, then the confirmation matching. Example: a correct old
		// password with new "abc12" fails on length before the confirmation is compared. Returns
		// true only when every check passes.
		boolean flag = false;
		if (TextUtils.isEmpty(oldPasswd)) {
			T.showShort(mContext, "请输入旧密码");
		} else if (TextUtils.isEmpty(newPasswd)) {
			T.showShort(mContext, "请输入新密码");
		} else if (TextUtils.isEmpty(confirmPasswd)) {
			T.showShort(mContext, "请输入确认密码");
		} else {
			String passwd = WooApplication.getInstance().getLoginPasswd();
			if (!oldPasswd.equals(passwd)) {
				T.showShort(mContext, "旧密码不正确，请重新输入");
			} else if(newPasswd.length() < 6){
				T.showShort(mContext, "密码太短了，请重新填写");
			} else if (oldPasswd.equals(newPasswd)) {
				T.showShort(mContext, "新密码不可与原密码相同，请重新输入");
			} else if (!newPasswd.equals(confirmPasswd)) {
				T.showShort(mContext, "新密码输入不一致，请重新输入");
			} else {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_modify_passwd:// 修改
				btnConfirm();
				break;
		}
	}

	public void btnBack(View view) {
		finish();
	}
}
