/*
 * Shows one card type's vouchers in a pull-to-refresh list that pages forward as the user reaches
 * the end. onCreateView reads the cardTypeId argument, builds the views and adapter in initView,
 * then starts page one through initData. getData sends curpage with the saved position and city to
 * NearServer.nearCardList; on success it clears the shared nearCardList for page one or appends to
 * it, then bumps curpage. The loading flag, set before each request and cleared in every callback,
 * keeps scroll-to-end from stacking requests. Tapping a row opens NearNativeCardDetailActivity
 * with that voucher's ticket id.
 */
package com.zalsanor.android.woo.function.near.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.near.activity.NearNativeCardDetailActivity;
import com.zalsanor.android.woo.function.near.adapter.NearCardPageListAdapter;
import com.zalsanor.android.woo.function.near.bean.NearVouchers;
import com.zalsanor.android.woo.function.near.bean.NearVouchersBean;
import com.zalsanor.android.woo.function.near.server.NearServer;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearCardPageListFragment extends Fragment {
    /**
     * Bundle key shared by newInstance and onCreateView; both must use it for cardTypeId to
     * arrive.
     */
    private static final String ARG_PARAM1 = "cardTypeId";

    /**
     * Card type read from the arguments and sent as cid with every request.
     */
    private String cardTypeId;

    private PullToRefreshListView mPullRefreshListView;
    /**
     * Request parameters reused across calls; getData overwrites each key every time, so initData
     * must have created the map first.
     */
    private Map<String, String> mParams;
    /**
     * Next page to request: 1 after initData, raised by one after each response that added data,
     * e.g. 1 to 2 after the first page loads.
     */
    private int curpage;
    /**
     * True from the moment getData sends a request until one of its callbacks runs.
     */
    private boolean loading;
    /**
     * Reassigned on every getData call from the near_pos preferences file.
     */
    private SharedPreferences sharedPreferences;
    private Context context;
    /**
     * Created once in initView and handed to the adapter; getData clears and appends to it in
     * place and never replaces it.
     */
    private List<NearVouchers> nearCardList;
    private NearCardPageListAdapter adapter;

    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameters.
     *
     * @param cardTypeId Parameter 1.
     * @return A new instance of fragment NearCardPageListFragment.
     */
    public static NearCardPageListFragment newInstance(String cardTypeId) {
        NearCardPageListFragment fragment = new NearCardPageListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, cardTypeId);
        // The framework keeps arguments when it recreates the fragment, so cardTypeId travels here
        // rather than through a constructor.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 空构造
     */
    public NearCardPageListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near_card_page_list, container, false);
        //获取传入的cardTypeId
        cardTypeId = getArguments().getString(ARG_PARAM1);
        // initView must run before initData, because getData needs context, nearCardList and
        // adapter, all of which are set there.
        initView(view);
        initData();
        adapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //初始化界面
    private void initView(View view) {
        // Stored for use in getData and the click handler, which run after this method returns.
        context = getActivity();
        //PullToRefreshListView
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list_near_card);
        //PullToRefreshListView 下拉刷新设置
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The (true, false) arguments pick only the pull-from-start header labels, matching the
        // PULL_FROM_START mode set above.
        ILoadingLayout startLabel = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        startLabel.setReleaseLabel("放手也是一种情怀...");
        startLabel.setRefreshingLabel("蜗蜗分享帮你刷新...");
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A page-one request already pending will stop the indicator when it returns.
                if (loading && curpage == 1) {
                    return;
                }
                // Restarts from page one; the response to that request clears the list before
                // adding to it.
                initData();
            }
        });
        //PullToRefreshListView 上拉加载设置
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Skipped while any request is pending, so reaching the end repeatedly sends at
                // most one next-page request at a time.
                if (!loading) {
                    getData();
                }
            }
        });
        //PullToRefreshListView 设置点击事件
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the click position to get the adapter index, so a tap
                // reported at position 3 reads adapter item 2.
                NearVouchers nearListBean = adapter.getItem(position - 1);
                //点击进入商品详情页
                Intent intent = new Intent(context, NearNativeCardDetailActivity.class);
                // The detail screen receives the voucher's ticket id under the extra key actId.
                intent.putExtra("actId", nearListBean.getTicketId());
                context.startActivity(intent);

            }
        });
        //实例化List数组
        nearCardList = new ArrayList<>();
        //实例化适配器
        adapter = new NearCardPageListAdapter(context, nearCardList);
        //PullToRefreshListView 获取ListView并设置适配器
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(adapter);
        // Half a second after setup, switches the header into its refreshing state; if the
        // page-one request from onCreateView is still pending, its callback ends the indicator
        // through onRefreshComplete.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshListView.setRefreshing(true);
            }
        }, 500);
    }

    //请求Pager的数据
    private void initData() {
        // Created on the first call only; later calls reuse the same map.
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        // Resetting to 1 makes the next successful response clear the list instead of appending to
        // it.
        curpage = 1;
        getData();
    }

    //请求当前页的卡券列表
    private void getData() {
        //获取经纬度
        sharedPreferences = context.getSharedPreferences("near_pos", Context.MODE_PRIVATE);
        // Missing keys in the near_pos preferences fall back to empty strings, which are sent as
        // they are.
        String strLat = sharedPreferences.getString("lat", "");
        String strLng = sharedPreferences.getString("lng", "");
        String strCityName = sharedPreferences.getString("cityName", "");
        mParams.put("curpage", String.valueOf(curpage));
        mParams.put("lat", strLat);
        mParams.put("lng", strLng);
        mParams.put("city", strCityName);
        // cid limits the list to this fragment's card type.
        mParams.put("cid",cardTypeId);
        // Set before sending, so onLastItemVisible and onRefresh see the request as pending until
        // a callback clears it.
        loading = true;
        NearServer.nearCardList(context, mParams, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                // Cleared first on every outcome, so the next scroll to the end can request again.
                loading = false;
                NearVouchersBean bean = (NearVouchersBean) data;
                // Status comes from WooBean. Status "1" always appends, "0" and "99" append only
                // when data is present, and any other status leaves both the list and curpage
                // untouched.
                switch (bean.getStatus()) {
                    case "1":
                        //第一页
                        if (curpage == 1) {
                            // curpage is read here when the response arrives, so if a pull refresh
                            // has reset it to 1, this response replaces the list.
                            nearCardList.clear();
                        }
                        //添加新数据
                        nearCardList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                        // After page 1 succeeds, curpage becomes 2 and the next last-item call
                        // fetches and appends page 2.
                        curpage++;
                        break;
                    //这两种状态可能仍带数据，带数据时同样翻页
                    case "99":
                    // A page that came with data advances curpage, so the next scroll to the end
                    // does not fetch and append it again.
                    case "0":
                        if (bean.getData() != null) {
                            //第一页
                            if (curpage == 1) {
                                nearCardList.clear();
                            }
                            //添加新数据
                            nearCardList.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                            curpage++;
                        }
                        break;
                    // Unknown statuses still reach onRefreshComplete below, so the indicator
                    // stops.
                    default:
                        break;
                }
                //刷新完成
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String content) {
                // A failed request leaves curpage unchanged, so the next scroll to the end asks
                // for the same page again.
                loading = false;
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Exception error) {
                // Handled like onFailure: list and curpage stay unchanged and the indicator stops.
                loading = false;
                mPullRefreshListView.onRefreshComplete();
            }
        });

    }


}
