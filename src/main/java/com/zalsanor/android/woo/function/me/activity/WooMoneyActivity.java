/*
 * Shows the user's 蜗币 total and a paged history list loaded through MyMessageServer. A pull, or
 * the refresh started half a second after setup, sets curpage to 1 and calls getData; reaching the
 * last item calls getData for the current curpage. On status "1" the content view is shown, the
 * total is set, page 1 clears the list, and the returned entries are appended. When the entries
 * are present, curpage also advances. On page 1, other statuses and errors swap the content for
 * the no-data view. doTask leaves for MyInvitationActivity.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.adapter.WooMoneyAdapter;
import com.zalsanor.android.woo.function.me.bean.WooMoneyBean;
import com.zalsanor.android.woo.function.me.bean.WooMoneyListMsgBean;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蜗币明细类
 *
 */
public class WooMoneyActivity extends Activity {

	private static final String TAG = InviteListActivity.class.getSimpleName();

	private List<WooMoneyListMsgBean> wooList;

	private WooMoneyAdapter mAdapter;

	private Map<String, String> mParams;

	/**
	 * Page sent by getData; reset to 1 on refresh and advanced only after a success that carried a
	 * list.
	 */
	private int curpage;

	private PullToRefreshListView mPullRefreshListView;

	private TextView tvMoney;

	/**
	 * Shown on a successful reply and swapped with no_data when the first page yields nothing
	 * usable.
	 */
	private View ll_content;

	private View no_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_woomoney);
		initView();
	}

	private void initView() {
		no_data = findViewById(R.id.no_data);
		ll_content = findViewById(R.id.ll_content);
		tvMoney = (TextView) findViewById(R.id.tv_woo_money);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_invite_list);
		// Set a listener to be invoked when the list should be refreshed.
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
		wooList = new ArrayList<WooMoneyListMsgBean>();

		mAdapter = new WooMoneyAdapter(this, wooList);

		ListView actualListView = mPullRefreshListView.getRefreshableView();

		actualListView.setAdapter(mAdapter);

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
		getData();
	}

	private void getData() {
		// The callback ignores a response whose requested page is no longer curpage.
		final int page = curpage;
		MyMessageServer.getWooMoneyList(this, String.valueOf(page), new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object obj) {
				// For example, page 2 is requested, the user pulls so curpage becomes 1, and the
				// page-2 reply is discarded.
				if (page != curpage) {
					return;
				}
				WooMoneyBean bean = (WooMoneyBean) obj;
				switch (bean.getStatus()) {
					case "1":
						ll_content.setVisibility(View.VISIBLE);
						no_data.setVisibility(View.GONE);
						// Rendered through Html.fromHtml so the amount and unit appear in the font
						// colour.
						tvMoney.setText(Html.fromHtml("合计：<font color='#ff9a14'>" + bean.getData().getCurrency() + "蜗币</font>"));
						if (curpage == 1) {
							wooList.clear();
						}
						// A null list leaves curpage unchanged, so the next last-item event
						// requests the same page again.
						if (bean.getData().getList() != null) {
							wooList.addAll(bean.getData().getList());
							mAdapter.notifyDataSetChanged();
							curpage++;
						}
						break;
					// Statuses "0", "2" and "99" are handled alike: on page 1 they show the
					// no-data view, and on later pages the loaded rows stay visible.
					case "0":
						if (curpage == 1) {
							ll_content.setVisibility(View.GONE);
							no_data.setVisibility(View.VISIBLE);
						}
						break;
					case "2":
						if (curpage == 1) {
							ll_content.setVisibility(View.GONE);
							no_data.setVisibility(View.VISIBLE);
						}
						break;
					case "99":
						if (curpage == 1) {
							ll_content.setVisibility(View.GONE);
							no_data.setVisibility(View.VISIBLE);
						}
						break;
				}
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(String msg) {
				// A failure only stops the refresh indicator and leaves both views as they were.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onError(Exception e) {
				Log.e(TAG, "获取签到详情异常", e);
				mPullRefreshListView.onRefreshComplete();
				// Swaps to the no-data view only when the failed request was for page 1 and page 1
				// is still current.
				if (page == 1 && curpage == 1) {
					ll_content.setVisibility(View.GONE);
					no_data.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void btnBack(View v) {
		finish();
	}

	/**
	 * 前往做任务获得蜗币
	 *
	 * @param view
	 */
	public void doTask(View view) {
		Intent intent = new Intent(this, MyInvitationActivity.class);
		startActivity(intent);
		// Finishing after the start means going back from the task screen skips this one.
		finish();
	}

}
