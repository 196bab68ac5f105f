/*
 * Shows one store circle's detail page: a header loaded from the "coterieId" extra, then a paged
 * grid of that store's goods. onCreate runs initView, initHandler and initCoterieInfo in that
 * order. A successful header response fills the views and sends a message to mCoterieHandler,
 * which calls initGoodsInfo to build mParams and request page 1 through getGoodsListData.
 * Pull-to-refresh reuses mParams to ask for each following page, and every page is appended to
 * mGoodsList, the list the grid adapter reads. The follow button goes through attentionCoterie,
 * and one progress dialog stays open across both the header and goods requests.
 */
package com.zalsanor.android.woo.function.coterie.activity;

import static com.zalsanor.android.woo.common.CommonStatus.ERROR;
import static com.zalsanor.android.woo.common.CommonStatus.SUCCESS;
import static com.zalsanor.android.woo.common.ShopURLConstant.SHOP_DETAIL_URL;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.widget.CircleImageButton;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.bean.Coterie;
import com.zalsanor.android.woo.bean.GoodsCommon;
import com.zalsanor.android.woo.bean.SupportBean;
import com.zalsanor.android.woo.function.coterie.adapter.GoodsGridViewAdapter;
import com.zalsanor.android.woo.function.coterie.bean.CoterieBean;
import com.zalsanor.android.woo.function.coterie.bean.GoodsListBean;
import com.zalsanor.android.woo.function.coterie.server.CoterieServer;
import com.zalsanor.android.woo.function.nearby.fragment.NearbyCoterieFragment;
import com.zalsanor.android.woo.function.nearby.server.NearbyServer;
import com.zalsanor.android.woo.function.shop.activity.ShopActivity;
import com.zalsanor.android.woo.util.HttpUtils.IClientCallback;
import com.zalsanor.android.woo.util.StringFunctionUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.image_cache.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：商家详情
 */
