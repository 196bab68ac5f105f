/*
 * Shows the user's messages in a pull-to-refresh list, reloading the whole list from the server.
 * initView builds the progress dialog, the list, its empty view and an adapter over one shared
 * list object, then starts the first load. Each reply either replaces the contents of that shared
 * list and notifies the adapter, or leaves it as it was. Every reply path closes the dialog by
 * posting message 1 to mHandler and ends the pull animation. onResume repeats the load, so the
 * list is refreshed whenever the screen comes back to the front.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
 * 我的消息
 *
 */
public class MyMessageActivity extends Activity {
	
	private static final String LOG_TAG = MyMessageActivity.class.getSimpleName();
	
	private Context mContext;
	
	/** 进度条 */
	private ProgressDialog mProgressDialog;
	
	/**
	 * The adapter reads mMyMessageList directly; the list object is created once and only changed
	 * in place, so the adapter always sees the current data.
	 */
	private PullToRefreshListView mPullRefreshListView;
	/** 消息列表 */
	private List<WooMessage> mMyMessageList;
	private MyMessageAdapter mAdapter;
	
	/** 控制进度条显示与关闭 */
	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_message);
		
		mContext = this;
		
		initView();
		initHandler();
	}
	
	/**
	 * 初始化页面
	 */
	private void initView() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("蜗蜗数据载入中，请稍候！");
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_my_message);
		// Only pulling up from the bottom triggers a refresh, and that refresh reloads the whole
		// list rather than adding a page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getMyMessageData();
			}
		});
		
		// Shown instead of the list when the adapter has no rows; the height is in pixels and the
		// text size in scaled pixels.
		TextView emptyTipTextView = new TextView(mContext);
		emptyTipTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		emptyTipTextView.setHeight(40);
		emptyTipTextView.setTextSize(14);
		emptyTipTextView.setText(R.string.common_list_null);
		mPullRefreshListView.setEmptyView(emptyTipTextView);

		mMyMessageList = new ArrayList<WooMessage>();
		mAdapter = new MyMessageAdapter(mContext, mMyMessageList);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(mAdapter);
		
		// First load. mHandler is still unset at this point because initHandler runs after
		// initView, and the reply callbacks use it, so it must be assigned before any reply is
		// delivered.
		getMyMessageData();
	}
	
	/**
	 * 初始化进度条的Handler
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler () {
		// Message 0 shows the progress dialog and message 1 dismisses it. The handler is created
		// in onCreate, so the dismissal runs on the main thread.
		mHandler = new Handler () {

			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						mProgressDialog.show();
						break;
					case 1:
						mProgressDialog.dismiss();
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
			
		};
	}
	
	/**
	 * 获取我的消息数据
	 */
	private void getMyMessageData() {
		// The dialog is shown directly here rather than through message 0; every reply path below
		// posts message 1 to close it.
		mProgressDialog.show();
		MyMessageServer.getMyMessageList(mContext, new HttpUtils.IClientCallback() {
			
			@Override
			public void onSuccess(Object data) {
				// The cast relies on getMyMessageList producing a WooMessageListJsonBean.
				WooMessageListJsonBean messageBean = (WooMessageListJsonBean) data;
				switch (messageBean.getStatus()) {
				case "1":
					// 清空原有的消息列表
					mMyMessageList.removeAll(mMyMessageList);
					// Clearing and refilling the same list object, instead of assigning a new one,
					// keeps the adapter pointing at the data it draws.
					mMyMessageList.addAll(messageBean.getData());
					break;
				// Status "99" and any other status keep the previous messages on screen.
				case "99":
					break;
				default:
					break;
				}
				mHandler.sendEmptyMessage(1);
				mAdapter.notifyDataSetChanged();
				// Ends the pull animation whether or not the list changed, so the list can be
				// pulled again.
				mPullRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void onFailure(String message) {
				mHandler.sendEmptyMessage(1);
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				T.showShort(mContext, "服务器断开连接");
				Log.e(LOG_TAG, message);
			}
			
			@Override
			public void onError(Exception e) {
				// A parse error closes the dialog and the pull animation, but the adapter is not
				// notified and the list stays as it was.
				mHandler.sendEmptyMessage(1);
				mPullRefreshListView.onRefreshComplete();
				T.showShort(mContext, "解析消息列表数据异常");
				Log.e(LOG_TAG, "解析消息列表数据异常", e);
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so opening the screen sends this request as
		// well as the one from initView. Returning from another screen reloads the list.
		getMyMessageData();
	}
	
	public void btnBack (View v) {
		this.finish();
	}
	
}
