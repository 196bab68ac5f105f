/*
 * Shows a paged list of members for one crowd-fund ad, loaded from CrowdFundServer with the adId
 * and paySuccessSalary extras of the launching Intent. A pull from the top runs initData, which
 * resets to page 1 and calls getData. Reaching the last row calls getData for the next page,
 * unless a request is still pending. Each getData call takes a new request id, and the callbacks
 * ignore any reply whose id is no longer the latest, so only the newest request touches the list,
 * mLoading and the refresh header. Tapping a row opens SelfInfoDetailActivity for that member.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooSimpleMember;
import com.zalsanor.android.woo.function.self_info.activity.SelfInfoDetailActivity;
import com.zalsanor.android.woo.jsonbean.WooGroupMemberListJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrowdFundAppointmentActivity extends Activity {
    private static final String TAG = CrowdFundAppointmentActivity.class.getSimpleName();

    private Context mContext;

    private String adId;
    private String paySuccessSalary;
    /**
     * Request parameters are reused across pages. The map is created on the first initData, so
     * getData needs initData to have run once.
     */
    private Map<String, String> mParams;
    /**
     * Next page to ask for: set to 1 by initData and raised only after a status "1" reply.
     */
    private int curpage;
    // Only the reply to the latest page request is applied; the flag stays set until it arrives.
    private int mRequestId;
    private boolean mLoading;

    private PullToRefreshListView mPullRefreshListView;
    private CrowdFundAppointmentAdapter mAdapter;
    private List<WooSimpleMember> mMemberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_fund_appointment);
        mContext = this;
        adId = getIntent().getStringExtra("adId");
        paySuccessSalary = getIntent().getStringExtra("paySuccessSalary");
        initView();
    }

    private void initView() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_crowd_fund_appointment);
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
                if (!mLoading) {
                    getData();
                }
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its loading header at position 0, so the first
                // member row arrives as position 1 and maps to index 0.
                WooSimpleMember member = mAdapter.getItem(position - 1);
                Intent intent = new Intent(mContext, SelfInfoDetailActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("mids", member.getMemberId());
                mContext.startActivity(intent);
            }
        });

        mMemberList = new ArrayList<>();
        mAdapter = new CrowdFundAppointmentAdapter(mContext, mMemberList);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(mAdapter);

        // After 500 ms the header is shown refreshing, which fires the refresh listener and so the
        // first initData load.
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
        // Starting at 1 makes the next successful reply clear the old rows instead of appending.
        curpage = 1;
        mParams.put("adId", adId);
        mParams.put("paySuccessSalary", paySuccessSalary);
        getData();
    }

    private void getData() {
        mParams.put("curpage", String.valueOf(curpage));
        // Pre-increment gives each call its own id. A pull-down while a page is loading raises the
        // id, so the older page reply is dropped when it arrives.
        final int requestId = ++mRequestId;
        mLoading = true;
        CrowdFundServer.getCrowdFundAppointmentList(mContext, mParams, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                if (requestId != mRequestId) {
                    return;
                }
                mLoading = false;
                WooGroupMemberListJsonBean jsonBean = (WooGroupMemberListJsonBean) data;
                switch (jsonBean.getStatus()) {
                    case "1":
                        // A page-1 reply replaces the list. Example: after pages 1 and 2, curpage
                        // is 3; a pull sets it to 1, the reply clears and refills the rows, and
                        // curpage becomes 2.
                        if (curpage == 1) {
                            mMemberList.clear();
                        }
                        mMemberList.addAll(jsonBean.getData());
                        mAdapter.notifyDataSetChanged();
                        curpage++;
                        break;
                    // Any other status leaves the rows and curpage as they are, so the next scroll
                    // to the end asks for the same page again.
                    case "2":
                    case "99":
                    case "0":
                    default:
                        break;
                }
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
                // Logged before the id check, so errors from superseded requests are still
                // recorded.
                Log.e(TAG, "获取筹众加盟商人员列表数据异常", e);
                if (requestId != mRequestId) {
                    return;
                }
                mLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    public void btnBack(View view) {
        finish();
    }
}
