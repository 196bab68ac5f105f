/*
 * Shows the user's remaining balance and a paged list of salary entries, and decides whether a
 * withdrawal may start. The first page loads through a pull refresh started shortly after the
 * screen opens. Scrolling to the last row loads the next page, and the loading flag keeps the
 * loads from overlapping. Each reply also sets the balance text and the certification value, which
 * btnExtractApply later reads to choose between the real-name screen and the withdrawal form.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.exchange.activity.RealNameSureActivity;
import com.zalsanor.android.woo.function.me.adapter.ExtractMoneyAdapter;
import com.zalsanor.android.woo.function.me.bean.SalaryBean;
import com.zalsanor.android.woo.function.me.bean.SalaryListBean;
import com.zalsanor.android.woo.function.me.bean.SalaryMsgBean;
import com.zalsanor.android.woo.function.me.server.ExtractMoneyServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工资界面
 * 
 */
public class ExtractMoneyActivity extends Activity {

	private static final String				TAG	= ExtractMoneyActivity.class.getSimpleName();

	/**
	 *  未认证    0
	 */
	private String							certification;

	// 保存当前请求的页数
	private int								curpage;

	private List<SalaryListBean>			moneyList;
	/**
	 * 剩余金额
	 */
	private TextView						ivRemainedMoney;
	/**
	 * 列表
	 */
	private PullToRefreshListView			mPullRefreshListView;

	private Map<String, String>				mParams;

	/**
	 * 当前环境
	 */
	private Context							mContext;

	private ExtractMoneyAdapter			mAdapter;

	// 请求进行中
	private boolean							loading;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extract_money);

		mContext = this;

		initView();

	}

	/**
	 * 页面初始化
	 */
	private void initView()
	{
		ivRemainedMoney = (TextView) findViewById(R.id.iv_remained_money);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_extract_money);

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
				if (!loading) {
					getData();
				}
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});

		moneyList = new ArrayList<SalaryListBean>();
		mAdapter = new ExtractMoneyAdapter(mContext, moneyList);

		ListView actualListView = mPullRefreshListView.getRefreshableView();

		actualListView.setAdapter(mAdapter);

		// Nothing else in onCreate requests data, so the first page comes from the refresh this
		// starts after 500 ms, which runs the refresh listener and then initData.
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
		// A refresh always starts again from page 1. The reply for page 1 then clears the old
		// rows.
		curpage = 1;
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData()
	{
		// mParams is created in initData, so getData relies on a refresh having run first.
		mParams.put("curpage", String.valueOf(curpage));
		loading = true;

		ExtractMoneyServer.getExtractMoneylList(mContext, mParams, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object result)
			{
				loading = false;
				SalaryBean bean = (SalaryBean) result;
				// The balance and certification are read before the status is checked, so they
				// update for every status.
				SalaryMsgBean salaryMsgBean = bean.getData().getSalary();
				certification = salaryMsgBean.getCertification();
				ivRemainedMoney.setText(salaryMsgBean.getSalary());
				switch (bean.getStatus()) {

					case "1":
						// Page 1 replaces the list and later pages append to it. Example: after
						// two status "1" replies, curpage is 3.
						if (curpage == 1) {
							moneyList.clear();
						}
						moneyList.addAll(bean.getData().getList());
						mAdapter.notifyDataSetChanged();
						curpage++;
						break;
					case "2":
						break;
					case "0":
						break;
					case "99":
						break;
				}
				// Stops the refresh indicator for both pull refreshes and scroll loads, whatever
				// the status.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(String strResult)
			{
				loading = false;
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onError(Exception e)
			{
				loading = false;
				Log.e(TAG, "获取分享金列表异常", e);
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 申请提现
	 * 
	 * @param view
	 */
	public void btnExtractApply(View view)
	{
		// A tap before the first reply arrives does nothing.
		if (certification == null) {
			return;
		}
		if(certification.equals("0")){
			// 0 未认证
			//判断是否实名认证
			Intent intent=new Intent(mContext,RealNameSureActivity.class);
			intent.putExtra("realFlag", "0");
			mContext.startActivity(intent);
		}else{
			//判断余额是否不少于2
			Double money1=Double.parseDouble(ivRemainedMoney.getText().toString());
			Double money2=Double.parseDouble("2.00");
			int result=money1.compareTo(money2);
			if(result>=0){
				// Opens the form on top of this screen, which stays open underneath.
				Intent intent = new Intent(mContext, ExtractApplyActivity.class);
				mContext.startActivity(intent);
			}else{
				T.showShort(mContext, "目前分享金少于2元，不能提现！");
			}
		}
		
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

}
