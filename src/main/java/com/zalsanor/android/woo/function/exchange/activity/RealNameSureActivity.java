/*
 * Shows and edits a member's real-name details: name, phone and alipay account. onCreate reads the
 * realFlag extra and binds the views through initView, then loadData asks ExchangeServer for the
 * stored certification info and fills the fields when the status is "1". btnSaveRealName checks
 * that all three fields are filled in. It then encrypts the phone, the alipay account and the
 * device id with MCrypt, hex-encodes each one and posts them together with the plain name. A reply
 * with status "1" closes the screen.
 */
package com.zalsanor.android.woo.function.exchange.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.exchange.bean.RealNameBean;
import com.zalsanor.android.woo.function.exchange.bean.RealNameMsgBean;
import com.zalsanor.android.woo.function.exchange.server.ExchangeServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.PhoneInof;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.security.MCrypt;

import java.util.HashMap;
import java.util.Map;

public class RealNameSureActivity extends Activity {
	private static final String LOG_TAG=RealNameSureActivity.class.getSimpleName();
	
	private Context context;
	private EditText etName;
	private EditText etPhone;
	private EditText etPay;
	private Button btnRealName;
	/**
	 * Rebuilt as a new map on every save attempt, so no entries from an earlier attempt are
	 * carried over.
	 */
	private Map<String,String> param;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_name_sure);
		context = RealNameSureActivity.this;
		
		getIntent().getStringExtra("mids");
		String realFlag = getIntent().getStringExtra("realFlag");
		// Must run before the realFlag check, because btnRealName is only assigned inside
		// initView.
		initView();
		// When realFlag is "1", the submit button is hidden and made unclickable, so the details
		// can be viewed but not resubmitted from this screen. Any other value leaves the button
		// visible.
		if(realFlag.equals("1")){
			btnRealName.setClickable(false);
			btnRealName.setVisibility(View.GONE);
		}
		loadData();
	}

	private void initView() {
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText)findViewById(R.id.et_phone);
		etPay = (EditText)findViewById(R.id.et_pay);
		btnRealName = (Button)findViewById(R.id.btn_real_name);
	}
	private void loadData() {

		ExchangeServer.getMemberCertificInfo(context, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object json) {
				RealNameBean realNameBean = (RealNameBean) json;
				// Status "1" fills the fields from getData. Statuses "0" and "2" pass the server
				// message to T.showShort, and "99" passes a fixed disconnect text instead. Any
				// other status does nothing and leaves the fields empty.
				switch (realNameBean.getStatus()) {
				case "1":
					RealNameMsgBean msgBean = realNameBean.getData();
					etName.setText(msgBean.getTrueName());
					etPhone.setText(msgBean.getTel());
					etPay.setText(msgBean.getAlipay());
					break;
				case "0":
					T.showShort(context, realNameBean.getMsg());
					break;
				case "99":
					T.showShort(context, "服务器断开连接");
					break;
				case "2":
					T.showShort(context, realNameBean.getMsg());
					break;
				}
			}

			@Override
			public void onFailure(String result) {
				// Failures are only logged, so the fields stay empty and the user can still type
				// the details by hand.
				Log.e(LOG_TAG, "查询个人资料：" + result);
			}

			@Override
			public void onError(Exception e) {
				Log.e(LOG_TAG, "查询个人资料：", e);
			}
		});
	}

	public void btnSaveRealName(View v) {
		// The checks run in order: name, then phone, then alipay. Only the first empty field is
		// reported; for example, if both phone and alipay are empty, only the phone message
		// appears.
		if (TextUtils.isEmpty(etName.getText().toString())) {
			T.showShort(context, "请输入真实姓名");
		} else if (TextUtils.isEmpty(etPhone.getText().toString())) {
			T.showShort(context, "请输入手机号码");
		} else if(TextUtils.isEmpty(etPay.getText().toString())){
			T.showShort(context, "请输入支付宝帐号");
		} else {
			MCrypt mcrypt = new MCrypt();
			try{
				param = new HashMap<>();
				// The name goes out as plain text. The other three values each pass through
				// encrypt and then bytesToHex, and new String turns the hex result into the form
				// value.
				param.put("trueName", etName.getText().toString());
				String tel = new String(MCrypt.bytesToHex(mcrypt.encrypt(etPhone.getText().toString())));
				String alipay = new String(MCrypt.bytesToHex(mcrypt.encrypt(etPay.getText().toString())));
				// The device id is read from PhoneInof at save time, not when the screen opens.
				String imei = new String(MCrypt.bytesToHex((mcrypt.encrypt(new PhoneInof(context).getDeviceId()))));
				param.put("tel", tel);
				param.put("alipay", alipay);
				param.put("IMEI", imei);
				// If encryption throws, the request is never sent and a short failure message is shown.
				ExchangeServer.saveRealNameSure(context, param, new HttpUtils.IClientCallback() {
					@Override
					public void onSuccess(Object json) {
						WooBean bean = (WooBean)json;
						// Only status "1" finishes the activity. Statuses "0", "2" and "99" show
						// the server message and keep the form open for correction. Unknown
						// statuses do nothing.
						switch (bean.getStatus()) {
						case "0":
							T.showShort(context, bean.getMsg());
							break;
						case "1":
							T.showShort(context, bean.getMsg());
							finish();
							break;
						case "2":
							T.showShort(context, bean.getMsg());
							break;
						case "99":
							T.showShort(context, bean.getMsg());
							break;	
						}
					}
					
					@Override
					public void onFailure(String result) {
						// Only logged. The user sees no message and can press save again.
						Log.e(LOG_TAG, "保存实名信息资料：" + result);
					}
					
					@Override
					public void onError(Exception e) {
						Log.e(LOG_TAG, "保存实名信息资料：", e);						
					}
				});

			}catch(Exception e){
				e.printStackTrace();
				T.showShort(context, "保存实名信息失败，请重试");
			}			
		}		
	}
	
	public void btnBack(View v){
		// Closes the screen without saving, so any edits that were not submitted are dropped.
		finish();
	}
}
