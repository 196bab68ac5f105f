/*
 * Shows the detail screen for one crowd-fund ad, whose id comes from the launching intent's "adId"
 * extra. onCreate binds the views, builds a Handler that shows or dismisses a spinner dialog, then
 * asks CrowdFundServer for the detail and fills every section from the success callback. That
 * callback also stores the jump URL, share URL, share image, hidden platforms and pay-success
 * amount in fields that the image, share and appointment handlers read later, so those actions do
 * nothing until a load has succeeded. Like and collect call the server and adjust the shown counts
 * locally, while reply, rule, appointment, "more" and avatar taps open other activities, passing
 * adId where needed.
 */
package com.zalsanor.android.woo.function.crowd_fund;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.entity.WooAdvertisement;
import com.zalsanor.android.woo.entity.WooCrowdFund;
import com.zalsanor.android.woo.entity.WooSimpleMember;
import com.zalsanor.android.woo.function.main.activity.MainWebViewActivity;
import com.zalsanor.android.woo.function.self_info.activity.SelfInfoDetailActivity;
import com.zalsanor.android.woo.function.share.callback.AbstractShareCallback;
import com.zalsanor.android.woo.function.share.callback.CrowdFundShareCallback;
import com.zalsanor.android.woo.jsonbean.WooCrowdFundDetailJsonBean;
import com.zalsanor.android.woo.jsonbean.WooCrowdFundOptionJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.image_cache.AnimateFirstDisplayListener;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;
import com.zalsanor.android.woo.util.image_cache.SimpleImageDisplayer;
import com.zalsanor.android.woo.widget.CircleImageView;

import java.util.List;

/**
 * 功能：筹众详情页面
 */
