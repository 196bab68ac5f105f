/*
 * Shows a paged, pull-to-refresh list of business projects for the current member. A pull, or the
 * automatic one started shortly after setup, resets to page 1 through initData; reaching the last
 * item fetches the next page through getData unless a request is already running. The project list
 * is shared with the adapter, so the success callback edits it in place and then notifies the
 * adapter. A static field exposes the most recently created fragment so refreshAttentionStatus can
 * be reached without a reference to it.
 */
package com.zalsanor.android.woo.function.business.fragment;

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
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.entity.WooBusinessProject;
import com.zalsanor.android.woo.function.business.adapter.BusinessProjectAdapter;
import com.zalsanor.android.woo.function.business.server.BusinessProjectServer;
import com.zalsanor.android.woo.jsonbean.WooBusinessProjectListJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessProjectFragment extends Fragment {
    private static final String LOG_TAG = BusinessProjectFragment.class.getSimpleName();
    private Context mContext;
    private PullToRefreshListView mPullRefreshListView;
    private BusinessProjectAdapter mAdapter;
    private List<WooBusinessProject> mBusinessProjectList;
    private Map<String, String> mParams;
    /**
     * Next page to request: reset to 1 by initData and advanced only after a successful status "1"
     * response.
     */
    private int curpage;
    /**
     * Set while a request is outstanding so repeated last-item events do not start duplicate page
     * loads; the pull path does not check it.
     */
    private boolean mLoading;
    /**
     * Assigned in onCreateView, so it always points to the last fragment whose view was created.
     */
    public static BusinessProjectFragment instance;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        View v = inflater.inflate(R.layout.fragment_business_project, container, false);
        mContext = getActivity();
        instance = this;
        initView(v);
        return v;
    }
    
    private void initView(View parentView) {
        // 初始化PullToRefreshListView
        mPullRefreshListView = (PullToRefreshListView) parentView.findViewById(R.id.pull_refresh_list_business_project);
        
        // 刷新模式
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        
        // 设置刷新事件监听器
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Every pull reloads from page 1 instead of appending.
                initData();
            }
        });
        
        // 设置列表滑动到末尾事的自定义事件监听
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!mLoading) {
                    // getData relies on mParams, which only initData creates, so the first load
                    // must go through a refresh.
                    getData();
                }
            }
        });
        
        // 初始化List
        mBusinessProjectList = new ArrayList<WooBusinessProject>();
        
        // 初始化Adapter
        mAdapter = new BusinessProjectAdapter(mContext, mBusinessProjectList);
        ListView actuallistView = mPullRefreshListView.getRefreshableView();
        actuallistView.setAdapter(mAdapter);
        
        // 延时启动刷新操作
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Delayed 500 ms; setRefreshing shows the header and starts the first load through
                // the refresh listener.
                mPullRefreshListView.setRefreshing(true);
            }
        }, 500);
    }
    
    // 初始化数据
    private void initData() {
        // 发送数据请求的参数
        if (null == mParams) {
            mParams = new HashMap<String, String>();
        }
        
        // Page 1 tells the success callback to clear the list first, so a refresh replaces rows
        // instead of appending to them.
        curpage = 1;
        
        // The member id is read again on each refresh, so a change of member takes effect on the
        // next pull.
        mParams.put("mids", WooApplication.getInstance().getMemberId());
        
        getData();
    }
    
    private void getData() {
        // Sends the page kept in curpage: for example after two successful loads it is 3, so "3"
        // is sent.
        mParams.put("curpage", String.valueOf(curpage));
        mLoading = true;
        
        BusinessProjectServer.getBusinessProjectList(mContext, mParams, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                // 解析JsonBean
                WooBusinessProjectListJsonBean businessProjectListJsonBean = (WooBusinessProjectListJsonBean) data;
                switch (businessProjectListJsonBean.getStatus()) {
                    case "1":
                        // The clear happens here in the callback, so the old rows stay visible
                        // until the new first page has arrived.
                        if (curpage == 1) {
                            mBusinessProjectList.clear();
                        }
                        
                        mBusinessProjectList.addAll(businessProjectListJsonBean.getData());
                        
                        // 通知填充数据到列表
                        mAdapter.notifyDataSetChanged();
                        
                        // Only status "1" advances the page; "2", "99" or any other status keeps
                        // it, so the next scroll asks for the same page again.
                        curpage++;
                        break;
                    case "2":
                        break;
                    case "99":
                        break;
                }
                
                // Reset on every callback path, success, failure or exception, so a later scroll
                // can start another load.
                mLoading = false;
                // 加载完后调用mPullRefreshListView.onRefreshComplete()，待刷新UI
                mPullRefreshListView.onRefreshComplete();
            }
            
            @Override
            public void onFailure(String error) {
                mLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }
            
            @Override
            public void onError(Exception e) {
                Log.e(LOG_TAG, "获取加盟商列表数据异常", e);
                mLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }
    
    /**
     * Updates the first item whose projectId matches and stops; with no match nothing changes. The
     * null check covers calls made before the view was created, and projectId must not be null.
     */
    public void refreshAttentionStatus(String projectId, String status) {
        if (null == mBusinessProjectList) {
            return;
        }
        
        for (int i = 0; i < mBusinessProjectList.size(); i++) {
            WooBusinessProject item = mAdapter.getItem(i);
            if (projectId.equals(item.getProjectId())) {
                item.setAttention(status);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
