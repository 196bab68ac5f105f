/*
 * Lists the current member's crowd-fund items in a pull-to-refresh list that loads one page at a
 * time. A pull, including the automatic one shortly after creation, resets to page 1 through
 * initData, and reaching the last row requests the next page through getData. Both paths call
 * CrowdFundServer.getCrowdFundList with the shared mParams map, and every reply path clears
 * mLoading and ends the refresh animation.
 */
package com.zalsanor.android.woo.function.crowd_fund;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.entity.WooAdvertisement;
import com.zalsanor.android.woo.jsonbean.WooCrowdFundListJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCrowdFundActivity extends ListActivity {
	
	private Context mContext;
	private static final String LOG_TAG = MyCrowdFundActivity.class.getSimpleName();
	private PullToRefreshListView mPullRefreshListView;
	private MyCrowdFundAdapter mAdapter;
	private List<WooAdvertisement> mCrowdFundList;
	
	/**
	 * One-based page to request next; only a status-1 reply advances it, so a page that failed is
	 * asked for again on the next scroll to the end.
	 */
	private int curpage;
	/**
	 * Created once in initData and then reused, so mids stays set while curpage is overwritten
	 * each request; getData needs it to be non-null.
	 */
	private Map<String, String> mParams;
	/**
	 * True while a page request is in flight.
	 */
	private boolean mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_crowd_fund);
		mContext = this;

		initView();
	}

	private void initView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_crowd_fund);
		// Only the top pull is enabled, so further pages come from the last-item listener.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
			}
		});
		mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Stops a second page request while one is pending; the pull-refresh path does not
				// check this flag.
				if (mLoading) {
					return;
				}
				getData();
			}
		});

		mCrowdFundList = new ArrayList<>();
		mAdapter = new MyCrowdFundAdapter(mContext, mCrowdFundList);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(mAdapter);

		// Entering the refreshing state after a short delay shows the spinner and, through the
		// refresh listener, starts the first load.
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
		// Example: with pages 1 and 2 shown, curpage is 3; a pull sets it to 1, and the reply
		// replaces the rows and sets curpage to 2.
		curpage = 1;
		mParams.put("mids", String.valueOf(WooApplication.getInstance().getMemberId()));
		getData();
	}

	private void getData() {
		mParams.put("curpage", String.valueOf(curpage));
		mLoading = true;
		CrowdFundServer.getCrowdFundList(mContext, WooAPI.WOO_MY_CROWD_FUND_LIST, mParams, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object data) {
				WooCrowdFundListJsonBean bean = (WooCrowdFundListJsonBean) data;
				// Statuses 2, 0 and any other value leave both the list and curpage unchanged.
				switch (bean.getStatus()) {
				case "1":
					if (curpage == 1) {
						mCrowdFundList.clear();
					}
					mCrowdFundList.addAll(bean.getData());
					mAdapter.notifyDataSetChanged();
					curpage++;
					break;
				case "2":
				case "0":
				default:
					break;
				}

				mLoading = false;
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(String message) {
				mLoading = false;
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onError(Exception e) {
				Log.e(LOG_TAG, "获取我的筹众列表数据异常", e);
				mLoading = false;
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}
	
	public void btnBack(View v) {
		finish();
	}
}
