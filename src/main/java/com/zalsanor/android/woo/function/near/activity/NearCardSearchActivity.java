/*
 * Shows a searchable, paged list of nearby cards. On start it fetches up to eight hot tab names
 * into the tab row. A typed search or a tab tap sets the search name, hides the hot section,
 * builds the pull-to-refresh list and requests page 1. getData sends the stored position, page
 * number and search name, then appends or replaces rows by response status. The shared isLoading
 * flag keeps the pull gesture, the end-of-list scroll and the delayed auto-refresh from starting a
 * request while one is pending.
 */
package com.zalsanor.android.woo.function.near.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.near.adapter.NearCardPageListAdapter;
import com.zalsanor.android.woo.function.near.bean.NearCardHotTabBean;
import com.zalsanor.android.woo.function.near.bean.NearCardHotTabMsgBean;
import com.zalsanor.android.woo.function.near.bean.NearVouchers;
import com.zalsanor.android.woo.function.near.bean.NearVouchersBean;
import com.zalsanor.android.woo.function.near.server.NearServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearCardSearchActivity extends Activity {
    private PullToRefreshListView mPullRefreshListView;
    private Context context;
    private NearCardPageListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * sees changes after notifyDataSetChanged.
     */
    private List<NearVouchers> nearCardList;
    /**
     * Next page to request. initData resets it to 1, and it advances only after a status "1"
     * response. For example, once page 1 has loaded it reads 2, so the end-of-list listener asks
     * for page 2.
     */
    private int curpage;
    /**
     * Request parameters reused across calls. initData creates the map once and getData overwrites
     * its keys, so getData must not run before initData.
     */
    private Map<String, String> mParams;
    private SharedPreferences sharedPreferences;
    private TextView tvCardTab1, tvCardTab2, tvCardTab3, tvCardTab4, tvCardTab5, tvCardTab6, tvCardTab7, tvCardTab8;
    private LinearLayout llCardTab1, llCardTab2, llCardTab3, llCardTab4, llCardTab5, llCardTab6, llCardTab7, llCardTab8;
    private EditText etSearch;
    private LinearLayout llHotLab;
    private TextView tvHotText;
    private String cardTypeId;
    private String cardTypeName;
    /**
     * Set when getData sends a request and cleared in each of its three callbacks. While it is
     * true, the pull and scroll listeners start nothing.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_card_search);
        initView();
        // Hot tabs load as soon as the screen opens. The result list is not built until the first
        // search calls initRefresh.
        loadHotCardTab();
    }


    private void initView() {
        context = this;
        tvCardTab1 = (TextView) findViewById(R.id.tv_card_tab1);
        tvCardTab2 = (TextView) findViewById(R.id.tv_card_tab2);
        tvCardTab3 = (TextView) findViewById(R.id.tv_card_tab3);
        tvCardTab4 = (TextView) findViewById(R.id.tv_card_tab4);
        tvCardTab5 = (TextView) findViewById(R.id.tv_card_tab5);
        tvCardTab6 = (TextView) findViewById(R.id.tv_card_tab6);
        tvCardTab7 = (TextView) findViewById(R.id.tv_card_tab7);
        tvCardTab8 = (TextView) findViewById(R.id.tv_card_tab8);

        llCardTab1 = (LinearLayout) findViewById(R.id.ll_card_tab1);
        llCardTab2 = (LinearLayout) findViewById(R.id.ll_card_tab2);
        llCardTab3 = (LinearLayout) findViewById(R.id.ll_card_tab3);
        llCardTab4 = (LinearLayout) findViewById(R.id.ll_card_tab4);
        llCardTab5 = (LinearLayout) findViewById(R.id.ll_card_tab5);
        llCardTab6 = (LinearLayout) findViewById(R.id.ll_card_tab6);
        llCardTab7 = (LinearLayout) findViewById(R.id.ll_card_tab7);
        llCardTab8 = (LinearLayout) findViewById(R.id.ll_card_tab8);

        etSearch = (EditText) findViewById(R.id.et_search);

        llHotLab = (LinearLayout) findViewById(R.id.ll_hot_lab);
        tvHotText = (TextView) findViewById(R.id.tv_hot_text);
    }

    /**
     * Runs on every search, making a new list and adapter each time, so a new search replaces the
     * earlier results rather than adding to them.
     */
    private void initRefresh() {
        // 得到一个PullToRefreshListView对象，获取ListView对象
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_near_card);

        // 设置刷新模式
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // 设置刷新时的提示信息
        ILoadingLayout startLabel = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        startLabel.setReleaseLabel("放手也是一种情怀...");
        startLabel.setRefreshingLabel("蜗蜗分享帮你刷新...");

        // 设置下拉才刷新的监听
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Skips the reload while a request is pending, so a pull during a load doesn't
                // send a second page-1 request.
                if (!isLoading) {
                    initData();
                }
            }
        });

        // 滚动到底部加载
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads the page held in curpage. The listener is only set here, and initData
                // always runs right after initRefresh, so mParams exists by the time this fires.
                if (!isLoading) {
                    getData();
                }
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 获取点击了那个优惠
                NearVouchers nearListBean = adapter.getItem(position - 1);
                Intent intent = new Intent(context, NearNativeCardDetailActivity.class);
                // The detail screen receives the ticket id under "actId" and the refund under
                // "fanli".
                intent.putExtra("actId", nearListBean.getTicketId());
                intent.putExtra("fanli", nearListBean.getRefund());
                context.startActivity(intent);
            }
        });

        // 初始优惠列表
        nearCardList = new ArrayList<NearVouchers>();

        // 设置adapter
        adapter = new NearCardPageListAdapter(context, nearCardList);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(adapter);

        // After 500 ms the list shows its refreshing state. That also calls the refresh listener,
        // whose isLoading check skips the reload if initData's request is still pending.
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
        // Every fresh load starts at page 1, which also tells onSuccess to clear the old rows
        // before adding new ones.
        curpage = 1;
        getData();
    }

    private void getData() {
        // Reads the position stored under "near_pos". A missing key becomes an empty string and is
        // sent as such.
        sharedPreferences = context.getSharedPreferences("near_pos", Context.MODE_PRIVATE);
        String strLat = sharedPreferences.getString("lat", "");
        String strLng = sharedPreferences.getString("lng", "");
        String strCityName = sharedPreferences.getString("cityName", "");

        mParams.put("curpage", String.valueOf(curpage));
        mParams.put("lat", strLat);
        mParams.put("lng", strLng);
        mParams.put("city", strCityName);
        // cardTypeId is sent under "cid" as the field currently holds it, alongside the search
        // name under "name".
        mParams.put("cid", cardTypeId);
        mParams.put("name", cardTypeName);

        // Set before the call and cleared in each callback, so a request that never calls back
        // keeps later loads blocked.
        isLoading = true;
        NearServer.nearCardList(context, mParams, new HttpUtils.IClientCallback() {

            @Override
            public void onSuccess(Object data) {
                NearVouchersBean nearVouchersBean = (NearVouchersBean) data;
                // The status string picks what happens to the list, and unknown statuses change
                // nothing.
                switch (nearVouchersBean.getStatus()) {
                    case "1":
                        // Page 1 replaces the rows, and later pages append. With curpage 2, new
                        // rows go after the existing ones.
                        if (curpage == 1) {
                            nearCardList.clear();
                        }
                        nearCardList.addAll(nearVouchersBean.getData());
                        adapter.notifyDataSetChanged();
                        curpage++;
                        break;
                    // Statuses "2" and "99" only show the server message and leave the list and
                    // page unchanged.
                    case "2":
                        T.showShort(context, nearVouchersBean.getMsg());
                        break;
                    case "99":
                        T.showShort(context, nearVouchersBean.getMsg());
                        break;
                    // Status "0" shows the message and adds any rows it carries, but does not
                    // advance curpage, so the next end-of-list scroll requests the same page
                    // again.
                    case "0":
                        if (null != nearVouchersBean.getData()) {
                            if (curpage == 1) {
                                nearCardList.clear();
                            }
                            nearCardList.addAll(nearVouchersBean.getData());
                            adapter.notifyDataSetChanged();
                        }
                        T.showShort(context, nearVouchersBean.getMsg());
                        break;
                    default:
                        break;
                }
                // Every status path ends here, clearing the flag and stopping the refresh
                // indicator.
                isLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String error) {
                // Failure and error only reset the loading state; the rows shown so far remain.
                isLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Exception e) {
                isLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Fills the tab row from the hot list, in order. Item 0 goes to tab 1, item 7 to tab 8, and
     * items past the eighth are ignored.
     */
    public void loadHotCardTab() {
        NearServer.hotNearCardTabList(context, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                NearCardHotTabBean nearCardHotTabBean = (NearCardHotTabBean) data;
                switch (nearCardHotTabBean.getStatus()) {
                    case "1":
                        List<NearCardHotTabMsgBean> list = nearCardHotTabBean.getData();
                        for (int i = 0; i < list.size(); i++) {
                            NearCardHotTabMsgBean nearCardHotTabMsgBean = list.get(i);
                            // Each used tab is made visible and given the item's name; unused tabs
                            // keep the visibility set in the layout.
                            if (i == 0) {
                                llCardTab1.setVisibility(View.VISIBLE);
                                tvCardTab1.setText(nearCardHotTabMsgBean.getName());
                            } else if (i == 1) {
                                llCardTab2.setVisibility(View.VISIBLE);
                                tvCardTab2.setText(nearCardHotTabMsgBean.getName());
                            } else if (i == 2) {
                                llCardTab3.setVisibility(View.VISIBLE);
                                tvCardTab3.setText(nearCardHotTabMsgBean.getName());
                            } else if (i == 3) {
                                llCardTab4.setVisibility(View.VISIBLE);
                                tvCardTab4.setText(nearCardHotTabMsgBean.getName());
                            } else if (i == 4) {
                                llCardTab5.setVisibility(View.VISIBLE);
                                tvCardTab5.setText(nearCardHotTabMsgBean.getName());
                            } else if (i == 5) {
                                llCardTab6.setVisibility(View.VISIBLE);
                                tvCardTab6.setText(nearCardHotTabMsgBean.getName());
                            } else if (i == 6) {
                                llCardTab7.setVisibility(View.VISIBLE);
                                tvCardTab7.setText(nearCardHotTabMsgBean.getName());
                            } else if (i == 7) {
                                llCardTab8.setVisibility(View.VISIBLE);
                                tvCardTab8.setText(nearCardHotTabMsgBean.getName());
                            }
                        }

                        break;
                    default:
                        break;
                }

            }

            // If the request fails, the tab row stays as the layout defines it, with no message.
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public void btnBack(View view) {
        finish();
    }

    /**
     * Searches by the typed text, hides the hot tabs and starts a fresh page-1 load with a new
     * list.
     */
    public void btnSearchCard(View view) {
        cardTypeName = etSearch.getText().toString();
        etSearch.setText(cardTypeName);
        llHotLab.setVisibility(View.GONE);
        tvHotText.setVisibility(View.GONE);

        initRefresh();
        initData();
    }

    /**
     * Each tab handler searches by that tab's text. The tab's name is also copied into the search
     * box, so it shows what was searched.
     */
    public void btnSearch1(View view) {
        cardTypeName = tvCardTab1.getText().toString();
        etSearch.setText(cardTypeName);

        llHotLab.setVisibility(View.GONE);
        tvHotText.setVisibility(View.GONE);

        initRefresh();
        initData();
    }

    public void btnSearch2(View view) {
        cardTypeName = tvCardTab2.getText().toString();
        etSearch.setText(cardTypeName);

        llHotLab.setVisibility(View.GONE);
        tvHotText.setVisibility(View.GONE);

        initRefresh();
        initData();
    }

    public void btnSearch3(View view) {
        cardTypeName = tvCardTab3.getText().toString();
        etSearch.setText(cardTypeName);

        llHotLab.setVisibility(View.GONE);
        tvHotText.setVisibility(View.GONE);

        initRefresh();
        initData();
    }

    public void btnSearch4(View view) {
        cardTypeName = tvCardTab4.getText().toString();
        etSearch.setText(cardTypeName);

        llHotLab.setVisibility(View.GONE);
        tvHotText.setVisibility(View.GONE);

        initRefresh();
        initData();
    }

    public void btnSearch5(View view) {
        cardTypeName = tvCardTab5.getText().toString();
        etSearch.setText(cardTypeName);

        llHotLab.setVisibility(View.GONE);
        tvHotText.setVisibility(View.GONE);

        initRefresh();
        initData();
    }

    public void btnSearch6(View view) {
        cardTypeName = tvCardTab6.getText().toString();
        etSearch.setText(cardTypeName);

        llHotLab.setVisibility(View.GONE);
        tvHotText.setVisibility(View.GONE);

        initRefresh();
        initData();
    }

    public void btnSearch7(View view) {
        cardTypeName = tvCardTab7.getText().toString();
        etSearch.setText(cardTypeName);

        llHotLab.setVisibility(View.GONE);
        tvHotText.setVisibility(View.GONE);

        initRefresh();
        initData();
    }

    public void btnSearch8(View view) {
        cardTypeName = tvCardTab8.getText().toString();
        etSearch.setText(cardTypeName);

        llHotLab.setVisibility(View.GONE);
        tvHotText.setVisibility(View.GONE);

        initRefresh();
        initData();
    }
}
