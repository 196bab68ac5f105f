/*
 * Shows goods currently open for exchange in a pull-to-refresh grid and loads them page by page
 * from ExchangeServer.getExchangingGoods. onCreateView builds the view, and initView wires the
 * listeners and sets refreshing half a second later, which fires onRefresh. A refresh calls
 * initData to go back to page 1, and reaching the last item calls getData for the current page.
 * curpage and mParams are shared by these paths: getData captures the page it asks for, and its
 * callback drops replies that no longer match curpage.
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
import com.zalsanor.android.woo.function.exchange.activity.ExchangeGoodsDetailActivity;
import com.zalsanor.android.woo.function.exchange.activity.MyExchangeActivity;
import com.zalsanor.android.woo.function.exchange.adapter.ExchangeFirstFragmentAdapter;
import com.zalsanor.android.woo.function.exchange.bean.ExchangeBean;
import com.zalsanor.android.woo.function.exchange.bean.ExchangeGoodsBean;
import com.zalsanor.android.woo.function.exchange.server.ExchangeServer;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换中的商品Fragment
 */
public class ExchangeFirstFragment extends Fragment {
	private PullToRefreshGridView mPullRefreshListView;
	private Context context;
	private List<ExchangeGoodsBean> exchangeFirstList;
	private ExchangeFirstFragmentAdapter adapter;
	// 当前页面
	private int curpage;
	/**
	 * Request parameters, created on the first initData and then reused; getData writes the page
	 * under "p", so it relies on initData having run first.
	 */
	private Map<String, String> mParams;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
				// Opens the detail screen for the tapped item, passing its goods id as "gids" and
				// its isEmpty flag.
				ExchangeGoodsBean goodsBean = adapter.getItem(position);
				Intent intent = new Intent(context, ExchangeGoodsDetailActivity.class);
				intent.putExtra("gids", goodsBean.getGoodId());
				intent.putExtra("isEmpty", goodsBean.getIsEmpty());
				context.startActivity(intent);

			}
		});

		// 刚进入自动刷新页面
		exchangeFirstList = new ArrayList<ExchangeGoodsBean>();
		adapter = new ExchangeFirstFragmentAdapter(context,exchangeFirstList);
		GridView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(adapter);
		// After 500 ms, setRefreshing(true) shows the header and invokes the refresh listener, so
		// the first page loads without a pull.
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
		// Starting over at page 1 also makes any reply still pending for a later page stale, since
		// its captured page no longer equals curpage.
		curpage = 1;

		getData();

	}

	private void getData() {
		final int page = curpage;
		mParams.put("p", String.valueOf(page));
		ExchangeServer.getExchangingGoods(context, mParams, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object data) {
				// Example: the user scrolled to page 3 and then pulled to refresh; curpage is
				// reset to 1, so the page 3 reply arrives with 3 != 1 and is dropped without
				// touching the list or the refresh state.
				if (page != curpage) {
					return;
				}
				ExchangeBean bean = (ExchangeBean) data;
				switch (bean.getStatus()) {
				case "1":
					// Page 1 replaces the list rather than appending to it.
					if (curpage == 1) {
						exchangeFirstList.clear();
						adapter.notifyDataSetChanged();
					}

					if (bean.getData()!= null&&bean.getData().size()>0) {
						exchangeFirstList.addAll(bean.getData());
						adapter.notifyDataSetChanged();
						// curpage advances only when the page brought items, so an empty or null
						// page leaves it unchanged and the next last-item event asks for the same
						// page again.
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
				// Every status branch ends the refresh here so the header is hidden, and the
				// failure and error paths do the same.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(String message) {
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onError(Exception e) {
				Log.e(TAG, "获取兑换中的商品信息异常", e);
				mPullRefreshListView.onRefreshComplete();
			}
		});

	}

	private static final String TAG = ExchangeFirstFragment.class.getSimpleName();

	/**
	 * 已兑换的商品
	 */
	public void btnMyExchange(View view) {
		// Opens MyExchangeActivity from the fragment's activity context.
		Intent intent = new Intent(context, MyExchangeActivity.class);
		context.startActivity(intent);
	}



}
