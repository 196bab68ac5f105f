/*
 * Shows a pull-to-refresh list of stores for the ticket id passed in the intent, loading pages
 * through NearServer.storeList. Pulling down calls initData, which resets curpage to 1 and
 * reloads; reaching the last item calls getData for the page at curpage. Both triggers check
 * isLoading, so neither starts a request while one is pending, and every callback path clears the
 * flag and ends the refresh animation. The location and city are read from the "near_pos"
 * SharedPreferences on each request.
 */
package com.zalsanor.android.woo.function.near.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.near.adapter.CardStoreAdapter;
import com.zalsanor.android.woo.function.near.bean.CardStoreBean;
import com.zalsanor.android.woo.function.near.server.NearServer;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardStoreListActivity extends Activity {

    private PullToRefreshListView mPullRefreshListView;
    private SharedPreferences sharedPreferences;
    private Context context;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same instance.
     */
    private List<CardStoreBean.CardStoreMsgBean> nearCardList;
    private CardStoreAdapter adapter;
    /**
     * Request parameters reused across calls. The map is created in initData, and getData relies
     * on it already existing.
     */
    private Map<String, String> mParams;
    /**
     * Page number sent as "curpage". initData resets it to 1, and it advances only when the server
     * answers with status "1".
     */
    private int curpage;
    /**
     * Read from the intent extra "tacketId" and sent under the key "ticketId".
     */
    private String tacketId;
    private String cardTypeId;
    /**
     * Set to true when getData sends a request, and cleared by whichever callback returns.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_store_list);
        initView();

        // Read before initData below, so the first request already carries the ticket id.
        tacketId = getIntent().getStringExtra("tacketId");
        initData();
    }

    private void initView() {
        context = this;

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pull-down is enabled; paging relies on the last-item listener rather than pulling
        // up.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout startLabel = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        startLabel.setReleaseLabel("放手也是一种情怀...");
        startLabel.setRefreshingLabel("蜗蜗分享帮你刷新...");

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isLoading) {
                    initData();
                }
            }
        });

        mPullRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        if (!isLoading) {
                            getData();
                        }
                    }
                });

        nearCardList = new ArrayList<>();

        adapter = new CardStoreAdapter(context, nearCardList);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(adapter);

        // Shows the refresh header 500 ms after the view is built.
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
        // Read on each call so the most recently saved position is used; a missing value becomes
        // an empty string.
        sharedPreferences = context.getSharedPreferences("near_pos", Context.MODE_PRIVATE);
        String strLat = sharedPreferences.getString("lat", "");
        String strLng = sharedPreferences.getString("lng", "");
        String strCityName = sharedPreferences.getString("cityName", "");

        mParams.put("curpage", String.valueOf(curpage));
        mParams.put("lat", strLat);
        mParams.put("lng", strLng);
        mParams.put("city", strCityName);
        mParams.put("ticketId", tacketId);
        isLoading = true;

        NearServer.storeList(context, mParams, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                CardStoreBean bean = (CardStoreBean) data;
                // Statuses "0" and "99" add any data without advancing curpage, so the next
                // last-item fetch requests the same page again. Status "1" appends and advances.
                // Status "2", or any other, leaves the list unchanged. For example, a "1" reply on
                // page 1 replaces the list and sets curpage to 2, so scrolling to the end then
                // requests page 2.
                switch (bean.getStatus()) {
                    case "0":
                    case "99":
                        if (bean.getData() != null) {
                            if (curpage == 1) {
                                nearCardList.clear();
                            }

                            nearCardList.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case "1":
                        if (curpage == 1) {
                            nearCardList.clear();
                        }
                        nearCardList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                        curpage++;
                        break;
                    case "2":
                        break;
                }

                // Clearing the flag here re-enables both the pull and the last-item triggers.
                isLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String message) {

                isLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Exception e) {

                isLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    public void btnBack(View view) {
        finish();
    }
}
