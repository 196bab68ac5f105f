/*
 * Lists the user's share earnings page by page, with the unwithdrawn amount and the total cashback
 * shown above the list. Loads work as on the salary screen: a delayed pull refresh resets to page
 * 1, and reaching the last row requests the page in curpage. Each request remembers its page
 * number, and a reply is dropped if curpage has changed since the request was sent. Failed status
 * replies on page 1 switch to the no-data view. Buttons open the withdrawal screen and the rules
 * screen, or close this one.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.adapter.ShareMoneyAdapter;
import com.zalsanor.android.woo.function.me.bean.ExtractMoneyBean;
import com.zalsanor.android.woo.function.me.bean.ExtractMoneyListBean;
import com.zalsanor.android.woo.function.me.bean.ExtractMoneyMsgBean;
import com.zalsanor.android.woo.function.me.server.ExtractMoneyServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享奖金列表
 * 
 */
public class ExtractMoneyListActivity extends Activity {

	private static final String				TAG	= ExtractMoneyListActivity.class.getSimpleName();

	// 保存当前请求的页数
	private int								curpage;

	private List<ExtractMoneyListBean>	shareMoneyList;
	/**
	 * 总收益
	 */
	private TextView						tvtotalMoney;
	/**
	 * 未提现收益
	 */
	private TextView						tvLeftMoney;
	/**
	 * 列表
	 */
	private PullToRefreshListView			mPullRefreshListView;

	private Map<String, String>				mParams;

	/**
	 * 当前环境
	 */
	private Context							mContext;

	private ShareMoneyAdapter				mAdapter;
	/**
	 * no_data and ll_content are toggled as a pair, so only one of them is visible at a time.
	 */
	View no_data;
	View ll_content;
	/**
	 * Read from the launching intent and passed to the adapter. It is null if the caller did not
	 * put the extra.
	 */
	String urlHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extract_money_list);

		mContext = this;

		urlHeader = getIntent().getStringExtra("urlHeader");
		
		initView();

	}

	/**
	 * 页面初始化
	 */
	private void initView()
	{
		no_data=findViewById(R.id.no_data);
		ll_content=findViewById(R.id.ll_content);
		tvtotalMoney = (TextView) findViewById(R.id.tv_total_money);
		tvLeftMoney = (TextView) findViewById(R.id.tv_total_left);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_share_money);

		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setReleaseLabel("放手也是一种情怀...");
		startLabels.setRefreshingLabel("蜗蜗分享帮你刷新...");

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				initData();
			}
		});

		// 上拉加载数据
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible()
			{
				// There is no in-flight flag here, so a request for the current curpage goes out
				// each time the last row becomes visible.
				getData();
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});

		shareMoneyList = new ArrayList<ExtractMoneyListBean>();
		mAdapter = new ShareMoneyAdapter(mContext, shareMoneyList,urlHeader);

		ListView actualListView = mPullRefreshListView.getRefreshableView();

		actualListView.setAdapter(mAdapter);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run()
			{
				mPullRefreshListView.setRefreshing(true);
			}

		}, 500);
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		if (mParams == null) {
			mParams = new HashMap<String, String>();
		}
		curpage = 1;
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData()
	{
		// Captures the page this request is for. Example: if a refresh sets curpage back to 1
		// while the page-3 reply is pending, that reply no longer matches and is dropped.
		final int page = curpage;
		mParams.put("curpage", String.valueOf(page));

		ExtractMoneyServer.getExtractSalarylList(mContext, mParams, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object result)
			{
				// A dropped reply returns before onRefreshComplete, so the rows shown are left
				// unchanged.
				if (page != curpage) {
					return;
				}
				ExtractMoneyBean bean = (ExtractMoneyBean) result;
				switch (bean.getStatus()) {

					case "1":
						// The totals and the content view update only on status "1".
						ExtractMoneyMsgBean salaryMsgBean = bean.getData().getSalary();
						ll_content.setVisibility(View.VISIBLE);
						no_data.setVisibility(View.GONE);
						
						// Html.fromHtml lets the amount alone be drawn in the font color, inside
						// the label.
						tvLeftMoney.setText(Html.fromHtml("未提现金额：<font color='#ff9a14'>" + salaryMsgBean.getSalary()
								+ "元</font>"));
						tvtotalMoney.setText(Html.fromHtml("累计返现：<font color='#ff9a14'>" + salaryMsgBean.getCashback()
								+ "元</font>"));

						// Here curpage has not yet been advanced, so 1 still means this reply is
						// for the first page.
						if (curpage == 1) {
							shareMoneyList.clear();
						}
						shareMoneyList.addAll(bean.getData().getList());
						mAdapter.notifyDataSetChanged();
						curpage++;
						break;
					case "2":
						T.showShort(mContext, bean.getMsg());
						// A failed status on page 1 replaces the list with the no-data view, while
						// on later pages the rows already loaded stay. Only status "2" also shows
						// the server message.
						if(curpage==1){
							ll_content.setVisibility(View.GONE);
							no_data.setVisibility(View.VISIBLE);
						}
						break;
					case "0":
						if(curpage==1){
							ll_content.setVisibility(View.GONE);
							no_data.setVisibility(View.VISIBLE);
						}
						break;
					case "99":
						if(curpage==1){
							ll_content.setVisibility(View.GONE);
							no_data.setVisibility(View.VISIBLE);
						}
						break;
				}
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(String strResult)
			{
				// On a transport failure the list and views are left as they were, and only the
				// indicator stops.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onError(Exception e)
			{
				Log.e(TAG, "获取收益列表异常", e);
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 提现
	 * 
	 * @param view
	 */
	public void btnGetMoney(View view)
	{
		// 进入提现页面
		Intent intent = new Intent(mContext, ExtractMoneyActivity.class);
		// Opens the salary screen, where the balance and certification checks decide whether a
		// withdrawal can start.
		mContext.startActivity(intent);
	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void btnBack(View view)
	{
		finish();
	}
	/**
	 * 做任务
	 * 
	 * @param view
	 */
	public void doTask(View view) {

		// Closes this screen and goes back to the previous one.
		finish();
	}

	/**
	 * 分享规则
	 * 
	 * @param view
	 */
	public void btnExtractRule(View view)
	{
		// Opens the static rules screen.
		Intent intent = new Intent(mContext, ExtractRuleActivity.class);
		mContext.startActivity(intent);
	}
}
