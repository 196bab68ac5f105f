/*
 * Shows the member's followers as a list that grows page by page. The first page is requested when
 * the screen is built, and each pull from the bottom requests the next one. Every request reuses
 * one parameter map whose currentPage entry is set first. The callback appends rows to the list
 * the adapter wraps, then closes the dialog and the pull animation. The page counter moves forward
 * before a request and back when a request brings no rows, so that page is asked for again.
 */
package com.zalsanor.android.woo.function.woyou.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.bean.Woyou;
import com.zalsanor.android.woo.function.woyou.adapter.WofenAdapter;
import com.zalsanor.android.woo.function.woyou.bean.WofenListBean;
import com.zalsanor.android.woo.function.woyou.server.WoyouServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 粉客
 */
public class WofenActivity extends Activity {

	/** 日志输出标志 **/
	private static final String LOG_TAG = WofenActivity.class.getSimpleName();

	/** 当前Activity **/
	private Context mContext;

	/** 消息循环处理 **/
	private Handler mHandler;

	/** 加载数据进度条 **/
	private ProgressDialog mProgressDialog;

	/** 粉客下拉列表 **/
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Wraps mWofenList itself, so appending to that list and then calling notifyDataSetChanged is
	 * how new rows appear.
	 */
	private WofenAdapter mAdapter;

	/** 窝分列表 **/
	private List<Woyou> mWofenList;

	/**
	 * Built once in initWofenList and reused for every later page; only the currentPage entry is
	 * overwritten.
	 */
	private Map<String, String> mParams;

	/**
	 * Number of the next page to request: read and then incremented when a request is prepared,
	 * and decremented by the callback when that page yields nothing.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wofen);
		mContext = this;

		initView();
		initHandler();
	}

	/**
	 * 初始化Views<br>
	 * 
	 * 加载粉客列表数据，配置上拉加载更多组件<br>
	 * 
	 */
	private void initView() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("数据载入中，请稍候！");

		/** 粉客列表 **/
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_wofen);
		// With only the bottom pull enabled, the refresh listener below acts as load-more rather
		// than reload.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END); // 向上拉时，加载更多

		/** 配置上拉加载更多监听器 **/
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(mContext,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// 更新上次更新时间的标签值 ，注释此行的话不会显示更新时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// 加载更多，更新Adapter中的Wofen列表
						mParams.put("currentPage", String.valueOf(currentPage++));
						// The page put into mParams just above is the value before the increment:
						// after the first load currentPage is 2, so this pull asks for page 2 and
						// leaves the counter at 3.
						getWofenListData();
					}
				});

		/** 数据为空时显示文本内容 **/
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setHeight(30);
		tv.setText(R.string.wofen_list_null);
		// Shown while the adapter has no rows, for example when no request was made because no
		// member is logged in.
		mPullRefreshListView.setEmptyView(tv);

		// 加载粉客列表
		mWofenList = new ArrayList<Woyou>();
		mAdapter = new WofenAdapter(mContext, mWofenList);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(mAdapter);

		/**
		 * 初始化粉客列表数据
		 */
		initWofenList();
	}

	/**
	 * 消息循环处理
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Message 0 shows the progress dialog and 1 dismisses it; other codes are ignored.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 线程不中断
				if (!Thread.currentThread().isInterrupted()) {
					// 消息类型
					switch (msg.what) {
					// 0为显示进度条
					case 0:
						mProgressDialog.show();
						break;
					// 1为关闭进度条
					case 1:
						mProgressDialog.dismiss();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 初始化粉客列表数据<br>
	 * <ul>
	 * <li>当前登录用户在未登录系统前，粉客列表数据为空
	 * <li>当前登录用户登录系统后，才加载相关数据
	 * </ul>
	 * 
	 */
	private void initWofenList() {
		// A member id of 0 counts as not logged in: the parameters are still built and the counter
		// still moves to 2, but no request is sent.
		int memberId = WooApplication.getInstance().getLoginMemberId();
		mParams = new HashMap<String, String>();
		mParams.put("memberId", String.valueOf(memberId));
		mParams.put("currentPage", String.valueOf(currentPage++)); // 当前页码
		if (memberId != 0) {
			mProgressDialog.show();
			getWofenListData();
		}
	}

	/**
	 * 加载粉客数据<br>
	 * 
	 * <ul>
	 * <li>记录操作结果状态
	 * <li>记录增加的粉客列表
	 * <li>加错误日志
	 * <ul>
	 */
	private void getWofenListData() {
		WoyouServer.getWofenList(mParams, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object data) {
				WofenListBean wofenListBean = (WofenListBean) data;
				// Status 11 carries followers to append. Statuses 12 (no more rows, with a toast)
				// and 99 (silent) step currentPage back so the next pull asks for the same page.
				// Any other status leaves the counter advanced.
				switch (wofenListBean.getStatus()) {
				case 11:
					mWofenList.addAll(wofenListBean.getWooFollowerList());
					break;
				case 12:
					currentPage--;
					T.showShort(mContext,
							mContext.getString(R.string.common_list_not_more));
					break; // 无数据
				case 99:
					currentPage--;
					break;
				}
				// Runs for every status, so the spinner and the pull animation end even when
				// nothing was added.
				mHandler.sendEmptyMessage(1); // 关闭加载数据进度条
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(String message) {
				mHandler.sendEmptyMessage(1); // 关闭加载数据进度条
				// A transport failure also rolls back the page number, so pulling again retries
				// the same page.
				currentPage--;
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				T.showShort(mContext, "服务器断开连接");
				Log.e(LOG_TAG, message);
			}

			@Override
			public void onError(Exception e) {
				mHandler.sendEmptyMessage(1); // 关闭加载数据进度条
				currentPage--;
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				T.showShort(mContext, "服务器断开连接");
				Log.e(LOG_TAG, e.getMessage());
			}
		});
	}

	/**
	 * 关闭当前页面
	 * 
	 * @param view
	 */
	public void btnBack(View view) {
		finish();
	}

}
