/*
 * Shows goods that will soon be open for exchange in a pull-to-refresh grid, paging through
 * ExchangeServer.getExchangeGoods. initView wires the listeners, attaches the adapter and sets
 * refreshing after 500 ms so the first page loads. A pull calls initData to restart at page 1, and
 * reaching the last item calls getData for curpage. getData captures the requested page, and its
 * callback drops any reply whose page no longer equals curpage, so a refresh discards replies to
 * earlier scroll loads. Tapping an item does nothing.
 */
package com.zalsanor.android.woo.function.exchange.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.exchange.activity.MyExchangeActivity;
import com.zalsanor.android.woo.function.exchange.adapter.ExchangeSecondFragmentAdapter;
import com.zalsanor.android.woo.function.exchange.bean.ExchangeBean;
import com.zalsanor.android.woo.function.exchange.bean.ExchangeGoodsBean;
import com.zalsanor.android.woo.function.exchange.server.ExchangeServer;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 即将兑换的商品的Fragment
 */
public class ExchangeSecondFragment extends Fragment {

	private PullToRefreshGridView mPullRefreshListView;
	private List<ExchangeGoodsBean> exchangeSecondList; 
	private ExchangeSecondFragmentAdapter adapter; 
	private Context context;
	// 当前页面
	private int curpage;
	/**
	 * Created on the first initData and then reused; getData puts the page under "p", so it needs
	 * initData to have run.
	 */
	private Map<String, String> mParams;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the fragment_exchange_first layout, which must contain
		// pull_refresh_list_exchange.
		View view = inflater.inflate(R.layout.fragment_exchange_first, container, false);
		context = getActivity();
		initView(view);
		return view;
	}

	private void initView(View view) {
		mPullRefreshListView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_list_exchange);
		// 刷新模式
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ILoadingLayout startLabel = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		startLabel.setReleaseLabel("放手也是一种情怀...");
		startLabel.setRefreshingLabel("蜗蜗分享帮你刷新...");
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				initData();
			}
		});
		// 刷新到最后一条
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				getData();
			}
		});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		// 刚进入自动刷新页面
		exchangeSecondList = new ArrayList<ExchangeGoodsBean>();
		adapter= new ExchangeSecondFragmentAdapter(context, exchangeSecondList);
		GridView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(adapter);
		// setRefreshing(true) after 500 ms shows the header and fires onRefresh, so page 1 loads
		// without a pull.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mPullRefreshListView.setRefreshing(true);
			}
		}, 500);

	}

	private void initData() {
		if (mParams == null) {
			mParams = new HashMap<String, String>();
		}
		curpage=1;

		getData();

	}

	private void getData() {
		final int page = curpage;
		mParams.put("p", String.valueOf(page));
		ExchangeServer.getExchangeGoods(context, mParams, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object data) {
				// Stale replies are dropped before the list or refresh state is touched, for
				// example a page 2 reply arriving after a pull reset curpage to 1.
				if (page != curpage) {
					return;
				}
				ExchangeBean  bean = (ExchangeBean) data; 
				switch (bean.getStatus()) {
				case "1":
					// Page 1 replaces the list; later pages append.
					if (curpage ==1) {
						exchangeSecondList.clear();
						adapter.notifyDataSetChanged();
					}
					
					if (bean.getData()!=null) {
						exchangeSecondList.addAll(bean.getData());
						adapter.notifyDataSetChanged();
						// curpage advances whenever data is non-null, even for an empty list: a
						// page 2 reply of [] moves curpage to 3, so the next last-item event asks
						// for page 3.
						curpage++;
					}
					
					break;
				case "2":
					
					break;
				case "99":
					
					break;
				case "0":
					
					break;
				}
				// Reached for every status, including "2", "99" and "0", which change nothing
				// else; the failure and error paths end the refresh too.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(String message) {
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onError(Exception e) {
				Log.e(TAG, "获取即将兑换的商品信息异常", e);
				mPullRefreshListView.onRefreshComplete();

			}
		});

	}

	private static final String TAG = ExchangeSecondFragment.class.getSimpleName();

	/**
	 * 已兑换的商品
	 */
	public void btnMyExchange(View view) {
		// Opens MyExchangeActivity using the fragment's activity context.
		Intent intent= new Intent(context, MyExchangeActivity.class);
		context.startActivity(intent);
		
	}

	
}
