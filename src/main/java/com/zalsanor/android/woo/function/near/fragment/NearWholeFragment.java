/*
 * Shows a paged list of activities. curpage holds the next page to request, and loading blocks a
 * second request while one is running. A pull refresh resets curpage to 1 and calls getData.
 * Reaching the last item calls getData with the current curpage. Every callback clears loading and
 * ends the refresh indicator. getData uses mParams, which initData creates. Subclasses change only
 * the layout through getLayoutId.
 */
package com.zalsanor.android.woo.function.near.fragment;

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
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.near.activity.NearWholeDetailActivity;
import com.zalsanor.android.woo.function.near.adapter.NearWholeAdapter;
import com.zalsanor.android.woo.function.near.bean.NearBean;
import com.zalsanor.android.woo.function.near.bean.NearListBean;
import com.zalsanor.android.woo.function.near.server.NearServer;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全国活动列表（主界面“全部圈子”）。下拉从第一页重新加载，滑到最后一项时加载下一页；
 * 点击进入全国活动详情。
 */
public class NearWholeFragment extends Fragment {

    private static final String TAG = NearWholeFragment.class.getSimpleName();

    private Context context;
    private PullToRefreshListView mPullRefreshListView;
    private List<NearListBean> nearList;
    private NearWholeAdapter adapter;
    private Map<String, String> mParams;
    private int curpage;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from getLayoutId so a subclass can supply its own; it must still
        // contain pull_refresh_list_near_whole.
        View view = inflater.inflate(getLayoutId(), container, false);
        context = getActivity();

        initView(view);

        return view;
    }

    /**
     * 列表所在的布局
     */
    protected int getLayoutId() {
        // Whatever layout is returned, initView expects a PullToRefreshListView with id
        // pull_refresh_list_near_whole in it.
        return R.layout.fragment_whole_near;
    }

    private void initView(View view) {
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list_near_whole);
        // Only a pull from the top is enabled; further pages come from the last-item listener, not
        // from a pull-up.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The arguments (true, false) apply these labels to the header layout only.
        ILoadingLayout startLabel = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        startLabel.setReleaseLabel("放手也是一种情怀...");
        startLabel.setRefreshingLabel("蜗蜗分享帮你刷新...");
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
                getData();
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表的头部占一个位置
                NearListBean nearListBean = adapter.getItem(position - 1);
                Intent intent = new Intent(context, NearWholeDetailActivity.class);
                intent.putExtra("actId", nearListBean.getActId());
                startActivity(intent);
            }
        });

        nearList = new ArrayList<>();
        adapter = new NearWholeAdapter(context, nearList);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        // The adapter shares nearList, which the callbacks change in place.
        actualListView.setAdapter(adapter);

        // After 500 ms, setRefreshing(true) shows the header and fires the refresh listener, so
        // initData loads the first page without a user gesture.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshListView.setRefreshing(true);
            }
        }, 500);
    }

    private void initData() {
        // Created once and reused for every page; each request overwrites the same four keys.
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        // A pull made during a request only closes its indicator; the running request keeps its
        // page and curpage is not reset.
        if (loading) {
            mPullRefreshListView.onRefreshComplete();
            return;
        }
        // Page 1 makes the success callback clear the list before it appends.
        curpage = 1;
        getData();
    }

    /**
     * 请求当前页的全国活动，位置取自 near_pos
     */
    private void getData() {
        // Drops repeated last-item events while a request is running; the flag is set before the
        // request so a second call returns at once.
        if (loading) {
            return;
        }
        loading = true;
        SharedPreferences sharedPreferences = context.getSharedPreferences("near_pos", Context.MODE_PRIVATE);
        // The location is read from near_pos on each call, so later pages use the latest stored
        // position; a missing key is sent as an empty string.
        mParams.put("curpage", String.valueOf(curpage));
        mParams.put("lat", sharedPreferences.getString("lat", ""));
        mParams.put("lng", sharedPreferences.getString("lng", ""));
        mParams.put("city", sharedPreferences.getString("cityName", ""));
        NearServer.getNearWholeMessage(context, mParams, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                loading = false;
                NearBean bean = (NearBean) data;
                // 解析失败时bean为null；只有状态1追加数据并翻页
                if (bean != null && "1".equals(bean.getStatus()) && bean.getData() != null) {
                    // curpage is read when the response arrives, so only a page-1 response
                    // replaces the list.
                    if (curpage == 1) {
                        nearList.clear();
                    }
                    nearList.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    // The page advances only on success: after page 1 loads, curpage is 2 and the
                    // next end-of-list event asks for page 2; after a failure the same page is
                    // requested again.
                    curpage++;
                }
                // Called in every branch, including a rejected status, so the header always leaves
                // the refreshing state.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String content) {
                loading = false;
                Log.e(TAG, content);
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Exception error) {
                loading = false;
                Log.e(TAG, "获取全国活动异常", error);
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }
}
