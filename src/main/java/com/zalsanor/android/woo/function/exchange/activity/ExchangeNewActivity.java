/*
 * Shows a grid of exchange goods, loaded page by page from ExchangeServer.getExchangingGoods into
 * listMsgBeanList, the list that ExchangeNewAdapter draws. A pull from the top, or the automatic
 * refresh 500 ms after creation, runs initData, which resets curpage to 1. Reaching the last item
 * runs loadData for the next page unless a request is still pending. isLoading and curpage are
 * shared between these paths and the response callbacks.
 */
package com.zalsanor.android.woo.function.exchange.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.exchange.adapter.ExchangeNewAdapter;
import com.zalsanor.android.woo.function.exchange.bean.ExchangeBean;
import com.zalsanor.android.woo.function.exchange.bean.ExchangeGoodsBean;
import com.zalsanor.android.woo.function.exchange.server.ExchangeServer;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: 最新商品
 * Description:最新商品
 */

public class ExchangeNewActivity extends Activity {

    private static final String TAG = ExchangeNewActivity.class.getSimpleName();

    private Context context;

    // 下拉刷新GridView
    private PullToRefreshGridView mPullRefreshListView;
    private ExchangeNewAdapter adapter;
    /**
     * Page number sent with the next request; it starts at 1 on each refresh and grows by one only
     * after a page adds items.
     */
    private int curpage;
    /**
     * Created in initData and then reused, so loadData relies on initData having run at least
     * once.
     */
    private Map<String, String> mParams;
    private List<ExchangeGoodsBean> listMsgBeanList;
    /**
     * Set while a request is pending; only the last-item path checks it, and a pull refresh does
     * not.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_exchange);
        context = this;
        initView();
    }

    private void initView() {
        mPullRefreshListView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_list_goods);
        // 设置下拉刷新的模式（仅支持下拉刷新）
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The arguments true, false select only the labels of the pull-from-start loading layout,
        // which matches the mode set above.
        ILoadingLayout startLabel = mPullRefreshListView.getLoadingLayoutProxy(
                true, false);
        startLabel.setReleaseLabel("放手也是一种情怀...");
        startLabel.setRefreshingLabel("蜗蜗分享帮你刷新...");
        // 设置下拉刷新的监听
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        initData();
                    }
                });
        mPullRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        if (!isLoading) {
                            loadData();
                        }
                    }
                });
        // 设置item的监听
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            }
        });
        listMsgBeanList = new ArrayList<ExchangeGoodsBean>();

        adapter = new ExchangeNewAdapter(context, listMsgBeanList);
        GridView mListView = mPullRefreshListView.getRefreshableView();
        mListView.setAdapter(adapter);

        // 延迟500毫秒后自动刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Puts the grid into its refreshing state; the refresh listener above then calls
                // initData, so the first page loads without a manual pull.
                mPullRefreshListView.setRefreshing(true);
            }
        }, 500);
    }

    private void initData() {
        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }
        curpage = 1;
        loadData();
    }

    private void loadData() {
        // Overwrites the page key in the shared map, so each request carries only the current page
        // number.
        mParams.put("p", String.valueOf(curpage));
        isLoading = true;
        ExchangeServer.getExchangingGoods(context, mParams,
                new HttpUtils.IClientCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        ExchangeBean bean = (ExchangeBean) data;
                        switch (bean.getStatus()) {
                            case "1":
                                // Example: a refresh sets curpage to 1, so the old list is
                                // cleared; a reply with 10 items fills it and moves curpage to 2,
                                // and the next last-item event asks for page 2.
                                if (ExchangeNewActivity.this.curpage == 1) {
                                    listMsgBeanList.clear();
                                }
                                // An empty or missing page leaves curpage unchanged, so the next
                                // last-item event requests the same page again.
                                if (bean.getData() != null && bean.getData().size() > 0) {
                                    listMsgBeanList.addAll(bean.getData());
                                    adapter.notifyDataSetChanged();
                                    curpage++;
                                }
                                break;

                            // The other status codes change nothing, and the list keeps what it
                            // had.
                            case "2":
                                break;

                            case "99":
                                break;

                            case "0":
                                break;
                        }
                        // Every outcome clears isLoading and ends the refresh indicator, so
                        // neither stays stuck after a failure or error.
                        isLoading = false;
                        mPullRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(String msg) {
                        isLoading = false;
                        mPullRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e(TAG, "获取兑换中的商品信息异常", e);
                        isLoading = false;
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
    }

    public void btnBack(View v) {
        finish();
    }
}
