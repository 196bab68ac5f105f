/*
 * Shows a paged list of members who signed in today, loaded through SignInServer into a
 * pull-to-refresh list. A pull, or the refresh started half a second after setup, runs initData:
 * it resets to page 1, bumps a request counter and calls getData. Reaching the last item calls
 * getData for the next page. A reply with status "1" is appended to the list, after clearing it on
 * page 1, and advances curpage. mLoading keeps one page request in flight, and each callback
 * checks the request id it captured so replies sent before the latest refresh change nothing.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.adapter.SignTodayMessageAdapter;
import com.zalsanor.android.woo.function.me.server.SignInServer;
import com.zalsanor.android.woo.function.self_info.activity.SelfInfoDetailActivity;
import com.zalsanor.android.woo.jsonbean.WooSignTodayMemberBean;
import com.zalsanor.android.woo.jsonbean.WooSignTodayMessageBean;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 今日签到类
 *
 */
public class SignTodayMessageActivity extends Activity {

	private static final String TAG = SignTodayMessageActivity.class.getSimpleName();

	private Context mContext;

	private PullToRefreshListView mPullRefreshListView;

	private SignTodayMessageAdapter mAdapter;

	/**
	 * Backing list shared with mAdapter; it is cleared and appended in place, so the adapter sees
	 * changes after notifyDataSetChanged.
	 */
	private List<WooSignTodayMemberBean> wooSignTodayMemberBeanList;

	/**
	 * Stays null until the first refresh, so last-item events fired before then make getData
	 * return without a request.
	 */
	private Map<String, String> mParams;

	/**
	 * Next page to request; set to 1 by a refresh and advanced only after a status "1" page is
	 * merged.
	 */
	private int curpage;

	/**
	 * Bumped on each refresh. For example, page 3 is in flight under id 1, the user pulls, the id
	 * becomes 2, and the page-3 reply is dropped.
	 */
	private int mRequestId;

	/**
	 * True while a page request is outstanding; getData returns early while it is set, so repeated
	 * last-item events send no duplicate requests.
	 */
	private boolean mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_today_message);

		mContext = this;

		initView();
	}

	private void initView() {

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_sign_today);

		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
			}
		});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				getData();
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one from the click position to index the adapter, so data row 0
				// arrives here as position 1.
				WooSignTodayMemberBean member = mAdapter.getItem(position - 1);
				Intent intent = new Intent(mContext, SelfInfoDetailActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("mids", member.getMemberId());
				mContext.startActivity(intent);
			}
		});

		//设置adapter
		wooSignTodayMemberBeanList = new ArrayList<>();
		mAdapter = new SignTodayMessageAdapter(mContext, wooSignTodayMemberBeanList);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(mAdapter);

		// Puts the list into the refreshing state after setup, which the refresh listener turns
		// into the first initData call.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullRefreshListView.setRefreshing(true);
			}
		}, 500);
	}

	private void initData() {
		if (mParams == null) {
			mParams = new HashMap<>();
		}
		curpage = 1;
		// Bumping the id before clearing mLoading lets the refresh send at once while any older
		// in-flight reply becomes stale.
		mRequestId++;
		mLoading = false;
		getData();
	}

	private void getData() {
		if (mParams == null || mLoading) {
			return;
		}
		mLoading = true;
		final int requestId = mRequestId;
		// curpage is written into the shared params map on every call, so the map always carries
		// the page of the latest request.
		mParams.put("curpage", String.valueOf(curpage));
		SignInServer.getSignTodayList(mContext, mParams, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object obj) {
				if (requestId != mRequestId) {
					return;
				}
				mLoading = false;
				WooSignTodayMessageBean bean = (WooSignTodayMessageBean) obj;
				// Only "1" changes the list; other statuses leave curpage as it was, so the next
				// last-item event asks for the same page again.
				switch (bean.getStatus()) {
					case "1":
						if (curpage == 1) {
							wooSignTodayMemberBeanList.clear();
						}
						wooSignTodayMemberBeanList.addAll(bean.getData());
						mAdapter.notifyDataSetChanged();
						curpage++;
						break;
					case "0":

						break;
					case "2":

						break;
					case "99":

						break;
				}
				// Runs for every status, so the refresh indicator always stops after a current
				// reply.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(String msg) {
				if (requestId != mRequestId) {
					return;
				}
				mLoading = false;
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onError(Exception e) {
				// Logged before the staleness check, so errors from superseded requests still
				// reach the log.
				Log.e(TAG, "获取今日签到异常", e);
				if (requestId != mRequestId) {
					return;
				}
				mLoading = false;
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	public void btnBack(View v) {
		finish();
	}
}
