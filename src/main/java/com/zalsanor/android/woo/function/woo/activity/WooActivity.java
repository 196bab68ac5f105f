/*
 * Shows the user's message list. onResume calls getMessageList each time the screen comes to the
 * front, including right after onCreate. The success callback replaces the contents of
 * mMessageList in place and notifies the adapter, which shares that list. Failures leave the
 * current list shown.
 */
package com.zalsanor.android.woo.function.woo.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooMessage;
import com.zalsanor.android.woo.function.me.adapter.MyMessageAdapter;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.jsonbean.WooMessageListJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：我的消息列表和Woo群组列表（布局中的 WooFragment）。
 * <p>
 * 消息行的点击、长按删除由 MyMessageAdapter 处理；点击群组进入群详情。
 * 每次回到本页都重新加载，已读状态随之更新。
 */
public class WooActivity extends FragmentActivity {

	private static final String TAG = WooActivity.class.getSimpleName();

	private Context mContext;

	private ListView mLvMessage;
	private List<WooMessage> mMessageList;
	private MyMessageAdapter mMessageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_woo);
		// Set before initView, because the adapter and later callbacks use it.
		mContext = this;

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so onCreate makes no separate first load.
		getMessageList();
	}

	private void initView() {
		mLvMessage = (ListView) findViewById(R.id.lv_my_message);

		mMessageList = new ArrayList<WooMessage>();
		// The adapter holds this list instance, so updates must change it in place.
		mMessageAdapter = new MyMessageAdapter(mContext, mMessageList);
		mLvMessage.setAdapter(mMessageAdapter);
	}

	/**
	 * 获取我的消息
	 */
	private void getMessageList() {
		MyMessageServer.getMyMessageList(mContext, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object data) {
				WooMessageListJsonBean bean = (WooMessageListJsonBean) data;
				// A null response leaves the shown list unchanged.
				if (bean == null) {
					return;
				}
				// Only status "1" changes the list; any other status keeps the current rows.
				switch (bean.getStatus()) {
				case "1":
					// The list is cleared even when data is null, so a "1" response with no data
					// leaves an empty list.
					mMessageList.clear();
					if (bean.getData() != null) {
						mMessageList.addAll(bean.getData());
					}
					mMessageAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(String message) {
				// A failure shows a toast and logs the message; onError only logs.
				T.showShort(mContext, "服务器断开连接");
				Log.e(TAG, message);
			}

			@Override
			public void onError(Exception e) {
				Log.e(TAG, "解析消息列表数据异常", e);
			}
		});
	}

	/**
	 * 返回
	 *
	 * @param view
	 */
	public void btnBack(View view) {
		// The public void (View) signature is the form that a layout's android:onClick can call.
		finish();
	}
}