public class CrowdFundDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag used by every error and debug line in this class.
     */
    private static final String TAG = CrowdFundDetailActivity.class.getSimpleName();

    /**申请人头像组件Id数组*/
    public static int[] ivApplyMemberIds = {R.id.iv_crowd_fund_apply_member_item0, R.id.iv_crowd_fund_apply_member_item1
        , R.id.iv_crowd_fund_apply_member_item2, R.id.iv_crowd_fund_apply_member_item3, R.id.iv_crowd_fund_apply_member_item4
        , R.id.iv_crowd_fund_apply_member_item5};

    /**
     * Kept as a field so the anonymous listeners and server callbacks can start activities, load
     * strings and show toasts without naming the outer class.
     */
    private Context mContext;
    /**
     * Created in initView. initData shows it directly, and every outcome of the detail request
     * dismisses it through mHandler.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Message 0 dismisses the progress dialog and message 1 shows it. Any other value is ignored.
     */
    private Handler mHandler;

    private ImageView mIvInfoImage;
    private TextView mTvInfoTitle;
    private TextView mTvInfoSalary;
    private TextView mTvInfoRecommend;
    private TextView mTvInfoCollectNum;
    private TextView mTvInfoRemainTime;
    private TextView mTvInfoAppoint;
    private TextView mTvInfoStatus;
    private TextView mTvInfoDesc;
    private TextView mTvInfoApplyNum;
    private Button mBtnShare;
    /**
     * Hidden in initView and made visible only by setApplyMembers when the server returns at least
     * one applicant.
     */
    private View mLLayoutApplyMembers;
    private TextView mTvMemberInfoTodayNum;
    private TextView mTvMemberInfoDownNum;
    private TextView mTvMemberInfoTodaySalary;

    //底部菜单
    private ImageView mIvMenuLike;
    private ImageView mIvMenuCollect;
    private ImageView mIvMenuReply;
    private TextView mTvMenuLike;
    private TextView mTvMenuCollect;
    private TextView mTvMenuReply;
    /**
     * These three containers route their clicks to this activity's onClick, which dispatches on
     * the view id.
     */
    private RelativeLayout mRLayoutMenuLike;
    private RelativeLayout mRLayoutMenuCollect;
    private RelativeLayout mRLayoutMenuReply;

    /**支付成功的金额*/
    private String paySuccessSalary;
    /**跳转到嗡友站的Url*/
    private String woyuUrl;
    /**分享链接*/
    private String shareUrl;
    /**分享图片链接*/
    private String shareImage;
    /**分享隐藏的平台,用逗号分隔*/
    private String hidePlatform;
    /**
     * When null or empty, initData sends no request, and like, collect, reply and appointment all
     * return without doing anything.
     */
    private String adId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_fund_detail);

        mContext = this;
        // The calls below must keep this order: initView creates mProgressDialog, which initData
        // shows at once. initHandler must also run before the request, because every callback path
        // dismisses the dialog by posting to mHandler.
        adId = getIntent().getStringExtra("adId");

        //初始化视图组件
        initView();
        //初始化Handler
        initHandler();
        //初始化数据
        initData(adId);
    }

    //初始化视图组件
    private void initView(){
        // findViewById only works because setContentView has already run in onCreate. Each cast
        // must match the widget type declared in the layout.
        mIvInfoImage = (ImageView)findViewById(R.id.iv_crowd_fund_detail_image);
        mTvInfoTitle = (TextView)findViewById(R.id.tv_crowd_fund_detail_info_title);
        mTvInfoSalary = (TextView)findViewById(R.id.tv_crowd_fund_detail_info_salary);
        mTvInfoRecommend = (TextView)findViewById(R.id.tv_crowd_fund_detail_info_recommend);
        mTvInfoCollectNum = (TextView)findViewById(R.id.tv_crowd_fund_detail_info_collect_num);
        mTvInfoRemainTime = (TextView)findViewById(R.id.tv_crowd_fund_detail_info_remain_time);
        mTvInfoAppoint = (TextView)findViewById(R.id.tv_crowd_fund_detail_info_appointment);
        mTvInfoStatus = (TextView)findViewById(R.id.tv_crowd_fund_detail_info_status);
        mTvInfoDesc = (TextView)findViewById(R.id.tv_crowd_fund_detail_desc);
        mTvInfoApplyNum = (TextView)findViewById(R.id.tv_crowd_fund_detail_apply_num);
        mBtnShare = (Button)findViewById(R.id.btn_crowd_fund_detail_share);
        mLLayoutApplyMembers = findViewById(R.id.lLayout_crowd_fund_detail_apply_member);
        //默认隐藏申请人列表组
        mLLayoutApplyMembers.setVisibility(View.GONE);

        mTvMemberInfoTodayNum = (TextView)findViewById(R.id.tv_crowd_fund_detail_memberInfo_todayNum);
        mTvMemberInfoDownNum = (TextView)findViewById(R.id.tv_crowd_fund_detail_memberInfo_downNum);
        mTvMemberInfoTodaySalary = (TextView)findViewById(R.id.tv_crowd_fund_detail_memberInfo_todaySalary);

        //底部菜单
        mIvMenuLike = (ImageView)findViewById(R.id.iv_crowd_fund_detail_like);
        mIvMenuCollect = (ImageView)findViewById(R.id.iv_crowd_fund_detail_collect);
        mIvMenuReply = (ImageView)findViewById(R.id.iv_crowd_fund_detail_reply);
        mTvMenuLike = (TextView)findViewById(R.id.tv_crowd_fund_detail_like);
        mTvMenuCollect = (TextView)findViewById(R.id.tv_crowd_fund_detail_collect);
        mTvMenuReply = (TextView)findViewById(R.id.tv_crowd_fund_detail_reply);
        mRLayoutMenuLike = (RelativeLayout)findViewById(R.id.rLayout_crowd_fund_detail_menu_like);
        mRLayoutMenuCollect = (RelativeLayout)findViewById(R.id.rLayout_crowd_fund_detail_menu_collect);
        mRLayoutMenuReply = (RelativeLayout)findViewById(R.id.rLayout_crowd_fund_detail_menu_reply);

        //菜单组件添加点击事件
        mRLayoutMenuLike.setOnClickListener(this);
        mRLayoutMenuCollect.setOnClickListener(this);
        mRLayoutMenuReply.setOnClickListener(this);

        //顶部广告图片点击响应事件
        mIvInfoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // woyuUrl is set only by a successful detail load, so taps before that, or after a
                // load with no jump URL, do nothing. The web view is told this is not a first
                // load.
                if(!TextUtils.isEmpty(woyuUrl)){
                    Intent intent = new Intent(mContext, MainWebViewActivity.class);
                    intent.putExtra("url", woyuUrl);
                    //手动添加加载标识
                    intent.putExtra("firstLoad", false);
                    startActivity(intent);
                }
            }
        });

        // The dialog is built once and reused, and touching outside it does not close it, so the
        // spinner stays until message 0 arrives.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(getString(R.string.common_loading));
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    //初始化Handler
    private void initHandler(){
        // The no-argument Handler binds to the looper of the thread running onCreate, the UI
        // thread. Dismissing through it therefore touches the dialog on that thread, whichever
        // thread a server callback runs on.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // If the handling thread has been interrupted, the message is dropped without
                // showing or dismissing anything.
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        case 0:
                            mProgressDialog.dismiss();
                            break;
                        case 1:
                            mProgressDialog.show();
                            break;
                        default:
                            break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    //初始化数据
    private void initData(String adId) {
        // The dialog is shown directly instead of through message 1. Every branch below, including
        // the empty-id case, ends by sending message 0 to close it.
        mProgressDialog.show();

        // A missing id ends the load at once: the spinner closes, an error is logged and the page
        // keeps its layout defaults.
        if (TextUtils.isEmpty(adId)) {
            mHandler.sendEmptyMessage(0);
            Log.e(TAG, "筹众详情加载失败，adId is null!");
        } else {
            CrowdFundServer.getCrowdFundDetail(mContext, adId, new HttpUtils.IClientCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The server helper hands back the parsed detail bean. Status "1" fills the
                    // page, "0" and "99" toast the server message, and any other status only
                    // closes the spinner.
                    WooCrowdFundDetailJsonBean jsonBean = (WooCrowdFundDetailJsonBean) data;
                    switch (jsonBean.getStatus()) {
                        case "1":
                            //筹众详情对象
                            WooCrowdFund crowdFund = jsonBean.getData();
                            //筹众广告信息
                            WooAdvertisement ad = crowdFund.getAd_info();
                            //筹众申请成员信息对象
                            WooCrowdFund.WooCrowdFundApplyMember applyMember = crowdFund.getApply_share();
                            //第三方链接信息对象
                            WooCrowdFund.WooCrowdFundLink link = crowdFund.getResource_info();
                            //嗡友成员信息对象
                            final WooCrowdFund.WooCrowdFundMemberInfo memberInfo = crowdFund.getMemberInfo();
                            //加载顶部图片
                            ImageLoader.getInstance().displayImage(ad.getImg(), mIvInfoImage, ImageLoaderConfig.initWidthDisplayOptions(false, new SimpleImageDisplayer(640)), new AnimateFirstDisplayListener());
                            mTvInfoTitle.setText(ad.getTitle());
                            // The frozen amount is shown with a yuan sign prefix, for example
                            // "￥100" when getFreezeMoney returns "100".
                            mTvInfoSalary.setText("￥" + ad.getFreezeMoney());
                            mTvInfoCollectNum.setText(ad.getDownNum());
                            mTvInfoRemainTime.setText(ad.getRemain_time());
                            mTvInfoStatus.setText(ad.getStatus_str());
                            mTvInfoDesc.setText(ad.getDescript());
                            // Stored for btnAppointment, which refuses to open the appointment
                            // screen while this is empty.
                            paySuccessSalary = ad.getPaySuccessSalary();

                            // Only statuses "8", "2" and "4" replace the server's status text with
                            // a local string and style. Any other status keeps the getStatus_str
                            // text set just above, with the layout's default colours.
                            switch (ad.getStatus()) {
                                case "8":
                                    mTvInfoStatus.setText(mContext.getString(R.string.crowd_fund_status_sign_up) + " >");
                                    mTvInfoStatus.setTextColor(mContext.getResources().getColor(R.color.secondary_color_red));
                                    break;
                                case "2":
                                    mTvInfoStatus.setText(mContext.getString(R.string.crowd_fund_status_under_way));
                                    mTvInfoStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                                    mTvInfoStatus.setBackgroundResource(R.drawable.bg_blue);
                                    break;
                                case "4":
                                    mTvInfoStatus.setText(mContext.getString(R.string.crowd_fund_status_end));
                                    mTvInfoStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                                    mTvInfoStatus.setBackgroundResource(R.drawable.bg_gray);
                                    break;
                            }
                            //筹众进行中显示分享按钮
                            if ("2".equals(ad.getStatus())) {
                                mBtnShare.setVisibility(View.VISIBLE);
                                mBtnShare.setText(ad.getBtn_name());
                                hidePlatform = ad.getPlatform_hide();
                            } else {
                                mBtnShare.setVisibility(View.GONE);
                            }

                            //推荐理由
                            if(!TextUtils.isEmpty(ad.getRecommend())){
                                mTvInfoRecommend.setVisibility(View.VISIBLE);
                                mTvInfoRecommend.setText(ad.getRecommend());
                            }else{
                                mTvInfoRecommend.setVisibility(View.GONE);
                            }

                            //填充成员信息数据
                            mTvMemberInfoTodayNum.setText(memberInfo.getTodayNumText());
                            mTvMemberInfoDownNum.setText(memberInfo.getDownNumText());
                            mTvMemberInfoTodaySalary.setText(memberInfo.getTodaySalaryText());

                            //填充申请成员数据
                            mTvInfoApplyNum.setText(String.valueOf(applyMember.getApply_num()));
                            // The total applicant count is passed next to the list because it can
                            // be larger than the list. setApplyMembers uses it to decide whether
                            // to show the "more" icon.
                            setApplyMembers(applyMember.getApply_list(), applyMember.getApply_num());

                            //填充底部菜单数据
                            mTvMenuLike.setText(ad.getFavorite_num());
                            mTvMenuCollect.setText(ad.getCollection_num());
                            mTvMenuReply.setText(ad.getReply_num());
                            //是否被喜欢
                            if (ad.isLiked()) {
                                mIvMenuLike.setImageDrawable(CrowdFundDetailActivity.this.getResources().getDrawable(R.drawable.iv_menu_attention));
                            } else {
                                mIvMenuLike.setImageDrawable(CrowdFundDetailActivity.this.getResources().getDrawable(R.drawable.iv_menu_unattention));
                            }
                            //是否被收藏
                            if (ad.isCollected()) {
                                mIvMenuCollect.setImageDrawable(CrowdFundDetailActivity.this.getResources().getDrawable(R.drawable.iv_menu_collected));
                            } else {
                                mIvMenuCollect.setImageDrawable(CrowdFundDetailActivity.this.getResources().getDrawable(R.drawable.iv_menu_uncollect));
                            }

                            //设置跳转到嗡友站的链接
                            woyuUrl = link.getJumpUrl();
                            shareUrl = link.getShareUrl();
                            shareImage = ad.getShareIamge();
                            //没有分享图片时使用默认图片
                            if(shareImage == null || "".equals(shareImage)){
                                shareImage = "http://www.cdn-host.example:8080/Public/Upload/Default/share_logo.png";
                            }
                            break;
                        case "99":
                        case "0":
                            T.showShort(mContext, jsonBean.getMsg());
                            Log.e(TAG, "筹众详情：" + jsonBean.getMsg());
                            break;
                    }
                    // Closes the spinner for every status value, including ones no case handles.
                    mHandler.sendEmptyMessage(0);
                }

                @Override
                public void onFailure(String message) {
                    // Failure and exception paths only close the spinner and log. The page keeps
                    // whatever the layout shows and nothing is retried.
                    mHandler.sendEmptyMessage(0);
                    Log.e(TAG, message);
                }

                @Override
                public void onError(Exception e) {
                    mHandler.sendEmptyMessage(0);
                    Log.e(TAG, "解析筹众详情数据异常", e);
                }
            });
        }
    }

    //启动绑定筹众申请用户的列表
    private void setApplyMembers(List<WooSimpleMember> applyList, int memberNum){
        // For a null or empty list the applicant row stays hidden, as set in initView, and no slot
        // or "more" icon is touched.
        if(applyList != null && applyList.size() > 0){
            mLLayoutApplyMembers.setVisibility(View.VISIBLE);

            int num = applyList.size();
            ImageView ivMore = (ImageView)findViewById(R.id.iv_crowd_fund_apply_member_item_more);
            // With more applicants than slots, at most six avatars are filled and the "more" icon
            // opens the full list. For example, a total of 9 with 6 entries returned fills 6 slots
            // plus "more". A total of 4 with 4 entries fills 4 slots and hides "more".
            if(memberNum > ivApplyMemberIds.length){
                num = Math.min(num, ivApplyMemberIds.length);
                ivMore.setVisibility(View.VISIBLE);
                //添加点击事件
                ivMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CrowdFundApplyMemberActivity.class);
                        intent.putExtra("adId", adId);
                        startActivity(intent);
                    }
                });
            }else{
                ivMore.setVisibility(View.GONE);
            }
            // Slot i shows applicant i. Slots from num onward are left with whatever visibility
            // the layout gives them.
            for(int i=0; i<num; i++){
                // Declared final so each avatar's click listener captures its own member, not the
                // loop variable.
                final WooSimpleMember member = applyList.get(i);
                CircleImageView ivApplyMember = (CircleImageView)findViewById(ivApplyMemberIds[i]);
                ivApplyMember.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(member.getMemberAvatar(), ivApplyMember, new AnimateFirstDisplayListener());

                //头像添加点击事件
                ivApplyMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens that applicant's profile, with type 1 and the member id under
                        // "mids".
                        Intent intent = new Intent(mContext, SelfInfoDetailActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("mids", member.getMemberId());
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    //返回按钮点击响应事件
    public void btnBack(View view){
        finish();
    }

    //预约按钮点击响应事件
    public void btnAppointment(View view){
        //这里adId和支付成功的金额都必须保证不为空!
        if(!TextUtils.isEmpty(adId) && !TextUtils.isEmpty(paySuccessSalary)) {
            // adId comes from the intent and paySuccessSalary only from a successful detail load.
            // The appointment screen therefore cannot open before the load finishes, or when the
            // ad has no pay-success amount.
            Intent intent = new Intent(mContext, CrowdFundAppointmentActivity.class);
            intent.putExtra("adId", adId);
            //将支付成功的金额传到下步页面
            intent.putExtra("paySuccessSalary", paySuccessSalary);
            startActivity(intent);
        }
    }

    //分享按钮点击响应事件
    public void btnShare(View view){
        if (!TextUtils.isEmpty(shareUrl)) {
            // The share is first reported to the server, and the share panel opens only when that
            // call returns the string "1". Any other result, failure or exception only logs, or
            // does nothing.
            CrowdFundServer.keyDownCrowdFundShare(mContext, new HttpUtils.IClientCallback() {
                @Override
                public void onSuccess(Object data) {
                    String result = (String)data;
                    if("1".equals(result)){
                        Log.d(TAG, "成功触发筹众分享记录链接");
                        // The callback gets adId, so whatever it does after a share is tied to
                        // this ad.
                        AbstractShareCallback callback = new CrowdFundShareCallback(mContext, adId);
                        // With no hidden platforms from the server, the first share goes through
                        // shareToPlatformCrowd with no hide list. The fixed three-platform list is
                        // then stored in hidePlatform, so later shares take the else branch. That
                        // branch always passes the fixed list, not the server's value.
                        if(TextUtils.isEmpty(hidePlatform)) {
                            WooApplication.getInstance().shareToPlatformCrowd(mTvInfoTitle.getText().toString(), mTvInfoDesc.getText().toString()
                                    , shareImage, shareUrl, null, callback);
                            hidePlatform = "WechatMoments,QQ,QZone";
                        }else{
                            String hideWechatMoments = "WechatMoments,QQ,QZone";
                            WooApplication.getInstance().shareToPlatform(mTvInfoTitle.getText().toString(), mTvInfoDesc.getText().toString()
                                    , shareImage, shareUrl, hideWechatMoments, callback);
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    Log.e(TAG, message);
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, "筹众分享记录数据异常", e);
                }
            });
        }
    }

    //喜欢按钮点击响应事件
    public void btnLike(){
        // Needs an ad id. The server reply, not the current icon, decides whether the result is
        // liked or unliked.
        if(!TextUtils.isEmpty(adId)) {
            CrowdFundServer.likeCrowdFund(mContext, adId, new HttpUtils.IClientCallback() {
                @Override
                public void onSuccess(Object data) {
                    WooCrowdFundOptionJsonBean jsonBean = (WooCrowdFundOptionJsonBean) data;
                    switch (jsonBean.getStatus()) {
                        case "1":
                            T.showShort(mContext, jsonBean.getMsg());
                            // The count is taken from the text on screen and moved by one in the
                            // direction the server reports. For example, "12" becomes "13" when
                            // the reply says liked, and "11" when it says unliked.
                            int num = Integer.parseInt(mTvMenuLike.getText().toString());
                            if (jsonBean.getData().isLiked()) {
                                mIvMenuLike.setImageDrawable(CrowdFundDetailActivity.this.getResources().getDrawable(R.drawable.iv_menu_attention));
                                mTvMenuLike.setText(String.valueOf(num + 1));
                            } else {
                                mIvMenuLike.setImageDrawable(CrowdFundDetailActivity.this.getResources().getDrawable(R.drawable.iv_menu_unattention));
                                mTvMenuLike.setText(String.valueOf(num - 1));
                            }
                            break;
                        case "0":
                            T.showShort(mContext, jsonBean.getMsg());
                            break;
                        // Status "99" leaves the UI unchanged and shows no toast. Status "0" shows
                        // only the server message.
                        case "99":
                            break;
                    }
                }

                @Override
                public void onFailure(String message) {
                    Log.e(TAG, message);
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, "解析筹众喜欢操作数据异常", e);
                }
            });
        }
    }
    //收藏按钮点击响应事件
    public void btnCollect(){
        // Works the same way as btnLike, but against the collect endpoint, the collected flag and
        // the collect count text.
        if(!TextUtils.isEmpty(adId)) {
            CrowdFundServer.collectCrowdFund(mContext, adId, new HttpUtils.IClientCallback() {
                @Override
                public void onSuccess(Object data) {
                    WooCrowdFundOptionJsonBean jsonBean = (WooCrowdFundOptionJsonBean) data;
                    switch (jsonBean.getStatus()) {
                        case "1":
                            T.showShort(mContext, jsonBean.getMsg());
                            // For example, a shown "5" becomes "6" when the reply says collected,
                            // and "4" when it does not.
                            int num = Integer.parseInt(mTvMenuCollect.getText().toString());
                            if (jsonBean.getData().isCollected()) {
                                mIvMenuCollect.setImageDrawable(CrowdFundDetailActivity.this.getResources().getDrawable(R.drawable.iv_menu_collected));
                                mTvMenuCollect.setText(String.valueOf(num + 1));
                            } else {
                                mIvMenuCollect.setImageDrawable(CrowdFundDetailActivity.this.getResources().getDrawable(R.drawable.iv_menu_uncollect));
                                mTvMenuCollect.setText(String.valueOf(num - 1));
                            }
                            break;
                        case "0":
                            T.showShort(mContext, jsonBean.getMsg());
                            break;
                        case "99":
                            break;
                    }
                }

                @Override
                public void onFailure(String message) {
                    Log.e(TAG, message);
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, "解析筹众喜欢操作数据异常", e);
                }
            });
        }
    }
    //评论按钮点击响应事件
    public void btnReply(){
        // Opens the reply screen for this ad. Without an id, the tap is ignored.
        if(!TextUtils.isEmpty(adId)) {
            Intent intent = new Intent(mContext, CrowdFundReplyActivity.class);
            intent.putExtra("adId", adId);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three bottom-menu containers are registered with this listener. Any other id
        // falls through without action.
        switch (v.getId()){
            case R.id.rLayout_crowd_fund_detail_menu_like:
                btnLike();
                break;
            case R.id.rLayout_crowd_fund_detail_menu_collect:
                btnCollect();
                break;
            case R.id.rLayout_crowd_fund_detail_menu_reply:
                btnReply();
                break;
        }
    }

    //筹众规则
    public void btnRule(View view){
        // Opens the rules screen, with no extras and no dependency on the loaded data.
        Intent intent = new Intent(mContext, CrowdFundRuleActivity.class);
        startActivity(intent);
    }

}
