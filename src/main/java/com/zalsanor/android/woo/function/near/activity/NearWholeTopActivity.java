/*
 * Shows a paged leaderboard for one event, chosen by the actId intent extra, plus a header with
 * the current user's own ranking. onCreate builds the views and asks for the header data once. The
 * list loads through pull-to-refresh, which resets to page 1, and through reaching the last row,
 * which asks for the next page. Both requests share mParams, and curpage, mLoading and mRequestSeq
 * tie each list reply to the request that is still current.
 */
package com.zalsanor.android.woo.function.near.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.near.adapter.NearWholeTopAdapter;
import com.zalsanor.android.woo.function.near.bean.NearTopBean;
import com.zalsanor.android.woo.function.near.bean.NearTopMsgBean;
import com.zalsanor.android.woo.function.near.bean.NearTopSelfBean;
import com.zalsanor.android.woo.function.near.bean.NearTopSelfMsgBean;
import com.zalsanor.android.woo.function.near.server.NearServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜
 */
public class NearWholeTopActivity extends Activity {

	private static final String TAG = NearTopActivity.class.getSimpleName();

	private PullToRefreshListView mPullRefreshListView;
	private List<NearTopMsgBean> nearTopMsgBeanList;
	private NearWholeTopAdapter mAdapter;

	private Context mContext;
	//排行榜要跳转的页面id
	private String actId;
	//分页使用
	private int curpage;
	// 排行榜请求是否在进行中
	private boolean mLoading;
	// 最近一次排行榜请求的序号，只处理最新请求的回复
	private int mRequestSeq;

	/**
	 * Request parameters shared by the list and header requests; whichever of initData or
	 * getTopSelfData runs first creates the map, and later requests reuse it and overwrite its
	 * curpage and actId entries.
	 */
	private Map<String, String> mParams;

	private TextView tvTopName, tvTopUser, tvTopTicket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_whole_top);

		mContext = NearWholeTopActivity.this;
		//获取intent中的actId
		this.actId = getIntent().getStringExtra("actId");

		initView();
		getTopSelfData();
	}

	// 初始化视图
	private void initView() {
		tvTopName = (TextView) findViewById(R.id.tv_top_name);
		tvTopUser = (TextView) findViewById(R.id.tv_top_user);
		tvTopTicket = (TextView) findViewById(R.id.tv_top_ticket);
		mPullRefreshListView = (PullToRefreshListView)
				findViewById(R.id.pull_refresh_list_top);

		// Only pulling from the top is enabled; further pages come from the last-item listener
		// below, not from a pull at the end.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ILoadingLayout startLabel = mPullRefreshListView
				.getLoadingLayoutProxy(true, false);
		startLabel.setReleaseLabel("放手也是一种情怀...");// 下拉
		startLabel.setRefreshingLabel("蜗蜗分享帮你刷新...");// 刷新

		// 下啦刷新监听
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();

			}
		});

		// 上拉加载更多监听
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

				// Skipping while a request is pending keeps repeated last-item events from asking
				// for the same page twice.
				if (!mLoading) {
					getData();
				}
			}
		});

		// 设置列表项点击事件
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		// The adapter holds this same list object, so getData changes it in place and then
		// notifies the adapter.
		nearTopMsgBeanList = new ArrayList<NearTopMsgBean>();
		mAdapter = new NearWholeTopAdapter(mContext, nearTopMsgBeanList);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(mAdapter);
		// Puts the list into its refreshing state 500 ms after setup; the refresh listener is the
		// only caller of initData, which loads page 1.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				mPullRefreshListView.setRefreshing(true);
			}
		}, 500);

	}

	//请求数据，第一次初始化
	private void initData() {

		if (mParams == null) {
			mParams = new HashMap<String, String>();
		}
		// With curpage at 1, the next successful reply replaces the list instead of appending to
		// it.
		curpage = 1;
		getData();
	}


	//联网请求排行榜信息
	private void getData() {
		mParams.put("curpage", String.valueOf(curpage));
		mParams.put("actId", actId);
		mLoading = true;
		// Each request takes a new sequence number, and callbacks whose number is no longer the
		// latest return early. For example, if page 3 is pending as seq 3 and the user pulls to
		// refresh, seq 4 asks for page 1 and the late page-3 reply is dropped, so it neither
		// appends stale rows nor clears mLoading.
		final int seq = ++mRequestSeq;
		NearServer.getNearTopMessage(mContext, mParams, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object data) {
				if (seq != mRequestSeq) {
					return;
				}
				mLoading = false;
				NearTopBean nearDetailBean = (NearTopBean) data;
				String status = nearDetailBean.getStatus();

				switch (status) {
					case "1":
						//curpage =1 说明是请求第一页的数据，清空原有的集合
						if (curpage == 1) {
							nearTopMsgBeanList.clear();
						}
						//向集合添加新的数据
						nearTopMsgBeanList.addAll(nearDetailBean.getData());
						//提示使数据适配器更新
						mAdapter.notifyDataSetChanged();
						//下一次加载的是下一页
						curpage++;
						break;
					// A status other than 1 leaves the list and curpage unchanged, so the next
					// load asks for the same page again.
					case "2":
						T.showShort(mContext, nearDetailBean.getMsg());
						break;
					case "0":
					case "99":
						T.showShort(mContext, nearDetailBean.getMsg());
						break;
					default:
						break;
				}

				//完成刷新需要调用
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(String message) {
				if (seq != mRequestSeq) {
					return;
				}
				mLoading = false;
				mPullRefreshListView.onRefreshComplete();

			}

			@Override
			public void onError(Exception e) {
				// The error is logged before the sequence check, so errors from superseded
				// requests are still logged.
				Log.e(TAG, "获取TOP异常", e);
				if (seq != mRequestSeq) {
					return;
				}
				mLoading = false;
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	private void getTopSelfData() {


		if (mParams == null) {
			mParams = new HashMap<String, String>();
		}
		mParams.put("actId", actId);
		// Fills the header texts only on status 1 with non-null data; a failure or error leaves
		// them as they are.
		NearServer.getNearTopSelfMessage(mContext, mParams, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object data) {
				NearTopSelfBean nearDetailBean = (NearTopSelfBean) data;
				String status = nearDetailBean.getStatus();

				switch (status) {
					case "1":
						NearTopSelfMsgBean msgBean = nearDetailBean.getData();
						if (msgBean != null) {
							tvTopName.setText(msgBean.getTopName());
							tvTopUser.setText(msgBean.getNickName());
							tvTopTicket.setText(msgBean.getLocalTicket());
						}
						break;
					case "2":
						T.showShort(mContext, nearDetailBean.getMsg());
						break;
					case "0":
					case "99":
						T.showShort(mContext, nearDetailBean.getMsg());
						break;
					default:
						break;
				}
			}

			@Override
			public void onFailure(String message) {

			}

			@Override
			public void onError(Exception e) {
				Log.e(TAG, "获取TOP异常", e);

			}
		});
	}

	//返回
	public void btnBack(View v) {
		finish();
	}
}
