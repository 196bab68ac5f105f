/*
 * Lets the member view and save the delivery name, phone and address for one exchanged item,
 * identified by the goodsId intent extra. onCreate calls initView, which binds the three fields
 * and then triggers loadData. loadData requests the stored receipt info under the key "gids" and
 * fills the fields when the status is "1". btnSaveAcceptMsg sends the current field text with the
 * same gids to saveAcceptGoodsMsg and passes the server message on. The activity stays open after
 * saving.
 */
package com.zalsanor.android.woo.function.exchange.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.exchange.bean.SendGoodsAddressBean;
import com.zalsanor.android.woo.function.exchange.bean.SendGoodsAddressMsgBean;
import com.zalsanor.android.woo.function.exchange.server.ExchangeServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.HashMap;
import java.util.Map;

public class SendGoodsAddressActivity extends Activity {
	private static final String LOG_TAG=SendGoodsAddressActivity.class.getSimpleName();
	private Context context;
    private EditText etAcceptName;
    private EditText etPhone;
    private EditText etAcceptAddress;
	/**
	 * Replaced with a new map in both loadData and btnSaveAcceptMsg, so each request carries only
	 * its own keys.
	 */
	private Map<String,String> parm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_goods_address);
		context = SendGoodsAddressActivity.this;
		initView();
	}

	private void initView() {
		etAcceptName = (EditText)findViewById(R.id.et_accept_name);
		etPhone = (EditText)findViewById(R.id.et_phone);
		etAcceptAddress = (EditText)findViewById(R.id.et_accept_address);
		// Called only after the fields are bound, because the callback writes into them.
		loadData();
	}
	private void loadData() {
		String gids = getIntent().getStringExtra("goodsId");
		parm = new HashMap<>();
		parm.put("gids", gids);
		ExchangeServer.getAcceptGoodsMsg(context, parm, new HttpUtils.IClientCallback() {		
			@Override
			public void onSuccess(Object json) {
				SendGoodsAddressBean bean = (SendGoodsAddressBean)json;
				// The data is taken before the status is checked, but it is only used for status
				// "1". Status "0" and unknown statuses leave the fields as they are.
				SendGoodsAddressMsgBean msgBean = bean.getData();
				switch (bean.getStatus()) {
				case "0":
					break;
				case "1":
					etAcceptName.setText(msgBean.getName());
					etPhone.setText(msgBean.getTel());
					etAcceptAddress.setText(msgBean.getAddress());
					break;
				}
			}

			@Override
			public void onFailure(String result) {
				// A failed load is only logged, so the fields stay empty and the user can type the
				// values.
				Log.e(LOG_TAG, "获取会员收货信息：" + result);
			}

			@Override
			public void onError(Exception e) {
				Log.e(LOG_TAG, "获取会员收货信息：", e);
			}
		});		
	}

	public void btnSaveAcceptMsg(View v){
		// goodsId is read from the intent again rather than stored, so the load and the save use
		// the same id while the intent is unchanged.
		String gids = getIntent().getStringExtra("goodsId");
		parm = new HashMap<>();
		parm.put("gids", gids);
		// Field text is sent exactly as typed, including empty strings, because no input check
		// runs before this request.
		parm.put("name", etAcceptName.getText().toString());
		parm.put("tel", etPhone.getText().toString());
		parm.put("address", etAcceptAddress.getText().toString());
		ExchangeServer.saveAcceptGoodsMsg(SendGoodsAddressActivity.this, parm, new HttpUtils.IClientCallback() {		
			@Override
			public void onSuccess(Object json) {
				WooBean bean = (WooBean)json;
				// Status "0" is silent. Statuses "1", "2" and "99" show the server message. None
				// of them closes the screen.
				switch (bean.getStatus()) {
				case "0":			
					break;
				case "1":
					T.showShort(context, bean.getMsg());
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
				
			}

			@Override
			public void onError(Exception e) {
				Log.e(LOG_TAG, "获取会员当前信息异常", e);
			}
		});
	}
	
	public void btnBack(View v){
		// Leaves without saving, so unsaved edits are discarded.
		finish();
	}
	
}
