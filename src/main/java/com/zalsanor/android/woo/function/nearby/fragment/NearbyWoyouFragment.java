/*
 * Shows a paged list of nearby members fetched from NearbyServer, appending each returned page to
 * one list bound to NearbyWoyouAdapter. initNearbyWoyouList starts the first request only while
 * the list is empty, building the shared request map and page counter; pulling up at the list's
 * end then requests the next page with the same map. A Handler shows the progress dialog on
 * message 0 and dismisses it on message 1. Every callback outcome refreshes the adapter and ends
 * the pull animation, and each outcome other than success or an unrecognised status steps the page
 * counter back.
 */
package com.zalsanor.android.woo.function.nearby.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.nearby.adapter.NearbyWoyouAdapter;
import com.zalsanor.android.woo.function.nearby.bean.NearbyWoyou;
import com.zalsanor.android.woo.function.nearby.bean.NearbyWoyouListBean;
import com.zalsanor.android.woo.function.nearby.constant.NearbyStatus;
import com.zalsanor.android.woo.function.nearby.server.NearbyServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***************************
 * 
*	附近-附近的WOO友
*
***************************/
public class NearbyWoyouFragment extends ListFragment {
	
	private static final String LOG_TAG = NearbyWoyouFragment.class.getSimpleName();
	
	private NearbyWoyouAdapter mAdapter;
	private List<NearbyWoyou> mNearbyWoyouList;
	
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Built once by initNearbyWoyouList and reused by every later page load, which only overwrites
	 * currentPage; it stays null until that method runs.
	 */
	private Map<String, String> mParams;
	/**
	 * Next page number to request: post-incremented when a request is built and decremented when
	 * that request yields nothing, so after the first request it is 2.
	 */
	private int currentPage = 1;	// 当前页码
	
	private Activity mActivity;
	
	private Handler mHandler;
	private ProgressDialog mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.nearby_woyou, container, false);
		mActivity = getActivity();
		
		initView(view);
		// The handler exists only after this, so initNearbyWoyouList must not be called before the
		// view is created.
		initHandler();
		
		return view;
	}
	
	/**
	 * 初始化view
	 */
	private void initView(View view) {
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("蜗蜗数据载入中，请稍候！");
		
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list_nearby_woyou);
		
		// Pull only from the bottom, so the gesture loads more rows instead of reloading from page
		// 1.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(view.getContext(), System.currentTimeMillis(), 
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Sends the current value then advances it: with currentPage 2 the request asks
				// for page 2 and the counter becomes 3.
				mParams.put("currentPage", String.valueOf(currentPage++));
				// Load the next page
				getNearbyWoyouListData();
			}
		});
		
		TextView tv = new TextView(mActivity);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setHeight(40);
		tv.setTextSize(14);
		tv.setText(R.string.common_list_null);
		mPullRefreshListView.setEmptyView(tv);

		// Later pages are appended to this list and the adapter notified; the list is never
		// replaced.
		mNearbyWoyouList = new ArrayList<NearbyWoyou>();
		mAdapter = new NearbyWoyouAdapter(view.getContext(), mNearbyWoyouList);
		
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(mAdapter);
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:	// 开始加载
						mProgressDialog.show();
						break;
					case 1:	// 加载完成
						mProgressDialog.dismiss();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	/**初始化附近的WOO友列表*/
	public void initNearbyWoyouList() {
		// Once any rows have loaded, repeated calls neither re-request nor duplicate them; an
		// empty result leaves the list empty, so the next call starts over at page 1.
		if (mNearbyWoyouList == null || mNearbyWoyouList.size() <= 0) {
			mParams = new HashMap<String, String>();
			currentPage = 1;
			mParams.put("memberId", String.valueOf(WooApplication.getInstance().getLoginMember().getMemberId()));
			mParams.put("longitude", WooApplication.getInstance().getLongitude());
			mParams.put("latitude", WooApplication.getInstance().getLatitude());
			mParams.put("raidus", "5000");
			// Sends page 1 and leaves currentPage at 2 for the first pull-up.
			mParams.put("currentPage", String.valueOf(currentPage++));
			mHandler.sendEmptyMessage(0);
			getNearbyWoyouListData();
		}
	}

	private void getNearbyWoyouListData() {
		NearbyServer.getNearbyWoyouList(mParams, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object data) {
				NearbyWoyouListBean nearbyWoyouListBean = (NearbyWoyouListBean) data;
				
				switch(nearbyWoyouListBean.getStatus()) {
				case NearbyStatus.SEARCH_NEARBY_WOYOU_SUCCESS:
					// Appends rather than replaces, so pages accumulate.
					mNearbyWoyouList.addAll(nearbyWoyouListBean.getNearbyWooFriendList());
					break;
					
				case NearbyStatus.SEARCH_NEARBY_WOYOU_NULL:
					// No more rows: step back so the next pull asks for this page again, e.g. a
					// page-3 request that returns nothing leaves currentPage at 3.
					currentPage -= 1;
					T.showShort(mActivity, mActivity.getString(R.string.common_list_not_more));
					break;
					
				case 99:	// 数据错误
					currentPage -= 1;
					Log.e(LOG_TAG, nearbyWoyouListBean.getMessage());
					break;
				}
				// Runs for every status, including unlisted ones, which neither append rows nor
				// roll back the page.
				mHandler.sendEmptyMessage(1);
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(String message) {
				// Same rollback as an empty page, so the failed page is requested again on the
				// next pull.
				currentPage -= 1;
				mHandler.sendEmptyMessage(1);
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				
				T.showShort(mActivity, "服务器断开连接");
				Log.e(LOG_TAG, message);
			}

			@Override
			public void onError(Exception e) {
				currentPage -= 1;
				mHandler.sendEmptyMessage(1);
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();

				T.showShort(mActivity, "服务器断开连接");
				Log.e(LOG_TAG, e.getMessage());
			}
		});
	}
}
