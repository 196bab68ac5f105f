/*
 * Shows a group's members in a pull-to-refresh list that loads from the server one page at a time.
 * onCreate reads the group id from the launching intent, and initView wires the list, adapter and
 * listeners, then starts a refresh that runs initData, which resets curpage to 1 before calling
 * getData. Reaching the last visible row calls getData again for the next page. Both paths share
 * curpage and mParams, and a reply for a page other than the current curpage is ignored.
 */
package com.zalsanor.android.woo.function.woo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.entity.WooSimpleMember;
import com.zalsanor.android.woo.function.woo.adapter.WooGroupMemberListAdapter;
import com.zalsanor.android.woo.function.woo.server.WooServer;
import com.zalsanor.android.woo.jsonbean.WooGroupInfoJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WooGroupMemberListActivity extends Activity{


    // 下拉刷新ListView
    private PullToRefreshListView mPullRefreshListView;

    // 群成员列表的适配器
    private WooGroupMemberListAdapter mAdapter;

    // 群成员列表的数据
    private List<WooSimpleMember> memberList;

    private Context mContext;

    /**
     * Request parameters, created once in initData and reused; each getData overwrites the same
     * three keys rather than building a new map.
     */
    private Map<String, String> mParams;

    /**
     * Next 1-based page to request; initData sets it to 1 and each successful page adds one, so
     * after pages 1 and 2 load it holds 3.
     */
    private int curpage;

    private String groupId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woo_group_member_list);
        mContext = this;
        groupId = getIntent().getStringExtra("groupId");
        initView();
    }

    private void initView() {
        // 设置刷新模式
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_group_member);
        // Only pulling down from the top triggers a refresh; later pages come from the last-item
        // listener, not from a pull at the bottom.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // 设置刷新监听器
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });

        // ListView的最后一条可见时刷新
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                getData();
            }
        });

        // ListView的Item点击监听器
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        memberList = new ArrayList<WooSimpleMember>();
        // The adapter gets this same list instance, so getData's clear and addAll appear once
        // notifyDataSetChanged is called.
        mAdapter = new WooGroupMemberListAdapter(mContext, memberList, groupId);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(mAdapter);

        // 手动调用刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Putting the view into refreshing state calls the refresh listener above, so the
                // first page loads through initData without user action, half a second after
                // setup.
                mPullRefreshListView.setRefreshing(true);
            }
        }, 500);
    }

    private void initData() {
        if (mParams == null) {
            mParams = new HashMap<>();
        }

        // 第一页
        curpage = 1;

        // 请求数据
        getData();
    }

    /**
     * 请求群成员列表的数据
     */
    private void getData() {
        // 设置参数
        mParams.put("mids", WooApplication.getInstance().getMemberId());
        mParams.put("gids", groupId);
        mParams.put("curpage", String.valueOf(curpage));
        // Captures the page this request was for, so the callback can tell whether curpage has
        // moved on since the request was sent.
        final int page = curpage;

        WooServer.getWooGroupInfoPage(mContext, mParams, new HttpUtils.IClientCallback() {

            @Override
            public void onSuccess(Object data) {
                // Drops stale replies: if a page-2 request is in flight and a pull refresh resets
                // curpage to 1, the page-2 reply arrives with 2 != 1 and returns here without
                // touching the list.
                if (page != curpage) {
                    return;
                }
                WooGroupInfoJsonBean groupInfoJsonBean = (WooGroupInfoJsonBean)data;
                String status = groupInfoJsonBean.getStatus();
                // Status 1 carries data; 99 and 0 only show the server message, and any other
                // value just ends the refresh below.
                switch (status) {
                    case "1":
                        WooGroupInfoJsonBean.WooGroupInfo groupInfo = groupInfoJsonBean.getData();

                        // 第一页刷新，否则加载更多
                        if (curpage == 1) {
                            memberList.clear();
                        }

                        memberList.addAll(groupInfo.getMemberList());
                        mAdapter.notifyDataSetChanged();

                        // 页数+1，准备加载下一页
                        curpage++;
                        break;
                    case "99":
                    case "0":
                        T.showShort(mContext, groupInfoJsonBean.getMsg());
                        break;
                }

                // 调用刷新完毕方法，完成刷新
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String content) {
                T.showShort(mContext, content);
                // Every outcome ends the refresh indicator, so a failed request doesn't leave the
                // list stuck in refreshing state.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Exception error) {
                T.showShort(mContext, String.valueOf(error));
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }



    /**
     * 点击返回按钮
     * @param view 被点击的视图
     */
    public void btnBack(View view) {
        finish();
    }
}
