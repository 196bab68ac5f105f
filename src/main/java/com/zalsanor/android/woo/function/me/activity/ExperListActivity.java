/*
 * Shows the member's growth-experience records in a pull-to-refresh list paged from the server,
 * with a header showing the experience value passed in by the launching intent. A refresh resets
 * the page to 1 and reloads, and reaching the last row requests the next page; both paths go
 * through getData, which ignores successful replies for a page that is no longer current. A
 * success that carries data appends the rows and advances the page. An empty success, an error
 * status or a failed request on page 1 shows the empty view instead. getAwords opens the goods
 * list with the member id and with the level and experience stored in preferences.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.me.adapter.ExperListAdapter;
import com.zalsanor.android.woo.function.me.bean.ExperListBean;
import com.zalsanor.android.woo.function.me.bean.ExperListMsgBean;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.StringUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成长经验
 */

public class ExperListActivity extends Activity {
    private static final String TAG = ExperListActivity.class.getSimpleName();

    private Context mContext;

    private PullToRefreshListView mPullRefreshListView;

    private Map<String, String> mParams;

    /**
     * Passed to the adapter when it is created, then changed in place before each
     * notifyDataSetChanged.
     */
    private List<ExperListMsgBean> listMsgBeans;

    private ExperListAdapter mAdapter;


    //当前页
    private int curpage;

    private View no_data;
    private View ll_content;
    private TextView tvExper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exper_list);
        mContext = this;

        initView();
    }

    private void initView() {

        no_data = findViewById(R.id.no_data);

        ll_content = findViewById(R.id.ll_content);

        tvExper= (TextView) findViewById(R.id.tv_exper);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_exper);
        // Only pulling from the top is enabled; later pages are requested by the last-item
        // listener.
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
                getData();
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        listMsgBeans = new ArrayList<ExperListMsgBean>();
        mAdapter = new ExperListAdapter(mContext, listMsgBeans);

        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(mAdapter);

        // Triggers the first load after half a second by putting the list into the refreshing
        // state, which calls the refresh listener and so initData.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mPullRefreshListView.setRefreshing(true);

            }
        }, 500);

        String exper=  getIntent().getStringExtra("exper");
        // A null or empty extra is skipped and the layout's own text stays. Otherwise the value is
        // placed after the label in #ff9a14; for example, exper "120" shows the label followed by
        // 120 in orange.
        if(!StringUtils.isEmpty(exper)){
            tvExper.setText(Html.fromHtml("成长经验：<font color='#ff9a14'>"+exper+"</font>"));
        }

    }

    private void initData() {
        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }
        // Page 1 makes a successful reply clear the old rows, and makes failures switch to the
        // empty view.
        curpage = 1;
        getData();

    }

    private void getData() {

        // Captured to detect stale replies. For example, if page 2 is requested and a pull then
        // resets curpage to 1, the page-2 reply sees 2 != 1 and is dropped.
        final int page = curpage;
        mParams.put("curpage", String.valueOf(page));
        MyMessageServer.getExperListMessage(mContext, mParams, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (page != curpage) {
                    return;
                }
                ExperListBean object = (ExperListBean) obj;
                switch (object.getStatus()) {
                    case "1":
                        ll_content.setVisibility(View.VISIBLE);
                        no_data.setVisibility(View.GONE);
                        if (curpage == 1) {
                            listMsgBeans.clear();
                        }
                        // A success with no data list does not advance the page, and on page 1 it
                        // is treated as empty.
                        if (object.getData() != null) {

                            listMsgBeans.addAll(object.getData());
                            mAdapter.notifyDataSetChanged();
                            curpage++;
                        } else {
                            if (curpage == 1) {

                                ll_content.setVisibility(View.GONE);
                                no_data.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                    case "2":
                        T.showShort(mContext, object.getMsg());
                        if (curpage == 1) {

                            ll_content.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        break;

                    // "99" and "0" are handled the same way: show the server message and, on page
                    // 1, the empty view. A status with no case here changes no views and only ends
                    // the refresh below.
                    case "99":
                    case "0":
                        T.showShort(mContext, object.getMsg());
                        if (curpage == 1) {

                            ll_content.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        break;

                }
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String msg) {
                // Failures leave curpage unchanged, so the same page is requested again on the
                // next trigger.
                mPullRefreshListView.onRefreshComplete();

                if (curpage == 1) {

                    ll_content.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {

                Log.e(TAG, "获取信息异常", e);

                if (curpage == 1) {

                    ll_content.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                }

                mPullRefreshListView.onRefreshComplete();
            }
        });


    }

    public void btnBack(View view) {
        finish();
    }

    /**
     * 跳转好礼
     *
     * @param view
     */
    public void getAwords(View view) {

        // Reads the level and the experience from the exper_per preferences file, each defaulting
        // to an empty string if never saved. The experience passed on is this stored value, not
        // the exper extra shown in the header.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("exper_per",
                Context.MODE_PRIVATE);

        String exper_per = sharedPreferences.getString("exper_per_value", "");

        String  exper_levle= sharedPreferences.getString("exper_lv_value", "");
        Intent intent = new Intent(mContext, GoodsListActivity.class);
        // The member id is read from the application object at click time.
        intent.putExtra("mids", WooApplication.getInstance().getMemberId());
        intent.putExtra("level", exper_levle);
        intent.putExtra("exper", exper_per);
        mContext.startActivity(intent);

    }
}
