/*
 * Shows the user's invite list with pull-to-refresh and paging, loading pages from
 * MyMessageServer.getInviteList into a list shared with InviteListAdapter. A pull, or the
 * setRefreshing call posted 500 ms after the view is built, runs initData, which restarts at page
 * 1. Reaching the last row calls getData for the current curpage unless a load is already in
 * progress. Each request captures a sequence number, and callbacks from any request other than the
 * latest are ignored apart from logging. As a result, only the newest response updates the list,
 * the loading flag and the empty-state views.
 */
package com.zalsanor.android.woo.function.me.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.activity.InviteListActivity;
import com.zalsanor.android.woo.function.me.adapter.InviteListAdapter;
import com.zalsanor.android.woo.function.me.bean.InviteListMsgBean;
import com.zalsanor.android.woo.function.me.bean.InviteNewBean;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvestListFragment extends Fragment {

    private static final String TAG = InviteListActivity.class.getSimpleName();
    private PullToRefreshListView mPullRefreshListView;
    private List<InviteListMsgBean> inviteListMsgBeanList;
    private InviteListAdapter mAdapter;
    private Context mContext;
    private int curpage;
    private Map<String, String> mParams;
    /**
     * True from the start of getData until the latest request's callback runs; it blocks extra
     * last-item loads but not pull refreshes.
     */
    private boolean mLoading;
    /**
     * Increased for every request; a callback acts only when its captured seq still equals this
     * value.
     */
    private int mRequestSeq;
    /**
     * Empty-state view, shown instead of ll_content when page 1 returns status "2", "99" or "0".
     */
    View no_data;
    View ll_content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_invest_list, container, false);
        mContext = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        no_data = view.findViewById(R.id.no_data);
        ll_content = view.findViewById(R.id.ll_content);

        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_invite_list);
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
                if (mLoading) {
                    return;
                }
                // Requests the page after the last one loaded, for example "2" once page 1 has
                // succeeded and curpage has moved to 2.
                getData();
            }
        });

        inviteListMsgBeanList = new ArrayList<>();
        mAdapter = new InviteListAdapter(mContext, inviteListMsgBeanList);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(mAdapter);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullRefreshListView.setRefreshing(true);
            }
        }, 500);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        curpage = 1;
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // For example, if a page-2 load runs as seq 4 and a pull refresh then starts seq 5, the
        // seq-4 callback sees 4 != 5 and returns without touching the list or mLoading.
        final int seq = ++mRequestSeq;
        mLoading = true;
        MyMessageServer.getInviteList(mContext, String.valueOf(curpage), new HttpUtils.IClientCallback() {

            @Override
            public void onSuccess(Object data) {
                if (seq != mRequestSeq) {
                    return;
                }
                // Cleared only after the stale check, so a superseded request never ends the
                // loading state of the current one.
                mLoading = false;
                InviteNewBean bean = (InviteNewBean) data;
                switch (bean.getStatus()) {
                    case "1":
                        // Any status "1" response shows the content view, even when it carries no
                        // data.
                        ll_content.setVisibility(View.VISIBLE);
                        no_data.setVisibility(View.GONE);
                        // 刷新初始化
                        if (curpage == 1) {
                            inviteListMsgBeanList.clear();
                        }
                        if (bean.getData() != null) {
                            // curpage advances only when data is present, so a status "1" reply
                            // without data makes the next last-item load ask for the same page
                            // again.
                            inviteListMsgBeanList.addAll(bean.getData().getList());
                            mAdapter.notifyDataSetChanged();
                            curpage++;
                        }
                        break;

                    case "2":
                        // On later pages the rows already loaded stay visible; only a first-page
                        // response switches to the empty view.
                        if (curpage == 1) {
                            ll_content.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "99":
                    case "0":
                        if (curpage == 1) {
                            ll_content.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
                mPullRefreshListView.onRefreshComplete();;
            }

            @Override
            public void onFailure(String message) {
                if (seq != mRequestSeq) {
                    return;
                }
                mLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Exception e) {
                // Logged before the stale check, so errors from superseded requests are still
                // recorded.
                Log.e(TAG, "获取签到详情异常", e);
                if (seq != mRequestSeq) {
                    return;
                }
                mLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }
}
