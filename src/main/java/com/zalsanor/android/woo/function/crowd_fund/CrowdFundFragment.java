/*
 * Lists crowd-fund ads a page at a time from CrowdFundServer. Pulling from the top runs initData,
 * which resets to page 1 and calls getData. Reaching the last row calls getData for the next page
 * while no request is pending. Every getData call takes a new request id, and callbacks whose id
 * is no longer the latest return at once, so only the newest request updates the list, mLoading
 * and the header. Tapping an ad hides the adapter's guide and opens CrowdFundDetailActivity with
 * that ad's id.
 */
package com.zalsanor.android.woo.function.crowd_fund;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.entity.WooAdvertisement;
import com.zalsanor.android.woo.jsonbean.WooCrowdFundListJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrowdFundFragment extends Fragment {

    private static final String TAG = CrowdFundFragment.class.getSimpleName();

    private SharedPreferences sharedPreferences;
    
    private Context mContext;
    /**
     * Holds only curpage here. It is created on the first initData, which getData depends on.
     */
    private Map<String, String> mParams;
    /**
     * Next page to request; reset to 1 on each pull and increased only after a status "1" reply.
     */
    private int curpage;
    private boolean mLoading;
    private int mRequestId;

    private ImageView ivCrowdPoint;
    private PullToRefreshListView mPullRefreshListView;
    private CrowdFundAdapter mAdapter;
    private List<WooAdvertisement> mCrowdFundList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_crowd_fund, container, false);
        mContext = getActivity();

        initView(view);

        return view;
    }

    private void initView(View view) {
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list_crowd_fund);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The arguments (true, false) pick only the top header's labels, the one PULL_FROM_START
        // uses.
        ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setReleaseLabel("放手也是一种情怀...");// 下来达到一定距离时，显示的提示
        startLabels.setRefreshingLabel("蜗蜗分享帮你刷新...");// 刷新时
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
        // 滑到最后一项时加载下一页
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!mLoading) {
                    getData();
                }
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions count the list's loading header at 0, so position 1 is the first
                // ad.
                WooAdvertisement crowdFund = mAdapter.getItem(position - 1);
                Intent intent = new Intent(mContext, CrowdFundDetailActivity.class);
                intent.putExtra("adId", crowdFund.getAdId());
                // The guide is hidden on a tap into any ad, before the detail screen starts.
                mAdapter.hideGuide();
                startActivity(intent);
            }
        });

        mCrowdFundList = new ArrayList<>();
        mAdapter = new CrowdFundAdapter(mContext, mCrowdFundList);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(mAdapter);
        
        // After 500 ms the header enters refreshing state, which fires the refresh listener and so
        // the first page load.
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

        // Page 1 tells the success path to clear old ads before adding the reply's rows.
        curpage = 1;
        getData();
    }

    private void getData() {
        mLoading = true;
        // Pre-increment gives this request its own id. Any later call, such as a pull during a
        // page load, makes this one stale.
        final int requestId = ++mRequestId;
        mParams.put("curpage", String.valueOf(curpage));
        // The list endpoint is passed in from WooAPI, together with the shared parameter map.
        CrowdFundServer.getCrowdFundList(mContext, WooAPI.WOO_CROWD_FUND_LIST, mParams, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                if (requestId != mRequestId) {
                    return;
                }
                mLoading = false;
                WooCrowdFundListJsonBean jsonBean = (WooCrowdFundListJsonBean) data;
                switch (jsonBean.getStatus()) {
                    case "1":
                        // Example: with pages 1 and 2 shown, curpage is 3; a pull sets it to 1,
                        // this reply then replaces all ads, and curpage becomes 2.
                        if (curpage == 1) {
                            mCrowdFundList.clear();
                        }
                        mCrowdFundList.addAll(jsonBean.getData());
                        mAdapter.notifyDataSetChanged();
                        curpage++;
                        break;
                    // Other statuses leave the ads and curpage untouched, so the next scroll to
                    // the end retries the same page.
                    case "2":
                    case "0":
                    default:
                        break;
                }
                // Every outcome of the latest request ends the refresh, so the header stops spinning.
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
                // Logged before the id check, so errors from stale requests are recorded too.
                Log.e(TAG, "获取筹众列表数据异常", e);
                if (requestId != mRequestId) {
                    return;
                }
                mLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }
}
