/*
 * Form screen that collects a name, phone number and city and submits them as a join request for
 * the project whose id comes in the launching intent's projectId extra. Tapping the apply button
 * runs checkData, which shows the first missing or short field as a toast. The fields then go to
 * BusinessProjectServer, and the screen closes after any callback outcome.
 */
package com.zalsanor.android.woo.function.business.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.business.server.BusinessProjectServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.HashMap;
import java.util.Map;

public class BusinessProjectApplyActivity extends Activity implements View.OnClickListener {
	private static final String LOG_TAG = BusinessProjectApplyActivity.class.getSimpleName();
	private Context mContext;

	private LinearLayout mLayout;
	private EditText mEtName;
	private EditText mEtTel;
	private EditText mEtCity;
	private Button mBtnApply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_project_apply);
		mContext = this;

		initView();
	}

	private void initView() {
		mLayout = (LinearLayout) findViewById(R.id.lLayout_business_project_apply);
		mEtName = (EditText) findViewById(R.id.et_business_project_apply_name);
		mEtTel = (EditText) findViewById(R.id.et_business_project_apply_telephone);
		mEtCity = (EditText) findViewById(R.id.et_business_project_apply_city);
		mBtnApply = (Button) findViewById(R.id.btn_business_project_apply);

		// Setting a click listener makes the layout clickable, so touches on the form are consumed
		// there and do not reach onTouchEvent; onClick ignores the layout's id.
		mLayout.setOnClickListener(this);
		mBtnApply.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_business_project_apply:
			apply();
			break;
		}
	}

	private void apply() {
		if (checkData()) {
			String name = mEtName.getText().toString();
			String tel = mEtTel.getText().toString();
			String city = mEtCity.getText().toString();
			// Null if the extra was not supplied; HashMap still stores it under projectId.
			String projectId = getIntent().getStringExtra("projectId");
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("projectId",  projectId);
			params.put("name",       name);
			params.put("tel",        tel);
			params.put("city",       city);
			
			BusinessProjectServer.applyBusinessProject(mContext, params, new HttpUtils.IClientCallback() {
				@Override
				public void onSuccess(Object data) {
					WooBean m = (WooBean) data;
					// Status 1 returns RESULT_OK with the original intent to the caller and shows
					// the server message. Status 99 only shows the message. Any other status shows
					// nothing, and the screen closes in every case.
					switch(m.getStatus()) {
					case "1":
						setResult(RESULT_OK, getIntent());
						T.showShort(mContext, m.getMsg());
						break;
					case "99":
						T.showShort(mContext, m.getMsg());
						break;
					}
					BusinessProjectApplyActivity.this.finish();
				}

				@Override
				public void onFailure(String message) {
					T.showShort(mContext, "申请加盟失败");
					Log.e(LOG_TAG, message);
					BusinessProjectApplyActivity.this.finish();
				}

				@Override
				public void onError(Exception exception) {
					T.showShort(mContext, "申请加盟失败");
					// String.valueOf turns a null exception message into the text null for the log
					// call.
					Log.e(LOG_TAG, String.valueOf(exception.getMessage()), exception);
					BusinessProjectApplyActivity.this.finish();
				}
			});
		}
	}

	/**
	 * Checks run in this order: name, empty phone, phone length, city. Only the first failure is
	 * shown. The phone check tests length only, so 1380013 (7 characters) fails while any text of
	 * 11 or more characters passes.
	 */
	private boolean checkData() {
		boolean result = false;

		if (TextUtils.isEmpty(mEtName.getText().toString())) {
			T.showShort(mContext, "请填写姓名");
		} else if (TextUtils.isEmpty(mEtTel.getText().toString())) {
			T.showShort(mContext, "请填写手机号");
		} else if (mEtTel.getText().toString().length() < 11) {
			T.showShort(mContext, this.getString(R.string.register_check_tel_length));
		} else if (TextUtils.isEmpty(mEtCity.getText().toString())) {
			T.showShort(mContext, "请填写城市");
		} else {
			result = true;
		}

		return result;
	}
}
