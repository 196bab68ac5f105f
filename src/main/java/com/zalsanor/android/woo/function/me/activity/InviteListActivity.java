/*
 * Shows a paged, pull-to-refresh list of invite records with two count labels, and prepares a
 * share link for the invite buttons. On creation the list is bound to an adapter over a shared
 * list, and a delayed setRefreshing fires the refresh listener, which resets to page one through
 * initData. Reaching the last visible item calls getData for the next page. The isLoading flag
 * blocks overlapping requests and is cleared in every callback, and curpage advances only after a
 * page with data arrives. The share link is fetched at start and fetched again when a share button
 * is tapped before it is known.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.content.Context;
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
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.me.adapter.InviteListAdapter;
import com.zalsanor.android.woo.function.me.bean.InviteListMsgBean;
import com.zalsanor.android.woo.function.me.bean.InviteNewBean;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.function.share.server.WooShareServer;
import com.zalsanor.android.woo.jsonbean.WooInvitationURLJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请列表
 */
public class InviteListActivity extends Activity {

    private static final String TAG = InviteListActivity.class.getSimpleName();
    private Context mContext;

    /**
     * Toggled as a pair: the content view shows after a successful page, and the no-data view
     * replaces it when the first page returns one of the other handled statuses.
     */
    View no_data,ll_content;

    private PullToRefreshListView mPullRefreshListView;

    private InviteListAdapter mAdapter;
    private Map<String, String> mParams;
    /**
     * Next page number to request; reset to 1 on refresh and incremented after each successful
     * page with data, so the first load moves it from 1 to 2.
     */
    private int curpage;
    /**
     * True while a list request is in flight; initData and getData both return early while it is
     * set, so pulling again or scrolling to the end mid-request is ignored.
     */
    private boolean isLoading;

    /**
     * The adapter is given this same instance, so it is cleared and appended in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<InviteListMsgBean> inviteListMsgBeanList;

    private String wooCode;
    private String wooCodeLinkURL;
    private String wooCodeLinkTitle;
    private TextView tvZhiFunDesc,tvFunDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_list);

        mContext = this;

        initView();

        // Runs alongside the list load; its result is only used by the share buttons.
        initShareWoodLink();
    }

    private void initView() {
        tvZhiFunDesc = (TextView) findViewById(R.id.tv_zhi_funs_desc);
        tvFunDesc = (TextView) findViewById(R.id.tv_funs_desc);

        no_data = findViewById(R.id.no_data);
        ll_content = findViewById(R.id.ll_content);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_invite_list);
        // Only pull-from-start is enabled, so paging relies on the last-item-visible listener
        // rather than a pull-up gesture.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //重置数据，重新加载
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

        inviteListMsgBeanList = new ArrayList<>();
        mAdapter = new InviteListAdapter(mContext, inviteListMsgBeanList);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(mAdapter);

        // setRefreshing(true) fires the refresh listener registered above, which performs the
        // first load half a second after setup.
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
        // Returning here also leaves curpage untouched, so a refresh pulled during a pending
        // next-page load does not reset the page under that request.
        if (isLoading) {
            return;
        }
        curpage = 1;
        getData();
    }

    private void getData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The page number is sent as a string; curpage is read again in the callback, so it must
        // not change until the response is handled.
        MyMessageServer.getInviteList(mContext, String.valueOf(curpage), new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object responseData) {
                isLoading = false;
                InviteNewBean bean = (InviteNewBean) responseData;
                switch (bean.getStatus()) {
                    case "1":
                        ll_content.setVisibility(View.VISIBLE);
                        no_data.setVisibility(View.GONE);
                        // On page one, old rows are cleared only once a status "1" response
                        // arrives, so a failed refresh keeps the previous rows on screen.
                        if (curpage == 1) {
                            inviteListMsgBeanList.clear();
                        }
                        if(bean.getData()!=null) {
                            inviteListMsgBeanList.addAll(bean.getData().getList());
                            mAdapter.notifyDataSetChanged();
                            // Advances only when data is present, so a status "1" reply with null
                            // data makes the next scroll request the same page again.
                            curpage++;
                            tvZhiFunDesc.setText(bean.getData().getPowderSum()+"人");
                            tvFunDesc.setText(bean.getData().getSum()+"人");
                        }
                        break;
                    // For this status and the two below, the no-data view replaces the content
                    // only on the first page; on later pages the loaded rows stay and curpage does
                    // not advance.
                    case "0":
                        if(curpage==1){
                            ll_content.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "2":
                        if(curpage==1){
                            ll_content.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "99":
                        if(curpage==1){
                            ll_content.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // Reached for every status, including ones not matched above, so the refresh
                // indicator always stops after a reply.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String msg) {
                // Clearing the flag without touching curpage lets the next pull or scroll retry
                // the same page.
                isLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "获取签到详情异常", e);
                isLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    public void btnBack(View view) {
        finish();
    }

    /**
     * 获取分享的wooCodeLink
     */
    private void initShareWoodLink(){

        WooShareServer.getShareWooCodeLink(mContext, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object responseData) {

                WooInvitationURLJsonBean wooInvitationURLJsonBean = (WooInvitationURLJsonBean) responseData;
                switch (wooInvitationURLJsonBean.getStatus()){
                    case "1":
                        WooInvitationURLJsonBean.ShareWooCodeLink shareWooCodeLink = wooInvitationURLJsonBean.getData();
                        // The returned path is appended to a fixed host prefix to build the
                        // absolute share URL.
                        wooCodeLinkURL = "http://app-host.example:8080/"+shareWooCodeLink.getUrl();
                        wooCodeLinkTitle = shareWooCodeLink.getTitle();
                        break;
                    // Leaves wooCodeLinkURL null, so the next button tap requests the link again.
                    case "99":
                        break;
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "获取分享链接失败: " + msg);
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "获取分享链接异常", e);
            }
        });
    }

    public void getMore(View view) {
        // If the link has not arrived yet, the tap only starts another fetch and shares nothing; a
        // later tap shares once the fetch succeeds.
        if (wooCodeLinkURL == null) {
            initShareWoodLink();
            return;
        }
        // The title is passed as both the first and second arguments, together with a fixed logo
        // image URL and the fetched link.
        WooApplication.getInstance().shareToPlatform(wooCodeLinkTitle,wooCodeLinkTitle,"http://app-host.example:8080/Public/Upload/Default/share_logo.png",wooCodeLinkURL,null,null);
    }

    /**
     * Same behaviour as getMore, bound to a different view.
     */
    public void doTask(View view) {
        if (wooCodeLinkURL == null) {
            initShareWoodLink();
            return;
        }
        WooApplication.getInstance().shareToPlatform(wooCodeLinkTitle,wooCodeLinkTitle,"http://app-host.example:8080/Public/Upload/Default/share_logo.png",wooCodeLinkURL,null,null);
    }

}
