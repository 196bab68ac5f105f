/*
 * Collects a shipping address for claiming a level reward and submits it. On start it asks the
 * server for the member's default address and, on status "1", pre-fills the name, phone, address
 * and note fields. The save handler checks the three required fields. It then sends them with the
 * prizeId, Lv and exp extras that the launching activity put on the intent, as
 * GoodsDetailActivity.btnExchange does. A status "1" reply disables the save button and closes the
 * screen.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.bean.LevelGoodsAddressBean;
import com.zalsanor.android.woo.function.me.bean.LevelGoodsAddressMsgBean;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 获取商品时,填写收货地址
 */
public class GetGoodsActivity extends Activity {

	private static final String LOG_TAG = GetGoodsActivity.class
			.getSimpleName();
	private EditText etAcceptName;
	private EditText etPhone;
	private EditText etAcceptAddress;
	private EditText etAcceptAddressNote;
	private Button btnSave;
	private Context context;
	/**
	 * Rebuilt on every valid save, so each request carries only the current field values and
	 * intent extras.
	 */
	private Map<String, String> params;
	private Map<String, String> parm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_goods);

		// Set before initView because initView already starts loadData, which passes this context
		// to the request.
		context = this;

		initView();
		loadData();
	}

	private void initView() {
		etAcceptName = (EditText) findViewById(R.id.et_accept_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etAcceptAddress = (EditText) findViewById(R.id.et_accept_address);
		etAcceptAddressNote = (EditText) findViewById(R.id.et_accept_address_note);
		btnSave = (Button) findViewById(R.id.btn_save);

		loadData();
	}

	private void loadData() {
		MyMessageServer.getLevelDefaultAddress(context,
				new HttpUtils.IClientCallback() {

					@Override
					public void onSuccess(Object object) {
						LevelGoodsAddressBean bean = (LevelGoodsAddressBean) object;
						// Status "1" fills all four fields from the returned data. "99" shows a
						// fixed disconnection message, and any other status leaves the fields
						// unchanged.
						switch (bean.getStatus()) {
						case "1":
							LevelGoodsAddressMsgBean msgBean = bean.getData();
							etAcceptName.setText(msgBean.getName());
							etPhone.setText(msgBean.getTel());
							etAcceptAddress.setText(msgBean.getAddress());
							etAcceptAddressNote.setText(msgBean.getNote());
							break;
						case "99":
							T.showShort(context, "服务器断开连接");
							break;
						default:
							break;
						}
					}

					@Override
					public void onFailure(String error) {
						// Failures here are only logged, so the user sees no message and fills in
						// the form by hand.
						Log.e(LOG_TAG, "获取会员收货信息：" + error);
					}

					@Override
					public void onError(Exception e) {
						Log.e(LOG_TAG, "获取会员收货信息：", e);
					}
				});
	}

	/**
	 * 用户填写 收货地址信息
	 * 
	 * @param view
	 */
	public void btnSaveAcceptMsg(View view) {
		// Checks run in the order name, phone, address and stop at the first blank one, so only
		// one toast shows at a time. The note field is optional and may be sent empty.
		if (TextUtils.isEmpty(etAcceptName.getText().toString())) {
			T.showShort(context, "请输入收货人姓名");
		} else if (TextUtils.isEmpty(etPhone.getText().toString())) {
			T.showShort(context, "请输入手机号码");
		} else if (TextUtils.isEmpty(etAcceptAddress.getText().toString())) {
			T.showShort(context, "请输入收货地址");
		} else {
			System.err.println("lv:::" + getIntent().getStringExtra("Lv"));
			params = new HashMap<String, String>();
			// These three values come from the launching intent. If an extra is missing,
			// getStringExtra gives null and that null goes into the map as is.
			params.put("prizeId", getIntent().getStringExtra("prizeId"));
			params.put("Lv", getIntent().getStringExtra("Lv"));
			params.put("exp", getIntent().getStringExtra("exp"));
			params.put("name", etAcceptName.getText().toString());
			params.put("tel", etPhone.getText().toString());
			params.put("address", etAcceptAddress.getText().toString());
			params.put("note", etAcceptAddressNote.getText()
					.toString());
			// Failure and error callbacks log the problem and tell the user the request did not
			// complete.
			MyMessageServer.saveLevelGoodsAddressMessage(context, params,
					new HttpUtils.IClientCallback() {

						@Override
						public void onSuccess(Object object) {
							WooBean bean = (WooBean) object;
							// On "1" the button is greyed and made unclickable before finish, so
							// no second save is sent while the activity closes. "99" only shows
							// the server message, and other statuses do nothing.
							switch (bean.getStatus()) {
							case "1":
								T.showShort(context, bean.getMsg());
								btnSave.setClickable(false);
								btnSave.setBackgroundColor(Color.GRAY);
								finish();
								break;
							case "99":
								T.showShort(context, bean.getMsg());
								break;
							default:
								break;
							}
						}

						@Override
						public void onFailure(String error) {
							Log.e(LOG_TAG, "保存收货信息：" + error);
							T.showShort(context, "保存失败");
						}

						@Override
						public void onError(Exception e) {
							Log.e(LOG_TAG, "保存收货信息：", e);
							T.showShort(context, "保存失败");
						}
					});

		}
	}

	public void btnBack(View view) {
		finish();
	}
}
