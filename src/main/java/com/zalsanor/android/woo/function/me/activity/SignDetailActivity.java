/*
 * Lists the member's sign-in log page by page in a pull-to-refresh list. Pulling from the top
 * calls initData, which creates the request parameters, resets curpage to 1 and calls getData.
 * Reaching the last item calls getData for the next page. Each accepted reply appends its log
 * entries to wooSignDetailBeanList, which the adapter shares, and advances curpage; page 1 clears
 * the list first. The sign count and avatar URL come from the starting Intent.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.adapter.SignDetailAdapter;
import com.zalsanor.android.woo.function.me.server.SignInServer;
import com.zalsanor.android.woo.jsonbean.WooSignDetailBean;
import com.zalsanor.android.woo.jsonbean.WooSignDetailDataBean;
import com.zalsanor.android.woo.jsonbean.WooSignDetailLogBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.StringUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到详情
 */
public class SignDetailActivity extends Activity {
    private static final String TAG = SignDetailActivity.class.getSimpleName();

    private Context mContext;

    private PullToRefreshListView mPullRefreshListView;
    private SignDetailAdapter mAdapter;
    private Map<String, String> mParams;

    private List<WooSignDetailLogBean> wooSignDetailBeanList;
    private TextView tvDate;
    private TextView tvSignTimes;
    String urlHeader;
    String signCount;
    /**
     * Next page to request: 0 until initData sets it to 1, then incremented only when a reply
     * carries a log list.
     */
    private int curpage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_detail);
        mContext = this;
        urlHeader = getIntent().getStringExtra("urlHeader");
        signCount = getIntent().getStringExtra("signTimes");
        initView();
    }

    // 初始化ui
    @SuppressWarnings("deprecation")
    private void initView() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_sign_detail);
        // Only pull-from-start is enabled, so later pages are loaded through the last-item
        // listener instead of a pull from the end.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        tvDate = (TextView) findViewById(R.id.sign_now_time); // 签到详情的时间

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                initData();
            }

        });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

                // getData writes into mParams, which only initData creates, so this paging path
                // relies on a refresh having run first.
                getData();
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        wooSignDetailBeanList = new ArrayList<WooSignDetailLogBean>();
        // The adapter holds this same list object; getData changes it in place and then notifies
        // the adapter.
        mAdapter = new SignDetailAdapter(mContext, wooSignDetailBeanList, urlHeader);

        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(mAdapter);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted with a 500 ms delay on the main thread; apart from the refresh listener,
                // nothing in this class calls initData.
                mPullRefreshListView.setRefreshing(true);
            }
        }, 500);

        tvSignTimes = (TextView) findViewById(R.id.sign_times); // 签到详情中的签到次数
        // A missing or empty count from the Intent is shown as 0.
        if (StringUtils.isEmpty(signCount)) {
            signCount = "0";
        }
        tvSignTimes.setText(Html.fromHtml("累计签到：" + "<font color='#ff9a14'>" + signCount + "次</font>"));
    }

    // 获取签到详情数据
    private void initData() {
        if (mParams == null) {
            mParams = new HashMap();
        }
        // A refresh always restarts at page 1, which also makes older in-flight page replies fail
        // the page check in getData.
        curpage = 1;
        getData();
    }

    // 获取签到详情数据
    private void getData() {
        // The page is captured per request so the reply can be compared with curpage. For example,
        // if a refresh sets curpage to 1 while page 3 is in flight, the page-3 reply is dropped.
        final int page = curpage;
        mParams.put("p", String.valueOf(page));
        SignInServer.getSignDetailList(mContext, mParams, new HttpUtils.IClientCallback() {

            @Override
            public void onSuccess(Object result) {
                // A reply for a page other than the one now expected belongs to an earlier request.
                if (page != curpage) {
                    return;
                }
                WooSignDetailBean signDetail = (WooSignDetailBean) result;
                switch (signDetail.getStatus()) {
                    case "1":
                        // Page 1 replaces the list content instead of appending to it.
                        if (curpage == 1) {
                            wooSignDetailBeanList.clear();
                        }
                        WooSignDetailDataBean signDataBean = signDetail.getData();
                        tvDate.setText(signDataBean.getNowTime());
                        if (signDataBean.getLogList() != null) {
                            wooSignDetailBeanList.addAll(signDataBean.getLogList());
                            mAdapter.notifyDataSetChanged();
                            // Only advanced when entries arrived; a reply without a log list keeps
                            // curpage, so the next scroll requests the same page again.
                            curpage++;
                        }
                        break;
                    case "2":// 结束
                        T.showShort(mContext, signDetail.getMsg());
                        break;
                    case "99":// 未登录
                    case "0":// 异常
                        T.showShort(mContext, signDetail.getMsg());
                        break;
                    default:
                        break;
                }
                // 完成返回
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String error) {
                // The refresh indicator is ended on every path except a dropped stale reply.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "获取签到详情异常", e);
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    // 取消签到详情对话框
    public void btnBack(View view) {
        finish();
    }
}
