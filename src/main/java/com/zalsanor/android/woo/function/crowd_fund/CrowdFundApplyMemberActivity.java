/*
 * Shows the members who joined one crowd-fund item, identified by the adId extra, in a
 * pull-to-refresh list that pages through the server's results. Pulling down runs initData, which
 * resets to page 1. Reaching the last row runs getData for the next page unless a load is already
 * running. Each request takes a number from mRequestId, and callbacks from any older request are
 * dropped, so a stale reply cannot overwrite the list after a refresh. getData relies on initData
 * having created mParams.
 */
package com.zalsanor.android.woo.function.crowd_fund;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooSimpleMember;
import com.zalsanor.android.woo.function.self_info.activity.SelfInfoDetailActivity;
import com.zalsanor.android.woo.jsonbean.WooGroupMemberListJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrowdFundApplyMemberActivity extends Activity {

    private final static String TAG = MyCrowdFundActivity.class.getSimpleName();
    private Context mContext;
    private PullToRefreshListView mPullRefreshListView;
    private List<WooSimpleMember> mMemberList;
    private CrowdFundApplyMemberAdapter mAdapter;
    private Map<String, String> mParams;
    private int curpage;
    private boolean mLoading;
    /**
     * Counter bumped by every request; only the callback holding the latest value may change the
     * list or loading state.
     */
    private int mRequestId;
    private String adId;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_fund_apply_member);
        mContext = this;
        adId = getIntent().getStringExtra("adId");
        title =  getIntent().getStringExtra("title");
        initView();
    }
    private void initView() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_crowd_fund_apply_member);
        // Only pull-down refresh is enabled; further pages come from the last-item listener
        // instead.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        if(!StringUtils.isEmpty(title)){
            tv_title.setText(title);
        }
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
               initData();
            }
        });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
               // mLoading stays true until the latest request answers, so repeated end-of-list
               // events send one page request.
               if (!mLoading) {
                   getData();
               }
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表头部占一个位置
                WooSimpleMember member = mAdapter.getItem(position - 1);
                Intent intent = new Intent(mContext,
                        SelfInfoDetailActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("mids", member.getMemberId());
                mContext.startActivity(intent);
            }
        });

        // The adapter is given this same list object, so clearing or filling mMemberList and then
        // calling notifyDataSetChanged updates the rows.
        mMemberList = new ArrayList<WooSimpleMember>();
        mAdapter = new CrowdFundApplyMemberAdapter(mContext, mMemberList);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(mAdapter);
        // Half a second after setup the list enters the refreshing state, which calls the refresh
        // listener and so loads the first page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshListView.setRefreshing(true);
            }
        },500);
    }

    private void initData() {
        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }
        // Each refresh starts again from page 1; the success handler checks curpage == 1 to
        // replace the list rather than append to it.
        curpage = 1;
        mParams.put("adId",adId);

        getData();
    }

    private void getData() {
        mLoading = true;
        // Example: page 2 goes out as request 3, then the user pulls down and page 1 goes out as
        // request 4; when request 3 answers, 3 != 4, so its members are discarded.
        final int requestId = ++mRequestId;
        mParams.put("curpage", String.valueOf(curpage));
        CrowdFundServer.getCrowdFundApplyMemberList(mContext, mParams,
                new HttpUtils.IClientCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        if (requestId != mRequestId) {
                            return;
                        }
                        mLoading = false;
                        WooGroupMemberListJsonBean bean = (WooGroupMemberListJsonBean) data;
                        switch (bean.getStatus()) {
                            case "1":
                                // Page 1 replaces the list and later pages are appended; curpage
                                // advances only on status "1", so a page that fails is requested
                                // again with the same number.
                                if (curpage == 1) {
                                    mMemberList.clear();
                                }
                                mMemberList.addAll(bean.getData());

                                mAdapter.notifyDataSetChanged();
                                curpage++;
                                break;
                            // Any other status leaves the list and page unchanged but still ends
                            // the refresh indicator.
                            case "2":
                            case "99":
                            case "0":
                            default:
                                break;
                        }
                        mPullRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(String message) {
                        if (requestId != mRequestId) {
                            return;
                        }
                        mLoading = false;
                        mPullRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Exception e) {
                        // The error is logged before the stale check, so errors from superseded
                        // requests are logged too.
                        Log.e(TAG, "获取参加筹众人员列表数据异常", e);
                        if (requestId != mRequestId) {
                            return;
                        }
                        mLoading = false;
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
    }
    /**
     * Public with a View parameter, the form a layout onClick attribute calls; it only closes the
     * screen.
     */
    public void btnBack(View view) {
        finish();
    }
}
