/*
 * Lists the member's exchange orders in a pull-to-refresh ListView, loaded page by page through
 * ExchangeServer.getMemberGoodsMsg into myExchangeGoodsList, the list behind MyExchangeAdapter. A
 * refresh, including the automatic one 500 ms after creation, resets curpage to 1 through
 * initData. Reaching the last item asks for the next page unless mLoading is set. Tapping a row
 * stores it in msgBean, sends an accept request for its order, and opens a share whose completion
 * reports back to the server. For the accept and share-report requests, the reply's message is
 * shown as a toast.
 */
package com.zalsanor.android.woo.function.exchange.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.exchange.adapter.MyExchangeAdapter;
import com.zalsanor.android.woo.function.exchange.bean.MemberExchangeMsgBean;
import com.zalsanor.android.woo.function.exchange.bean.MyExchangeMsgBean;
import com.zalsanor.android.woo.function.exchange.callback.ExchangeShareCallback;
import com.zalsanor.android.woo.function.exchange.server.ExchangeServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: 兑换管理
 * Description: 兑换管理 
 */
public class MyExchangeActivity extends Activity {
    private static final String TAG = MyExchangeActivity.class.getSimpleName();

    private Context mContext;
    // 下拉刷新ListView
    private PullToRefreshListView mPullRefreshListView;
    
    /** 适配器 */
    private MyExchangeAdapter mAdapter;
    /**
     * Next page to request; reset to 1 by initData and increased after each successful reply that
     * carries a data list.
     */
    private int curpage;
    /** 是否有分页请求正在进行 */
    private boolean mLoading;
    /**
     * Created in initData and reused for every page request, so getData relies on initData having
     * run first.
     */
    private Map<String, String> mParams;
    private List<MyExchangeMsgBean> myExchangeGoodsList;
    /**
     * The row tapped last; the share completion callback reads this field when the share finishes.
     */
    private MyExchangeMsgBean msgBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exchange);
        initView();
    }
    
    @Override
    public void onAttachedToWindow() {
    	// Only passes through to the framework.
    	super.onAttachedToWindow();
    }

    private void initView() {
        mContext = this;
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_exchange_detail_my_exchange);
        // 设置下拉刷新的模式（仅支持下拉刷新）
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 设置下拉刷新的监听
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Also reached from the delayed setRefreshing(true) call at the end of
                        // initView.
                        initData();
                    }
                });
        mPullRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        if (!mLoading) {
                            getData();
                        }
                    }
                });
        // 设置item的监听
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // The clicked position is lowered by one before the adapter lookup, so position 1
                // gives the first order in the list.
                msgBean = mAdapter.getItem(position - 1);
                System.out.println("msg::::="+msgBean.getOrderId());

                // 领取礼品
                ExchangeServer.acceptGoodsMsg(mContext, msgBean.getOrderId(),
                        new HttpUtils.IClientCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                WooBean wooBean = (WooBean) data;
                                System.out.println("status::="+wooBean.getStatus());
                                // Statuses 1, 2, 99 and 0 all show the server's message; any other
                                // status shows nothing.
                                switch (wooBean.getStatus()) {
                                    case "1":
                                        T.showShort(mContext,
                                                wooBean.getMsg());
                                        break;

                                    case "2":
                                        T.showShort(mContext,
                                                wooBean.getMsg());
                                        break;

                                    case "99":
                                    case "0":
                                        T.showShort(mContext,
                                                wooBean.getMsg());
                                        break;
                                }
                                // On this request, only the success path ends the refresh
                                // indicator.
                                mPullRefreshListView.onRefreshComplete();
                            }

                            // Failure and error of the accept request are logged and shown to the user.
                            @Override
                            public void onFailure(String msg) {
                                Log.e(TAG, "领取礼品失败: " + msg);
                                // String.valueOf turns a null message into the text "null" instead
                                // of throwing.
                                T.showShort(mContext, String.valueOf(msg));
                            }

                            @Override
                            public void onError(Exception e) {
                                Log.e(TAG, "领取礼品异常", e);
                                T.showShort(mContext, String.valueOf(e.getMessage()));
                            }
                        });
                // 分享，并在分享成功的回调中上报分享结果
                WooApplication.getInstance().shareToPlatform(msgBean.getShareName(),
                        msgBean.getDescript(), msgBean.getMainImage(),
                        msgBean.getShareUrl(), null, new ExchangeShareCallback(
                                mContext, msgBean.getOrderId()) {

                            @Override
                            public void onComplete(Platform plat, int action,
                                    HashMap<String, Object> res) {
                                // Reads msgBean when the share completes, so if another row was
                                // tapped before the share finished, the newer row's order id is
                                // reported.
                                ExchangeServer.shareExchangeSuccess(
                                        mContext, msgBean.getOrderId(),
                                        new HttpUtils.IClientCallback() {

                                            @Override
                                            public void onSuccess(Object data) {
                                                WooBean wooBean = (WooBean) data;
                                                switch (wooBean.getStatus()) {
                                                    case "1":
                                                        T.showShort(mContext,wooBean.getMsg());
                                                        break;

                                                    case "2":
                                                        T.showShort(mContext,wooBean.getMsg());
                                                        break;

                                                    case "99":
                                                    case "0":
                                                        T.showShort(mContext,wooBean.getMsg());
                                                        break;
                                                }
                                            }

                                            @Override
                                            public void onFailure(String msg) {
                                                Log.e(TAG, "上报分享失败: " + msg);
                                                T.showShort(mContext, String.valueOf(msg));
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Log.e(TAG, "上报分享异常", e);
                                                T.showShort(mContext, String.valueOf(e.getMessage()));
                                            }
                                        });
                            }
                        });
            }
        });
        myExchangeGoodsList = new ArrayList<MyExchangeMsgBean>();

        mAdapter = new MyExchangeAdapter(mContext, myExchangeGoodsList);
        ListView mListView = mPullRefreshListView.getRefreshableView();
        mListView.setAdapter(mAdapter);

        // 延迟500毫秒后自动刷新
        new Handler().postDelayed(new Runnable() {
            
			@Override
            public void run() {
                mPullRefreshListView.setRefreshing(true);
            }
        }, 500);
    }

    private void initData() {
        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }
        curpage = 1;
        getData();
    }

    private void getData() {
        // The page goes under the key curpage here, while the goods grid in ExchangeNewActivity
        // uses p.
        mParams.put("curpage", String.valueOf(curpage));
        mLoading = true;
        ExchangeServer.getMemberGoodsMsg(mContext, mParams, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                MemberExchangeMsgBean bean = (MemberExchangeMsgBean) data;
                switch (bean.getStatus()) {
                    case "1":
                        // Example: a refresh sends curpage 1 and clears the list; a reply with 8
                        // orders fills it and moves curpage to 2 for the next last-item event.
                        if (MyExchangeActivity.this.curpage == 1) {
                            myExchangeGoodsList.clear();
                        }
                        // Any non-null page advances curpage, even an empty one, so after the last
                        // page, later requests ask for further pages that return nothing.
                        if (bean.getData() != null) {
                            myExchangeGoodsList.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();
                            curpage++;
                        }
                        break;

                    // Other status codes leave the list untouched.
                    case "2":
                        break;

                    case "99":
                        break;

                    case "0":
                        break;
                }
                // Each outcome clears mLoading and ends the refresh indicator, so a failure does
                // not block later loads.
                mLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String msg) {
                mLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "获取数据异常", e);
                mLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }
    
    /**
     * Public with a View argument, the form Android uses for click handlers named in a layout.
     */
    public void btnBack(View v){
    	finish();
    }
}
