/*
 * Shows a pull-to-refresh ranking list filled from MyMessageServer.getInviteRankingList. A pull
 * gesture, or the setRefreshing call posted 500 ms after the view is built, runs initData, which
 * sets curpage to 1 and then calls getData. The getData callback clears the shared list on page 1,
 * appends the returned items, notifies InvestRankingAdapter and advances curpage. Each callback
 * path ends the refresh indicator. The last-item listener is empty and every request goes through
 * initData, so each request in this code asks for page 1.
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
import com.zalsanor.android.woo.function.me.adapter.InvestRankingAdapter;
import com.zalsanor.android.woo.function.me.bean.InvitestRankingBean;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestRankingListFragment extends Fragment {

    private static final String TAG = InviteListActivity.class.getSimpleName();
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Rows shown by the adapter; getData clears this same list and appends to it, then calls
     * notifyDataSetChanged.
     */
    private List<InvitestRankingBean.InviteRankingListBean> inviteListMsgBeanList;
    private InvestRankingAdapter mAdapter;
    private Context mContext;
    /**
     * Page sent with the next request; initData sets it to 1, and each successful load that
     * carries data increases it by one.
     */
    private int curpage;
    private Map<String, String> mParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ranking_list, container, false);
        mContext = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_invite_list);
        // Only pulling from the top starts a refresh; there is no pull-from-end loading.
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
            }
        });

        inviteListMsgBeanList = new ArrayList<>();
        mAdapter = new InvestRankingAdapter(mContext, inviteListMsgBeanList);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(mAdapter);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // In the pull-to-refresh library this shows the indicator and invokes the refresh
                // listener, so the first load runs through initData without a user gesture.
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
        // Resetting to 1 makes the success callback clear old rows, so a refresh replaces the list
        // instead of appending to it.
        curpage = 1;
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {

        Log.d("getInviteRankingList===", "getData");

        MyMessageServer.getInviteRankingList(mContext, String.valueOf(curpage), new HttpUtils.IClientCallback() {

            @Override
            public void onSuccess(Object data) {
                InvitestRankingBean bean = (InvitestRankingBean) data;
                // Status is compared as a string; only "1" changes the list, and every other value
                // falls through to default and just ends the refresh.
                switch (bean.getStatus()) {
                    case "1":
                        // 刷新初始化
                        if (curpage == 1) {
                            inviteListMsgBeanList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // With null data curpage stays the same, and on page 1 the list cleared
                        // above stays empty.
                        if (bean.getData() != null) {
                            inviteListMsgBeanList.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();
                            curpage++;
                        }
                        break;

                    case "2":
                    case "99":
                    case "0":

                    default:
                        break;
                }
                mPullRefreshListView.onRefreshComplete();;
            }

            @Override
            public void onFailure(String message) {
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "获取签到详情异常", e);
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }
}
