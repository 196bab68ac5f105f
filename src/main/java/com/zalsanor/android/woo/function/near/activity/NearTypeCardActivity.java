/*
 * Lists cards of one card type near the user's stored location, page by page, and opens a card's
 * detail screen on tap. onCreate builds the list, reads cardTypeId and loads page 1 at once; the
 * delayed refresh in initView reloads page 1, later pull-downs do the same through initData, and
 * reaching the last row appends the next page. getData sends the saved position with curpage and
 * the type id, and its callback uses curpage to discard replies for pages that are no longer
 * current.
 */
package com.zalsanor.android.woo.function.near.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.near.adapter.NearCardPageListAdapter;
import com.zalsanor.android.woo.function.near.bean.NearVouchers;
import com.zalsanor.android.woo.function.near.bean.NearVouchersBean;
import com.zalsanor.android.woo.function.near.server.NearServer;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearTypeCardActivity extends Activity {

    private String cardTypeId;
    private String cardTypeName;
    private Context context;
    private SharedPreferences sharedPreferences;
    private PullToRefreshListView mPullRefreshListView;
    private NearCardPageListAdapter adapter;
    private List<NearVouchers> nearCardList;
    private Map<String, String> mParams;
    private int curpage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_type_card);

        initView();
        // Must be set before initData because getData sends it as cid; initView only posts the
        // delayed refresh, so reading it after initView is still in time.
        cardTypeId = getIntent().getStringExtra("cardTypeId");
        initData();
    }


    private void initView() {
        context = this;

        //listView下拉刷新
        mPullRefreshListView = findViewById(R.id.pull_refresh_list_near_card);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout startLabel = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        startLabel.setReleaseLabel("放手也是一种情怀...");
        startLabel.setRefreshingLabel("蜗蜗分享帮你刷新...");
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                initData();
            }
        });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                getData();
            }
        });

        // item点击效果
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the header row the pull-to-refresh list adds to its inner
                // ListView, so the first card arrives as position 1 and maps to adapter item 0.
                NearVouchers nearListBean = adapter.getItem(position - 1);
                Intent intent = new Intent(context, NearNativeCardDetailActivity.class);
                // Passes the card's ticket id under the key actId and its refund value under
                // fanli.
                intent.putExtra("actId", nearListBean.getTicketId());
                intent.putExtra("fanli", nearListBean.getRefund());
                context.startActivity(intent);
            }
        });

        nearCardList = new ArrayList<>();
        adapter = new NearCardPageListAdapter(context, nearCardList);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(adapter);

        // After 500 ms this starts a refresh whose listener calls initData again; both page-1
        // requests set curpage to 1, and once one reply has advanced curpage to 2, the other
        // page-1 reply is dropped by the guard in getData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshListView.setRefreshing(true);
            }
        }, 500);
    }


    private void initData() {
        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }
        curpage = 1;
        getData();
    }

    /**
     * 获取卡券页面数据
     */
    private void getData() {
        // Read on every request, so the latest values stored under near_pos are sent; missing keys
        // are sent as empty strings.
        sharedPreferences = context.getSharedPreferences("near_pos", 0);
        final String strLat = sharedPreferences.getString("lat", "");
        final String strLng = sharedPreferences.getString("lng", "");
        final String strCityName = sharedPreferences.getString("cityName", "");
        final int page = curpage;
        mParams.put("curpage", String.valueOf(page));
        mParams.put("lat", strLat);
        mParams.put("lng", strLng);
        mParams.put("city", strCityName);
        mParams.put("cid", cardTypeId);

        NearServer.nearCardList(context, mParams, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object o) {
                // Ignores replies for a page that is no longer current, such as a page-2 reply
                // that arrives after a pull-down has reset curpage to 1.
                if (page != curpage) {
                    return;
                }
                NearVouchersBean bean = (NearVouchersBean) o;
                switch (bean.getStatus()) {
                    case "1":
                        if (page == 1) {
                            nearCardList.clear();
                        }
                        nearCardList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                        // The next page comes from the request's own page, e.g. a page-3 reply
                        // sets curpage to 4.
                        curpage = page + 1;
                        break;
                    case "0":
                    case "99":
                        // With status 0 or 99, any returned data is still shown, but curpage stays
                        // at page, so the next scroll to the end asks for that same page again.
                        if (bean.getData() != null) {
                            if (page == 1) {
                                nearCardList.clear();
                            }
                            nearCardList.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                            break;
                        }
                        break;
                    case "2":

                        break;
                }

                // Runs for every status, including 2 and unlisted ones, so the refresh indicator
                // stops after any current reply.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String s) {
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Exception e) {
                mPullRefreshListView.onRefreshComplete();
            }
        });

    }

    /**
     * 返回按钮
     *
     * @param v
     */
    public void btnBack(View v) {
        this.finish();
    }

}
