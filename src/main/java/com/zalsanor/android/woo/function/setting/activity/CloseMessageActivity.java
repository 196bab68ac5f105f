/*
 * Lets the user choose which of four message categories to switch off, kept as a comma-separated
 * list of codes 1 to 4 in the application-wide setting string. onCreate binds the check boxes,
 * attaches the listener, then initValue ticks the boxes whose codes appear in the cached string.
 * saveMessageSetting rebuilds the code list from the ticked boxes and sends it through
 * SettingServer.closeMessage; statuses 0 and 99, a failure or an error write back the string
 * cached before the call.
 */
package com.zalsanor.android.woo.function.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.setting.server.SettingServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.List;

public class CloseMessageActivity extends Activity {
	private Context context;

	private CheckBox cbSysMsg;
	private CheckBox cbCrowdMsg;
	private CheckBox cbNearMsg;
	private CheckBox cbMoneyMsg;

	/**
	 * Filled in the order system, crowd, near, money; saveMessageSetting walks it in that order,
	 * which fixes the order of codes in the sent string.
	 */
	private List<CheckBox> checkBoxList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_close_message);
		context = this;
		
		initView();
		// initView must run first, since the later calls use the check box fields it assigns.
		initListener();
		initValue();
	}

	private void initView() {
		checkBoxList = new ArrayList<CheckBox>();

		cbSysMsg = (CheckBox) findViewById(R.id.cb_sys_msg);
		cbCrowdMsg = (CheckBox) findViewById(R.id.cb_crowd_msg);
		cbNearMsg = (CheckBox) findViewById(R.id.cb_near_msg);
		cbMoneyMsg = (CheckBox) findViewById(R.id.cb_money_msg);
		checkBoxList.add(cbSysMsg);
		checkBoxList.add(cbCrowdMsg);
		checkBoxList.add(cbNearMsg);
		checkBoxList.add(cbMoneyMsg);

	}

	private void initValue() {
		// Boxes are only ticked here, never unticked, and tokens other than exactly "1" to "4" are
		// ignored; a null or empty string leaves all four unchecked. Example: "1,3" ticks the
		// system and near boxes.
		String setMsg = WooApplication.getInstance().getSetMsg();
		if (null == setMsg || "".equals(setMsg)) {
			return;
		}
		String[] closeMsg = setMsg.split(",");
		if (null != closeMsg && closeMsg.length > 0) {
			for (String str : closeMsg) {
				if (str.equals("1")) {
					cbSysMsg.setChecked(true);
				} else if (str.equals("2")){
					cbCrowdMsg.setChecked(true);
				} else if (str.equals("3")){
					cbNearMsg.setChecked(true);
				} else if (str.equals("4")){
					cbMoneyMsg.setChecked(true);
				}
			}
		}
	}

	private void initListener() {
		cbSysMsg.setOnCheckedChangeListener(listener);
		cbCrowdMsg.setOnCheckedChangeListener(listener);
		cbNearMsg.setOnCheckedChangeListener(listener);
		cbMoneyMsg.setOnCheckedChangeListener(listener);
	}

	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
		}
	};

	/**
	 * Picks each ticked box's code by comparing its displayed text with fixed labels, so a box
	 * whose text matches none adds nothing. Ticking the first and third boxes builds "1,3," and
	 * sends "1,3"; ticking none sends an empty string.
	 */
	public void saveMessageSetting(View view) {
		String content = "";
		for (CheckBox checkBox : checkBoxList) {
			if (checkBox.isChecked()) {
				if (checkBox.getText().equals("系统消息")) {
					content += "1,";
				} else if (checkBox.getText().equals("筹众消息")){
					content += "2,";
				} else if (checkBox.getText().equals("活动消息")){
					content += "3,";
				} else if (checkBox.getText().equals("提现消息")){
					content += "4,";
				}
			}
		}
		String selClose ="";
		if(content.length() > 0){
			selClose = content.substring(0, content.length()-1);
		}
		// Read before the cached value is overwritten below, so the callbacks can restore it.
		final String previousSetMsg = WooApplication.getInstance().getSetMsg();
		SettingServer.closeMessage(this, selClose, new HttpUtils.IClientCallback() {
			
			@Override
			public void onSuccess(Object data) {
				WooBean bean = (WooBean)data;
				// Statuses 1 and 2 keep the new setting and only show the server message; any
				// unlisted status does nothing at all.
				switch (bean.getStatus()) {
				case "1":
					T.showShort(context, bean.getMsg());
					break;
				case "2":
					T.showShort(context, bean.getMsg());
					break;
				case "99":
					WooApplication.getInstance().setSetMsg(previousSetMsg);
					T.showShort(context, bean.getMsg());
					break;
				case "0":
					WooApplication.getInstance().setSetMsg(previousSetMsg);
					T.showShort(context, bean.getMsg());
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onFailure(String message) {
				WooApplication.getInstance().setSetMsg(previousSetMsg);
				T.showShort(context, message);
			}
			
			@Override
			public void onError(Exception e) {
				WooApplication.getInstance().setSetMsg(previousSetMsg);
				T.showShort(context, "服务器断开连接");
			}
		});
		
		// The cached setting is updated as soon as the request is sent, and put back if the request
		// fails.
		WooApplication.getInstance().setSetMsg(selClose);
	}

	public void btnBack(View view) {
		finish();
	}

}
