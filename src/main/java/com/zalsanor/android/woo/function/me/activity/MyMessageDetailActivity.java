/*
 * Shows one message's title, time and content, loaded from the server by the id passed in the
 * launching intent's "messageId" extra. onCreate looks up the three text views first, because
 * initData's asynchronous reply writes into them. Only a status "1" reply fills them. Failures and
 * parse errors show a toast and are logged.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooMessage;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.jsonbean.WooMessageJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

/**
 * 我的消息详情
 *
 */
public class MyMessageDetailActivity extends Activity {
	
	/** LOG TAG */
	private static final String LOG_TAG = MyMessageDetailActivity.class.getSimpleName();
	
	/** 上下文 */
	private Context mContext;
	
	/** 消息时间 */
	private TextView mTvTime;
	/** 消息标题 */
	private TextView mTvTitle;
	/** 消息内容 */
	private TextView mTvContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_message_detail);
		mContext = this;
		
		initView();
		initData();
	}
	
	/**
	 * 初始化页面
	 */
	private void initView() {
		mTvTime = (TextView) findViewById(R.id.tv_my_message_detail_time);
		mTvTitle = (TextView) findViewById(R.id.tv_my_message_detail_title);
		mTvContent = (TextView) findViewById(R.id.tv_my_message_detail_content);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// 获取传递的参数
		String messageId = getIntent().getStringExtra("messageId");
		// A missing or empty id skips the request entirely, leaving the three views as the layout
		// set them and showing no toast.
		if(!TextUtils.isEmpty(messageId)) {
			MyMessageServer.getMyMessageDetail(mContext, messageId, new HttpUtils.IClientCallback() {

				@Override
				public void onSuccess(Object data) {
					// The cast relies on getMyMessageDetail producing a WooMessageJsonBean whose
					// data is a single WooMessage.
					WooMessageJsonBean messageBean = (WooMessageJsonBean) data;
					switch (messageBean.getStatus()) {
					// Only status "1" fills the views; "99" and any other status leave them
					// untouched.
					case "1":
						WooMessage message = messageBean.getData();
						mTvTitle.setText(message.getMessageTitle());
						mTvTime.setText(message.getAddDate());
						mTvContent.setText(message.getContent());
						break;
					case "99":
						break;
					default:
						break;
					}
				}

				@Override
				public void onFailure(String message) {
					// The network failure path shows a toast; a parse error in onError also
					// shows a toast and is logged.
					T.showShort(mContext, "服务器断开连接");
					Log.e(LOG_TAG, message);
				}

				@Override
				public void onError(Exception e) {
					T.showShort(mContext, "解析消息详情异常");
					Log.e(LOG_TAG, "解析消息详情异常", e);
				}
				
			});
		} 
	}

	public void btnBack (View v) {
		this.finish();
	}
	
}
