/*
 * Shows a ranking list for the activity id passed in the intent, plus the current user's own
 * standing in three header text views. onCreate reads actId, builds the pull-to-refresh list and
 * requests the user's own rank; 500 ms later it starts a refresh, whose listener resets curpage to
 * 1 and loads page 1, and each time the last row becomes visible the next page is appended.
 * getTopSelfData and getData share the mParams map, and every page reply is checked against
 * curpage so that out-of-date replies are ignored.
 */
package com.zalsanor.android.woo.function.near.activity;

import android.app.Activity;
import android.content.Context;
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
import com.zalsanor.android.woo.function.near.adapter.NearTopAdapter;
import com.zalsanor.android.woo.function.near.bean.NearTopBean;
import com.zalsanor.android.woo.function.near.bean.NearTopMsgBean;
import com.zalsanor.android.woo.function.near.bean.NearTopSelfBean;
import com.zalsanor.android.woo.function.near.bean.NearTopSelfMsgBean;
import com.zalsanor.android.woo.function.near.server.NearServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜
 */

public class NearTopActivity extends Activity {
    private static final String TAG = NearTopActivity.class.getSimpleName();
    private Context mContext;
    private PullToRefreshListView mPullRefreshListView;
    private NearTopAdapter mAdapter;
    private List<NearTopMsgBean> nearTopMsgBeanList;
    /**
     * Parameter map shared by both requests; whichever of getTopSelfData or initData runs first
     * creates it, and getData relies on it already existing.
     */
    private Map<String, String> mParams;
    /**
     * Next page to request: reset to 1 by a refresh and raised by one after each successful page,
     * so getData also uses it to spot stale replies.
     */
    private int curpage;
    private String actId;

    private TextView tvTopName;
    private TextView tvTopUser;
    private TextView tvTopTicket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_top);
        mContext = this;
        actId = getIntent().getStringExtra("actId");
        initView();
        // Runs once per creation; pull-to-refresh reloads only the ranking list, not the user's
        // own rank.
        getTopSelfData();
    }

    private void initView() {
        tvTopName = findViewById(R.id.tv_top_name);
        tvTopUser = findViewById(R.id.tv_top_user);
        tvTopTicket = findViewById(R.id.tv_top_ticket);

        //listView
        mPullRefreshListView = findViewById(R.id.pull_refresh_list_top);
        // Only pulling down from the top is enabled; further pages are loaded by the
        // last-item-visible listener instead.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout startLabel = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        startLabel.setReleaseLabel("放手也是一种情怀...");
        startLabel.setRefreshingLabel("蜗蜗分享帮你刷新...");

        // 刷新事件
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Requests the current curpage without resetting it; if this fires twice before a
                // reply, both requests carry the same page and the guard in getData drops the
                // later reply.
                getData();
            }
        });

        // item点击效果
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        nearTopMsgBeanList = new ArrayList<>();
        mAdapter = new NearTopAdapter(mContext, nearTopMsgBeanList);

        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(mAdapter);

        // Starts the refresh after a delay, which calls the refresh listener above and so loads
        // page 1 without the user pulling.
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
        // Reset before getData so that the request asks for page 1 and its success branch replaces
        // the old rows.
        curpage = 1;
        getData();
    }

    /**
     * 获取用户自身排名
     */
    private void getTopSelfData() {
        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }
        mParams.put("actId", actId);
        NearServer.getNearTopSelfMessage(mContext, mParams, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object o) {
                NearTopSelfBean nearTopSelfBean = (NearTopSelfBean) o;
                switch (nearTopSelfBean.getStatus()) {
                    case "1":
                        NearTopSelfMsgBean temp = nearTopSelfBean.getData();
                        if (temp != null) {
                            tvTopName.setText(temp.getTopName());
                            tvTopUser.setText(temp.getNickName());
                            // Shows the two ticket counts joined by a slash, e.g. local 12 and
                            // other 30 give "12/30".
                            tvTopTicket.setText(temp.getLocalTicket() + "/" + temp.getOtherTicket());
                        }
                        break;
                    case "0":
                    case "99":
                        T.showShort(mContext, nearTopSelfBean.getMsg());
                        break;
                    case "2":
                        T.showShort(mContext, nearTopSelfBean.getMsg());
                        break;
                }
            }

            @Override
            public void onFailure(String s) {

            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "获取TOP异常", e);
            }
        });
    }

    /**
     * 获取TOP排名数据
     */
    private void getData() {
        // Captures this request's page number so the callback can tell whether curpage moved on
        // while the request was pending.
        final int page = curpage;
        mParams.put("curpage", String.valueOf(page));
        mParams.put("actId", actId);
        NearServer.getNearTopMessage(mContext, mParams, new HttpUtils.IClientCallback() {

            @Override
            public void onSuccess(Object object) {
                // Drops replies for a page that is no longer current: if page 2 is pending and a
                // pull-down resets curpage to 1, the late page-2 reply is not appended to the new
                // list. Such a reply also skips onRefreshComplete, which the current request will
                // call.
                if (page != curpage) {
                    return;
                }
                NearTopBean nearTopBean = (NearTopBean) object;
                switch (nearTopBean.getStatus()) {
                    case "1":
                        // Here page equals curpage, so this tests for the first page: a refresh
                        // replaces the rows, and later pages are appended.
                        if (curpage == 1) {
                            nearTopMsgBeanList.clear();
                        }
                        nearTopMsgBeanList.addAll(nearTopBean.getData());
                        mAdapter.notifyDataSetChanged();
                        // Advances only on status 1, so a page that failed is requested again on
                        // the next scroll to the end.
                        ++curpage;
                        break;
                    case "0":
                    case "99":
                        T.showShort(mContext, nearTopBean.getMsg());
                        break;
                    case "2":
                        T.showShort(mContext, nearTopBean.getMsg());
                        break;
                }
                // Runs for every status so that the refresh indicator stops even when no rows were
                // added; the failure and error callbacks do the same.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String error) {
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "获取TOP异常", e);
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
