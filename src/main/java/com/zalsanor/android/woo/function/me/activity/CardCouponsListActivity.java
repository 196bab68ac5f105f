/*
 * Shows the member's card coupons in a pull-to-refresh list that is loaded page by page from the
 * server. A pull from the top resets the page to 1 and reloads, and reaching the last row fetches
 * the next page. Both paths go through getData, which records the page it requested and drops a
 * successful reply once the current page has moved on. On success the rows are appended, after a
 * clear on page 1, and the page counter advances; any other outcome on page 1 swaps the list for
 * the empty view. A handler built at start turns a CardMsg into a request to add that card to the
 * WeChat card package.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelbiz.AddCardToWXCardPackage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.adapter.CardCouponsAdapter;
import com.zalsanor.android.woo.function.me.bean.CardCouponBean;
import com.zalsanor.android.woo.function.me.bean.CardCouponListBean;
import com.zalsanor.android.woo.function.me.server.ExtractMoneyServer;
import com.zalsanor.android.woo.function.near.activity.NearCardSearchActivity;
import com.zalsanor.android.woo.function.woo.bean.CardMsg;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡券
 */
public class CardCouponsListActivity extends Activity {

    private static final String TAG = CardCouponsListActivity.class.getSimpleName();

    private Context mContext;

    private Handler handlerCard;

    private PullToRefreshListView mPullRefreshListView;

    private CardCouponsAdapter mAdapter;

    /**
     * Request parameters, created on the first refresh; only the curpage entry is set here.
     */
    private Map<String, String> mParams;

    /**
     * Passed to the adapter when it is created, then changed in place and followed by
     * notifyDataSetChanged, so the adapter is never handed a new list.
     */
    private List<CardCouponListBean> shareMoneyList;

    //当前页
    private int curpage;

    //累计收益
    private TextView tvtotalMoney;
    //当前金额
    private TextView tvLeftMoney;

    /**
     * Shown after a successful page; on an unsuccessful first page it is hidden and no_data is
     * shown in its place.
     */
    View ll_content;

    View no_data;

    /**
     * Read from the launching intent's urlHeader extra and handed to the adapter; it is null if
     * the extra is absent.
     */
    String urlHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_coupons_list);
        mContext = this;
        urlHeader = getIntent().getStringExtra("urlHeader");
        initView();
        initCardHandler();
    }

    private void initView() {
        no_data = findViewById(R.id.no_data);

        ll_content = findViewById(R.id.ll_content);

        tvtotalMoney = (TextView) findViewById(R.id.tv_total_money);

        tvLeftMoney = (TextView) findViewById(R.id.tv_total_left);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_share_money);

        // Only pulling from the top is enabled; later pages come from the last-item listener, not
        // from a pull at the end of the list.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);

        startLabels.setReleaseLabel("放手也是一种情怀...");

        startLabels.setRefreshingLabel("蜗蜗分享帮你刷新...");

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

        shareMoneyList = new ArrayList<CardCouponListBean>();
        mAdapter = new CardCouponsAdapter(mContext, shareMoneyList, urlHeader);

        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(mAdapter);

        // Starts the first load half a second after setup by showing the refresh header, which
        // fires the refresh listener and so calls initData.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mPullRefreshListView.setRefreshing(true);
            }
        }, 500);


    }


    private void initData() {
        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }
        // Resetting to 1 makes a successful reply clear the list before adding rows, and makes any
        // failure show the empty view.
        curpage = 1;
        getData();

    }


    private void getData() {
        // Captured so the callback can tell whether curpage changed while the request was running.
        // For example, if a pull resets curpage to 1 while a page-3 request is still pending, the
        // page-3 reply sees 3 != 1 and is ignored.
        final int page = curpage;
        mParams.put("curpage", String.valueOf(page));
        ExtractMoneyServer.getCardList(mContext, mParams, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (page != curpage) {
                    return;
                }
                CardCouponBean object = (CardCouponBean) obj;
                // Only status "1" counts as success. Statuses "2", "99" and "0", and any other
                // value, are treated as no data; "2" and "99" also show the server message.
                switch (object.getStatus()) {
                    case "1":
                        ll_content.setVisibility(View.VISIBLE);
                        no_data.setVisibility(View.GONE);
                        if (curpage == 1) {
                            shareMoneyList.clear();
                        }
                        shareMoneyList.addAll(object.getList());
                        mAdapter.notifyDataSetChanged();
                        // Advances only on success, so a failed page is requested again on the
                        // next trigger.
                        curpage++;

                        break;

                    case "2":
                        T.showShort(mContext, object.getMsg());
                        if (curpage == 1) {

                            ll_content.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "99":
                        T.showShort(mContext, object.getMsg());
                        if (curpage == 1) {

                            ll_content.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        break;

                    case "0":
                        Log.d("getCardList", "====FAILD=");
                        if (curpage == 1) {

                            ll_content.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:

                        if (curpage == 1) {

                            ll_content.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }

                        break;
                }
                // Ends the refresh animation whatever the status was.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String msg) {
                Log.d("getCardList", "====onFailure=");
                if (curpage == 1) {

                    ll_content.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                }
                mPullRefreshListView.onRefreshComplete();

            }

            @Override
            public void onError(Exception e) {
                Log.d("getCardList", "====onError=");
                if (curpage == 1) {

                    ll_content.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                }

                Log.e(TAG, "获取收益列表异常", e);

                mPullRefreshListView.onRefreshComplete();

            }
        });
    }


    public void btnBack(View view) {
        finish();
    }

    public void doTask(View view) {

        Intent intent = new Intent(this, NearCardSearchActivity.class);
        startActivity(intent);
        // Opens card search and closes this list, so going back from the search screen does not
        // return here.
        finish();


    }


    private void initCardHandler() {


        // Created on the UI thread, so its messages are handled there; each message must carry a
        // CardMsg in obj.
        handlerCard = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                CardMsg info = (CardMsg) msg.obj;
                String appId = "YOUR_WECHAT_APP_ID"; // 微信appId
                // Builds a request holding one card from the message's card id and extension
                // message, then sends it through the API object.
                final IWXAPI api = WXAPIFactory.createWXAPI(CardCouponsListActivity.this, appId, true);
                List<AddCardToWXCardPackage.WXCardItem> cardArrary = new ArrayList<AddCardToWXCardPackage.WXCardItem>();
                AddCardToWXCardPackage.WXCardItem cardItem = new AddCardToWXCardPackage.WXCardItem();
                cardItem.cardId = info.getCardId();
                cardItem.cardExtMsg = info.getCardExtMsg();
                cardArrary.add(cardItem);
                AddCardToWXCardPackage.Req req = new AddCardToWXCardPackage.Req();
                req.cardArrary = cardArrary;
                api.sendReq(req);
            }
        };

    }


}