public class CoterieHomeActivity extends Activity implements OnClickListener {
    private static final String LOG_TAG = CoterieHomeActivity.class.getSimpleName();
    private Context mContext;
    /** 异步处理器：圈子信息获取成功后加载商品列表 */
    private Handler mCoterieHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only GET_COTERIE_INFO_SUCCESS does any work. This handler is created while the
            // activity is constructed on the main thread, so the goods request starts there after
            // the header callback has returned.
            switch (msg.what) {
            case GET_COTERIE_INFO_SUCCESS:
                initGoodsInfo();
                break;
            default:
                break;
            }
        }
    };
    /**
     * One spinner serves both requests. initCoterieInfo and initGoodsInfo show it; goods responses
     * close it through mHandler message 1, and header errors or a zero store id close it directly.
     */
    private ProgressDialog mProgressDialog;

    /**************************************************************************
     * 顶部信息
     *************************************************************************/
    private CircleImageButton mImgBtnAvatar;
    private TextView mTvCoterieName;
    private Button mBtnAttention;
    private TextView mTvBusinessLogo;
    private TextView mTvBusinessTime;
    private TextView mTvWofen;
    private TextView mTvCoterieDesc;
    private TextView mTvTelephone;
    private TextView mTvAddress;

    /**************************************************************************
     * 商品GridVeiw
     *************************************************************************/
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private GoodsGridViewAdapter mAdapter;
    /**
     * This is the same list instance the adapter was given in initView, so it must be changed in
     * place (addAll) and never reassigned, or the grid would stop seeing the data.
     */
    List<GoodsCommon> mGoodsList;
    private Handler mHandler;
    /**
     * The next page number to request. It is post-incremented each time it is written into mParams
     * and decremented again whenever a response brings no new page, so a failed page is asked for
     * again on the next pull.
     */
    private int currentPage = 1;
    /**
     * Stays null until initGoodsInfo runs. The refresh listener checks for null to tell whether
     * the header has loaded yet.
     */
    private Map<String, String> mParams;

    /**************************************************************************
     * 常量
     *************************************************************************/
    /**
     * 获取圈子信息成功
     */
    private static final int GET_COTERIE_INFO_SUCCESS = 1;
    /**
     * Taken from the loaded circle; initGoodsInfo falls back to the "storeId" intent extra when
     * this is still 0.
     */
    private int mStoreId;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coterie_home);
        mContext = this;
        // The order matters: initView creates mProgressDialog, which initCoterieInfo shows, and
        // initHandler must create mHandler before any goods response can send message 1.
        initView();
        initHandler();
        initCoterieInfo();
    }

    /**
     * 
     * 方法简介：初始化View
     */
    private void initView() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(getString(R.string.common_loading));
        mTvCoterieName = (TextView) findViewById(R.id.tv_coterie_home_title_coterie_name);
        mBtnAttention = (Button) findViewById(R.id.btn_coterie_home_attention);
        mImgBtnAvatar = (CircleImageButton) findViewById(R.id.imgBtn_coterie_home_avatar);
        mTvBusinessLogo = (TextView) findViewById(R.id.tv_coterie_home_business_logo);
        mTvBusinessTime = (TextView) findViewById(R.id.tv_coterie_home_business_time);
        mTvWofen = (TextView) findViewById(R.id.tv_coterie_home_wofen);
        mTvAddress = (TextView) findViewById(R.id.tv_coterie_home_address);
        mTvTelephone = (TextView) findViewById(R.id.tv_coterie_home_telephone);
        mTvCoterieDesc = (TextView) findViewById(R.id.tv_coterie_home_coterie_desc);

        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid_coterie_goods);
        /** 获取实际的GridView */
        mGridView = mPullRefreshGridView.getRefreshableView();
        /** 刷新监听 */
        mPullRefreshGridView.setOnRefreshListener(new OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Builds the "last updated" label from the current date and time in abbreviated
                // form, for example a short month, day and clock time.
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // If the header never loaded, no store id is known, so the pull simply ends
                // without a request.
                if (mParams == null) {
                    refreshView.onRefreshComplete();
                    return;
                }
                // Example: after the first load currentPage is 2, so this pull sends "2" and
                // leaves currentPage at 3. A "no more data" reply then puts it back to 2.
                mParams.put("currentPage", String.valueOf(currentPage++));
                getGoodsListData();
            }
        });
        /** GridVeiw项单击监听 */
        mPullRefreshGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                    long id) {
                /** 点击进入商品详情页面 */
                Intent intent = new Intent(mContext, ShopActivity.class);
                // The grid position is used directly as the index into mGoodsList. Example: a
                // goods common id of 105 yields "index.php?act=goods&op=index&goods_commonid=105"
                // as the "url" extra for ShopActivity.
                intent.putExtra("url", SHOP_DETAIL_URL + mGoodsList.get(position).getGoodsCommonid());
                mContext.startActivity(intent);
            }
        });
        /** 设置空数据的提示 */
        TextView emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        // TextView.setHeight takes pixels, so the empty notice is 200 px tall whatever the screen
        // density.
        emptyView.setHeight(200);
        emptyView.setText(R.string.common_list_null);
        mPullRefreshGridView.setEmptyView(emptyView);

        /** 初始化GirdView组件 */
        mGoodsList = new ArrayList<GoodsCommon>();
        // The adapter holds a reference to mGoodsList, so later appends followed by
        // notifyDataSetChanged are enough to redraw the grid.
        mAdapter = new GoodsGridViewAdapter(mContext, mGoodsList);
        mGridView.setAdapter(mAdapter);
    }

    /****************************************************************************************
     * 初始化处理器
     ***************************************************************************************/
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        /** 初始化处理器 */
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                // 当主线程没有被中断时，处理事件
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                    /** 开始请求 */
                    case 0:
                        mProgressDialog.show();
                        break;
                    /** 请求返回 */
                    case 1:
                        mProgressDialog.dismiss();
                        break;
                    default:
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /****************************************************************************************
     * 初始化顶部基本信息
     ***************************************************************************************/
    private void initCoterieInfo() {
        final Intent intent = getIntent();
        // A missing extra gives 0. In that case no request is made, mStoreId and mParams stay
        // unset, the goods list is never loaded, and later pulls end at once.
        final int mCoterieId = intent.getIntExtra("coterieId", 0);
        if (mCoterieId != 0) {
            /** 展示进度条 */
            mProgressDialog.show();

            /** 从服务器获取基本信息 */
            CoterieServer.getCoterieInfo(mContext, mCoterieId, new IClientCallback() {
                @Override
                public void onSuccess(Object object) {
                    CoterieBean coterieBean = (CoterieBean) object;
                    // Only SUCCESS and ERROR are handled. A SUCCESS leaves the spinner open for
                    // the goods request that follows.
                    switch (coterieBean.getStatus()) {
                    case SUCCESS:
                        final Coterie mCoterie = coterieBean.getData();

                        mTvCoterieName.setText(mCoterie.getCircleName());
                        // The member count is shown with a "人" suffix, for example 12 becomes
                        // "12人".
                        mTvWofen.setText(mCoterie.getCircleMcount() + "人");
                        mTvAddress.setText(mCoterie.getAddress());
                        mTvCoterieDesc.setText(mCoterie.getCircleDesc());

                        // Stored before the goods request so that initGoodsInfo can use it. A
                        // circle with store id 0 makes initGoodsInfo use the "storeId" extra
                        // instead.
                        mStoreId = mCoterie.getStoreId();

                        /** 动态设置“关注”按钮 */
                        if (mCoterie.getAttentionStatus() == 1) {
                            /** 已关注 */
                            CoterieHomeActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // Attention status 1 gets the followed look: white text on the
                                    // red attention background. attentionCoterie sets these same
                                    // three properties again after a successful follow (status 5).
                                    mBtnAttention
                                            .setText(mContext.getString(R.string.nearby_woyou_attention));
                                    mBtnAttention.setTextColor(mContext.getResources().getColor(
                                            R.color.secondary_color_white));
                                    mBtnAttention
                                            .setBackgroundResource(R.drawable.sh_btn_bg_attention_red);
                                }
                            });
                        } else {
                            /** 未关注 */
                            CoterieHomeActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // Any attention status other than 1 gets the unfollowed look:
                                    // red text on the unattention background. attentionCoterie
                                    // uses the same look after status 10.
                                    mBtnAttention.setText(mContext
                                            .getString(R.string.nearby_woyou_unattention));
                                    mBtnAttention.setTextColor(mContext.getResources().getColor(
                                            R.color.main_color_red));
                                    mBtnAttention
                                            .setBackgroundResource(R.drawable.sh_btn_bg_unattention_red);
                                }
                            });
                        }
                        /** 关注按钮单击事件监听 */
                        mBtnAttention.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                // The listener keeps the loaded circle. Each click sends the same
                                // request, and the reply status decides whether the button changes
                                // to followed or unfollowed.
                                attentionCoterie(mCoterie.getCircleId(), mCoterie.getCircleName());
                            }
                        });

                        /** 加载图片 */
                        final String avatarURL = ImageUtils.getCoterieAvatarURL(mCoterie
                                .getCircleId());
                        // The avatar address is derived from the circle id alone; ImageLoader
                        // fetches it and fills the button when the image is ready.
                        ImageLoader.getInstance().displayImage(avatarURL, mImgBtnAvatar);
                        /** 电话 */
                        if (TextUtils.isEmpty(mCoterie.getMobPhone())) {
                            // An empty number gets placeholder text and no click listener, so
                            // tapping it does nothing.
                            mTvTelephone.setText(" 未设置");
                        } else {
                            mTvTelephone.setText(mCoterie.getMobPhone());
                            mTvTelephone.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    /** 根据电话号码拨打 */
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        // ACTION_DIAL opens the dialer with the filtered number
                                        // filled in but does not place the call.
                                        intent.setData(Uri.parse("tel:"
                                                + StringFunctionUtils.filterTelephone(mCoterie
                                                        .getMobPhone())));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        // A failure to start the dialer, such as no app handling
                                        // ACTION_DIAL, is only logged, and the page stays as it
                                        // is.
                                        Log.e(LOG_TAG, "调用系统拨号失败：", e);
                                    }
                                }
                            });
                        }
                        /** 营业时间 **/
                        switch (mCoterie.getBusinessStatus()) {
                        // INVISIBLE hides the label and time but keeps their space in the layout.
                        // Status values other than 0, 1 and 2 leave both views as the layout
                        // defines them.
                        case 0:// 无营业时间
                            mTvBusinessLogo.setVisibility(View.INVISIBLE);
                            mTvBusinessTime.setVisibility(View.INVISIBLE);
                            break;

                        case 1:// 正常营业
                            mTvBusinessLogo.setVisibility(View.VISIBLE);
                            mTvBusinessTime.setVisibility(View.VISIBLE);
                            mTvBusinessLogo.setText(R.string.nearby_coterie_business_on);
                            mTvBusinessLogo
                                    .setBackgroundResource(R.drawable.sh_common_btn_bg_green);
                            mTvBusinessTime.setText(mCoterie.getBusinessTimeText());
                            break;

                        case 2:// 停止营业
                            mTvBusinessLogo.setVisibility(View.VISIBLE);
                            mTvBusinessTime.setVisibility(View.VISIBLE);
                            mTvBusinessLogo.setText(R.string.nearby_coterie_business_off);
                            mTvBusinessLogo.setBackgroundResource(R.drawable.sh_common_btn_bg_red);
                            mTvBusinessTime.setText(mCoterie.getBusinessTimeText());
                            break;
                        }
                        // Sent last, so the whole header, including mStoreId, is set before
                        // initGoodsInfo reads it.
                        mCoterieHandler.sendEmptyMessage(GET_COTERIE_INFO_SUCCESS);
                        break;

                    case ERROR:
                        // A server-reported error gets the same toast as a network failure, and
                        // the goods list is not requested.
                        mProgressDialog.dismiss();
                        T.showShort(mContext, "服务器断开连接");
                        Log.e(LOG_TAG, coterieBean.getMessage());
                        break;
                    }
                }

                @Override
                public void onFailure(String strResult) {
                    // Transport failures and exceptions end the flow here too: the spinner closes
                    // and the goods list is never requested.
                    mProgressDialog.dismiss();
                    T.showShort(mContext, "服务器断开连接");
                    Log.e(LOG_TAG, strResult);
                }

                @Override
                public void onError(Exception e) {
                    mProgressDialog.dismiss();
                    T.showShort(mContext, "服务器断开连接");
                    Log.e(LOG_TAG, String.valueOf(e.getMessage()), e);
                }
            });
        }
    }

    /****************************************************************************************
     * 获取商品列表数据
     ***************************************************************************************/
    private void initGoodsInfo() {
        /** 重置 */
        currentPage = 1;
        // A new map and a page counter of 1 reset paging every time the header loads.
        mParams = new HashMap<String, String>();
        final Intent intent = getIntent();
        // The circle's own store id takes priority; the intent extra is used only when that id is
        // 0.
        if (mStoreId == 0) {
            mStoreId = intent.getIntExtra("storeId", 0);
        }
        mParams.put("storeId", String.valueOf(mStoreId));
        // Sends "1" and leaves currentPage at 2, ready for the first pull-to-refresh.
        mParams.put("currentPage", String.valueOf(currentPage++));
        if (mStoreId != 0) {
            /** 展示进度条 */
            mProgressDialog.show();
            getGoodsListData();
        } else {
            // With no store id there is nothing to fetch, so the spinner that initCoterieInfo left
            // open is closed here. mParams is still kept, with storeId "0", so later pulls will
            // send it.
            mProgressDialog.dismiss();
        }
    }

    /****************************************************************************************
     * 获取商品列表数据
     ***************************************************************************************/
    private void getGoodsListData() {
        // Reads the shared mParams, which already holds the page number. Every outcome below
        // closes the spinner, redraws the grid and ends the pull so the refresh view does not stay
        // busy.
        CoterieServer.getGoodsList(mContext, mParams, new IClientCallback() {
            @Override
            public void onSuccess(Object object) {
                GoodsListBean goodsBean = (GoodsListBean) object;
                switch (goodsBean.getStatus()) {
                // Status 7 means a page of goods arrived. It is appended, never replacing earlier
                // pages, so the grid grows with each pull.
                case 7:
                    /** 获得数据 */
                    mGoodsList.addAll(goodsBean.getData());
                    break;
                case 8:
                    /** 没有更多数据 */
                    currentPage--;
                    T.showShort(mContext, mContext.getString(R.string.common_list_not_more));
                    break;
                case ERROR:
                    currentPage--;
                    Log.e(LOG_TAG, goodsBean.getMessage());
                    break;
                default:
                    // Any other status is also treated as "no new page" for paging.
                    currentPage--;
                    break;
                }
                /** 停止进度条 */
                mHandler.sendEmptyMessage(1);
                /** 更新GirdView */
                mAdapter.notifyDataSetChanged();
                /** 重新上/下拉刷新 */
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onFailure(String strResult) {
                // Network failure and exceptions roll back the page the same way as an empty
                // result, so the next pull repeats the same request.
                currentPage--;
                /** 停止进度条 */
                mHandler.sendEmptyMessage(1);
                /** 更新GirdView */
                mAdapter.notifyDataSetChanged();
                /** 重新上/下拉刷新 */
                mPullRefreshGridView.onRefreshComplete();
                T.showShort(mContext, "服务器断开连接");
                Log.e(LOG_TAG, strResult);
            }

            @Override
            public void onError(Exception e) {
                // Unlike onFailure, this path shows no toast and only logs the exception.
                currentPage--;
                /** 停止进度条 */
                mHandler.sendEmptyMessage(1);
                /** 更新GirdView */
                mAdapter.notifyDataSetChanged();
                /** 重新上/下拉刷新 */
                mPullRefreshGridView.onRefreshComplete();
                Log.e(LOG_TAG, String.valueOf(e.getMessage()), e);
            }
        });
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
    }

    /****************************************************************************************
     * 返回 按钮
     ***************************************************************************************/
    public void btnBack(View v) {
        // Takes a View, the signature an XML android:onClick handler needs. It just closes the
        // screen.
        finish();
    }

    /****************************************************************************************
     *********************************************
     * 关注 商家
     ***************************************************************************************/
    private void attentionCoterie(final int coterieId, final String coterieName) {
        // Uses the currently logged-in member's id and name for the follow request.
        final int memberId = WooApplication.getInstance().getLoginMemberId();
        final String memberName = WooApplication.getInstance().getLoginMember().getMemberName();

        NearbyServer.attentionCoterie(mContext, memberId, memberName, coterieId, coterieName,
                new IClientCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        SupportBean sBean = (SupportBean) object;
                        // Status 5 means now followed and 10 means now unfollowed; any other
                        // status leaves the button unchanged without a message.
                        switch (sBean.getStatus()) {
                        case 5:
                            /** 关注成功 */
                            T.showShort(mContext, "关注成功");
                            mBtnAttention
                                    .setBackgroundResource(R.drawable.sh_btn_bg_attention_red);
                            mBtnAttention
                                    .setText(mContext.getString(R.string.nearby_woyou_attention));
                            mBtnAttention.setTextColor(mContext.getResources().getColor(
                                    R.color.secondary_color_white));

                            // Passes the new state (1 for followed) to the static
                            // NearbyCoterieFragment.instance so it can update its button for the
                            // same circle.
                            NearbyCoterieFragment.instance.refreshAttentionButton(coterieId, 1);
                            break;
                        case 10:
                            /** 取消关注成功 */
                            T.showShort(mContext, "取消关注");
                            mBtnAttention
                                    .setBackgroundResource(R.drawable.sh_btn_bg_unattention_red);
                            mBtnAttention.setText(mContext
                                    .getString(R.string.nearby_woyou_unattention));
                            mBtnAttention.setTextColor(mContext.getResources().getColor(
                                    R.color.main_color_red));
                            // Passes 2 (not followed) to the fragment for the same circle.
                            NearbyCoterieFragment.instance.refreshAttentionButton(coterieId, 2);
                            break;
                        }
                    }

                    @Override
                    public void onFailure(String strResult) {
                        // Both failure paths show the same toast and log the member and circle
                        // ids, and the button keeps its current look.
                        T.showShort(mContext, "操作失败");
                        Log.e(LOG_TAG,
                                "关注/取消关注失败：" + "memberId:" + memberId + " / circleId:" + coterieId
                                        + strResult);
                    }

                    @Override
                    public void onError(Exception e) {
                        T.showShort(mContext, "操作失败");
                        Log.e(LOG_TAG, "关注/取消关注失败：" + "memberId:" + memberId + " / circleId:"
                                + coterieId, e);
                    }
                });
    }

}
