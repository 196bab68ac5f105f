/*
 * Shows the withdrawal request form and sends it to the server through ExtractMoneyServer.
 * onCreate binds the views and then calls loadData, whose callback fills the balance, account,
 * name and phone fields from the server reply. btnSubmitApply reads the fields into the shared
 * param map, checks that the amount is at least 2, and sends the save request. The submit button
 * is disabled while a request is pending and stays disabled only after a reply with status "1".
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.bean.SalaryApplyBean;
import com.zalsanor.android.woo.function.me.bean.SalaryApplyMsgBean;
import com.zalsanor.android.woo.function.me.server.ExtractMoneyServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.security.MCrypt;

import java.util.HashMap;
import java.util.Map;

public class ExtractApplyActivity extends Activity {

	private static final String			LOG_TAG	= ExtractApplyActivity.class.getSimpleName();

	/**
	 * 提现金额
	 */
	private EditText					etExtractMoney;
	/**
	 * 当前余额
	 */
	private TextView					tvExtractMoneyNowYuan;
	/**
	 * 支付宝姓名
	 */
	private EditText					etExtractMoneyPayName;
	/**
	 * 支付宝账号
	 */
	private EditText					tvExtractMoneyPayCode;
	/**
	 * 备注
	 */
	private EditText					etExtractMoneyPayNote;
	/**
	 * 手机号
	 */
	private EditText					etExtractMoneyPayPhone;
	/**
	 * 绑定手机号
	 */
	private TextView					tvBoundPhone;
	/**
	 * 提交按钮
	 */
	private Button						btnExtractSubmit;

	private Context						context;

	/**
	 * Created by whichever of loadData or btnSubmitApply runs first, then kept. Each submit writes
	 * the same five keys again, so the values from the latest tap replace the earlier ones.
	 */
	private Map<String, String>			param;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extract_apply);

		context = this;
		initView();

		// Must run after initView, because the loadData callback writes straight into the bound
		// views.
		loadData();
	}

	/**
	 * 初始化页面
	 */
	private void initView()
	{
		etExtractMoney = (EditText) findViewById(R.id.et_extract_money);
		tvExtractMoneyPayCode = (EditText) findViewById(R.id.tv_extract_money_pay_code);
		tvExtractMoneyNowYuan = (TextView) findViewById(R.id.tv_extract_money_now_yuan);
		etExtractMoneyPayPhone = (EditText) findViewById(R.id.et_extract_money_pay_phone);
		etExtractMoneyPayName = (EditText) findViewById(R.id.et_extract_money_pay_name);
		tvBoundPhone = (TextView) findViewById(R.id.tv_bound_phone);
		etExtractMoneyPayNote = (EditText) findViewById(R.id.et_extract_money_pay_note);
		btnExtractSubmit = (Button) findViewById(R.id.btn_extract_submit);
	}

	/**
	 * 获取服务器提现信息，填赋值页面
	 */
	private void loadData()
	{
		// On first open the map is new and empty, so the info request carries no parameters.
		if (param == null) {
			param = new HashMap<String, String>();
		}
		ExtractMoneyServer.getExtractMoneylMsg(context, param, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object result)
			{
				SalaryApplyBean bean = (SalaryApplyBean) result;
				// Only status "1" fills the form. "2" and "0" show the server message, "99" shows
				// a fixed text, and any other status does nothing.
				switch (bean.getStatus()) {
					case "1":
						SalaryApplyMsgBean msgBean = bean.getData();
						// 分享金额
						tvExtractMoneyNowYuan.setText(msgBean.getSalary());
						// 支付宝账户
						tvExtractMoneyPayCode.setText(msgBean.getAlipay());
						// 姓名
						etExtractMoneyPayName.setText(msgBean.getTrueName());
						// 手机号
						etExtractMoneyPayPhone.setText(msgBean.getTel());
						// The bound-phone hint repeats the same tel value that was put into the
						// editable phone field.
						tvBoundPhone.setText("已绑定手机号为：" + msgBean.getTel() + ",此手机号作为您提现联系方式。");
						break;
					case "2":
						T.showShort(context, bean.getMsg());
						break;
					case "0":
						T.showShort(context, bean.getMsg());
						break;
					case "99":
						T.showShort(context, "服务器断开连接");
						break;
				}
			}

			@Override
			public void onFailure(String strResult)
			{
				Log.e(LOG_TAG, "提取提现信息：" + strResult);
			}

			@Override
			public void onError(Exception e)
			{
				Log.e(LOG_TAG, "提取提现信息：", e);
			}
		});
	}

	/**
	 * 确认
	 * 
	 * @param view
	 */
	public void btnSubmitApply(View view)
	{
		try {
			MCrypt mcrypt = new MCrypt();
			if (param == null) {
				param = new HashMap<String, String>();
			}
			// 金额
			param.put("amount", MCrypt.bytesToHex(mcrypt.encrypt(etExtractMoney.getText().toString())));
			// 备注
			param.put("alipayName", etExtractMoneyPayNote.getText().toString());
			// 支付宝账号
			param.put("alipay", MCrypt.bytesToHex(mcrypt.encrypt(tvExtractMoneyPayCode.getText().toString())));
			// 姓名
			param.put("user", etExtractMoneyPayName.getText().toString());
			// 电话
			param.put("tel", MCrypt.bytesToHex(mcrypt.encrypt(etExtractMoneyPayPhone.getText().toString())));

			// Amount, account and phone are sent as hex of MCrypt.encrypt. Note and name are sent
			// as plain text, under the keys "alipayName" and "user". The map is filled before the
			// amount is checked. Empty or non-numeric input throws here and is caught below, so
			// nothing is sent and a message appears.
			Double money1 = Double.parseDouble(etExtractMoney.getText().toString());
			// Example: input "2.50" compares as 1 and goes on to submit, while "1.99" compares as
			// -1 and only shows the minimum-amount toast.
			Double money2 = Double.parseDouble("2.00");
			int result = money1.compareTo(money2);
			if (result >= 0) {
				// Disabled before the request so that another tap cannot start a second save while
				// this one is pending. onFailure, onError and any reply other than "1" make it
				// clickable again.
				btnExtractSubmit.setClickable(false);
				ExtractMoneyServer.saveExtractMoneylMsg(context, param, new HttpUtils.IClientCallback() {
					@Override
					public void onSuccess(Object result)
					{
						WooBean bean = (WooBean) result;
						btnExtractSubmit.setClickable(!"1".equals(bean.getStatus()));
						switch (bean.getStatus()) {
							case "1":
								T.showShort(context, bean.getMsg());
								// 提交成功后置为不可点击的灰色
								btnExtractSubmit.setClickable(false);
								// The button stays disabled only after status "1". Every other status
								// makes it clickable again so the user can submit again.
								btnExtractSubmit.setBackgroundColor(0xFF888888);
								break;
							case "2":
								T.showShort(context, bean.getMsg());
								break;
							case "0":
								T.showShort(context, bean.getMsg());
								break;
							case "99":
								T.showShort(context, bean.getMsg());
								break;
						}
					}

					@Override
					public void onFailure(String strResult)
					{
						btnExtractSubmit.setClickable(true);
						Log.e(LOG_TAG, "提取提现信息：" + strResult);
					}

					@Override
					public void onError(Exception e)
					{
						btnExtractSubmit.setClickable(true);
						Log.e(LOG_TAG, "提取提现信息：" + e.getMessage());
					}
				});
			}
			else {
				T.showShort(context, "申请提现金额不能少于2元！");
			}

		}
		catch (Exception e) {
			e.printStackTrace();
			// Reached on a parse error or an encryption error, before any request is sent. It
			// makes the button clickable again and shows a generic message.
			btnExtractSubmit.setClickable(true);
			T.showShort(context, "申请提现失败，请检查输入的信息");
		}

	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void btnBack(View view)
	{
		// Closes the form without sending anything.
		finish();
	}
}
