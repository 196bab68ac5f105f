/*
 * Shows the paged comment list of one crowd-fund ad, named by the adId Intent extra, and lets the
 * user post a new comment. A pull from the top runs initData, which resets to page 1 and calls
 * getData. Reaching the last row calls getData for the next page while mLoading is false. No
 * request id is kept, so every list reply is applied when it arrives. btnSend posts the text
 * through CrowdFundServer. On success it clears the box, closes the keyboard and triggers a
 * refresh, so the new comment is loaded with page 1.
 */
package com.zalsanor.android.woo.function.crowd_fund;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooCrowdFundReply;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.jsonbean.WooCrowdFundReplyListJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.KeyBoardUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrowdFundReplyActivity extends Activity {
    private static final String TAG = CrowdFundReplyActivity.class.getSimpleName();

    private Context mContext;

    private String adId;
    /**
     * Carries adId and curpage. It is created in the first initData, which getData relies on.
     */
    private Map<String, String> mParams;
    private int curpage;
    /**
     * Set by getData and cleared by each of the three callbacks, so a scroll to the end cannot
     * start a second page load while one is pending.
     */
    private boolean mLoading;

    private PullToRefreshListView mPullRefreshListView;
    private CrowdFundReplyAdapter mAdapter;
    private List<WooCrowdFundReply> mReplyList;
    private EditText mEtReply;
    private Button mBtnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_fund_reply);
        mContext = this;
        adId = getIntent().getStringExtra("adId");
        initView();
    }

    private void initView() {
        mEtReply = (EditText) findViewById(R.id.et_crowd_fund_reply);
        mBtnSend = (Button) findViewById(R.id.btn_crowd_fund_reply_send);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_crowd_fund_reply);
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

        mReplyList = new ArrayList<>();
        mAdapter = new CrowdFundReplyAdapter(mContext, mReplyList);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(mAdapter);

        // After 500 ms the header switches to refreshing, which fires the refresh listener and
        // thus the first load.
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
        // Page 1 makes the success path clear the old comments instead of appending.
        curpage = 1;
        mParams.put("adId", adId);
        getData();
    }

    private void getData() {
        mParams.put("curpage", String.valueOf(curpage));
        mLoading = true;
        CrowdFundServer.getCrowdFundReplyList(mContext, mParams, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                WooCrowdFundReplyListJsonBean jsonBean = (WooCrowdFundReplyListJsonBean) data;
                switch (jsonBean.getStatus()) {
                    case "1":
                        // Example: after pages 1 and 2, curpage is 3; a pull sets it to 1, so this
                        // reply replaces the list and curpage becomes 2.
                        if (curpage == 1) {
                            mReplyList.clear();
                        }
                        mReplyList.addAll(jsonBean.getData());
                        mAdapter.notifyDataSetChanged();
                        curpage++;
                        break;
                    // Other statuses keep the list and curpage, so the next scroll asks for the
                    // same page again.
                    case "2":
                    case "99":
                    case "0":
                    default:
                        break;
                }
                // Cleared after the list is updated, whatever the status, so paging resumes even
                // when the status is not "1".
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
                Log.e(TAG, "解析筹众评论列表数据异常", e);
                mLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    public void btnBack(View view) {
        finish();
    }

    /**
     * TextUtils.isEmpty only rejects a zero-length string, so text made only of spaces is still
     * sent.
     */
    public void btnSend(View view) {
        final String content = mEtReply.getText().toString();
        if (TextUtils.isEmpty(content)) {
            T.showShort(mContext, "请填写评论内容。");
            return;
        }

        CrowdFundServer.sendCrowdFundReply(mContext, adId, content, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                WooBean jsonBean = (WooBean) data;
                // Only "1" counts as posted. "0" and "99" show the failure toast, and any other
                // status shows nothing.
                switch (jsonBean.getStatus()) {
                    case "1":
                        T.showShort(mContext, "评论成功");
                        mEtReply.setText("");
                        KeyBoardUtils.closeKeybord(mContext, mEtReply);
                        // The delayed refresh fires the pull listener, which reloads from page 1
                        // so the new comment appears.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPullRefreshListView.setRefreshing(true);
                            }
                        }, 500);
                        break;
                    case "0":
                    case "99":
                        T.showShort(mContext, "评论失败");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String msg) {
                // A transport failure or parse error shows the same toast as a rejected comment,
                // and the input is kept for another try.
                T.showShort(mContext, "评论失败");
                Log.e(TAG, msg);
            }

            @Override
            public void onError(Exception e) {
                T.showShort(mContext, "评论失败");
                Log.e(TAG, "解析筹众评论数据异常", e);
            }
        });
    }
}
