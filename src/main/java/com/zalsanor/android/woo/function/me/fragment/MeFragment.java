/*
 * Drives the member profile page: it binds the views, fills them from the cached member and from
 * several server requests, and sends taps on to other screens. onCreateView runs initView, reads
 * the guide flag, starts the sign, invite, share and experience requests in loadData, and posts
 * the two progress-bar loops. onResume runs loadMeData each time, so the profile header and unread
 * badge are fetched again on every return. The experience callback writes the level and experience
 * ratio into the "exper_per" preferences file, and the second progress loop and several click
 * branches read those values back. The names and values at the two ends of the level bar arrive
 * through handlerLevel, which issues one level request per side.
 */
package com.zalsanor.android.woo.function.me.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.entity.WooMember;
import com.zalsanor.android.woo.function.crowd_fund.MyCrowdFundActivity;
import com.zalsanor.android.woo.function.exchange.activity.ExchangeNewActivity;
import com.zalsanor.android.woo.function.me.activity.CardCouponsListActivity;
import com.zalsanor.android.woo.function.me.activity.ExperListActivity;
import com.zalsanor.android.woo.function.me.activity.ExtractMoneyListActivity;
import com.zalsanor.android.woo.function.me.activity.FlipHorizontalLayoutActivity;
import com.zalsanor.android.woo.function.me.activity.GoodsListActivity;
import com.zalsanor.android.woo.function.me.activity.InviteListActivity;
import com.zalsanor.android.woo.function.me.activity.LevelGoodsListActivity;
import com.zalsanor.android.woo.function.me.activity.MyInvitationActivity;
import com.zalsanor.android.woo.function.me.activity.MyMessageActivity;
import com.zalsanor.android.woo.function.me.activity.SignActivity;
import com.zalsanor.android.woo.function.me.activity.WooMoneyActivity;
import com.zalsanor.android.woo.function.me.bean.ExperBean;
import com.zalsanor.android.woo.function.me.bean.ExperMsgBean;
import com.zalsanor.android.woo.function.me.bean.InviteBean;
import com.zalsanor.android.woo.function.me.bean.InviteMsgBean;
import com.zalsanor.android.woo.function.me.bean.LevelBean;
import com.zalsanor.android.woo.function.me.bean.LevelMsgBean;
import com.zalsanor.android.woo.function.me.bean.ShareBean;
import com.zalsanor.android.woo.function.me.bean.ShareMsgBean;
import com.zalsanor.android.woo.function.me.bean.UnReadMessage;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.function.me.server.SignInServer;
import com.zalsanor.android.woo.function.self_info.server.SelfInfoServer;
import com.zalsanor.android.woo.function.setting.activity.SettingActivity;
import com.zalsanor.android.woo.function.woo.activity.WooActivity;
import com.zalsanor.android.woo.jsonbean.WooMemberJsonBean;
import com.zalsanor.android.woo.jsonbean.WooSignAdvMessageBean;
import com.zalsanor.android.woo.jsonbean.WooSignBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.StringUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.view.PullScrollView;
import com.zalsanor.android.woo.widget.CircleImageView;

/**
 * Holds all view references as fields, so the layout must be inflated and initView run before any
 * callback or loop touches them. The four handlers are created with the fragment and are bound to
 * the looper of the thread that constructs it, so every message and post they handle runs on that
 * thread.
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    /**
     * Tag for the Log.e calls in loadMeData's failure callbacks.
     */
    private static final String LOG_TAG = MeFragment.class.getSimpleName();

    private LinearLayout llExper, llShareMoney, llSignDetail, llInviteDetail, llMymessage;
    /**
     * Each of these buttons is given this fragment as click listener in initView and maps to one
     * case of onClick.
     */
    private Button mBtnCurrency, mBtnExchangeCenter, mBtnMyInvitation, mBtnMyCrowdFund, mBtnMyMessage, mBtnSetting, mBtnWooFunction,
            mBtnMeMyNear;
    /**
     * userBean is assigned in refreshView for every member, and urlHeader only for a member with
     * a non-empty avatar. Until then they are null, and they are passed as null to the settings
     * and share screens.
     */
    WooMember userBean;
    private CircleImageView mIvAvatar;
    /**
     * tvLevelLeft and tvLeveRight show the current and next level numbers. tvLeftLevelValue,
     * tvLeftLevelName, tvRightLevelValue and tvRightLevelName are filled by setLevelMessage for
     * those two levels, and tvExperValue text is passed on to ExperListActivity.
     */
    private TextView mTvNickname, mTvWooCode, mTvMyMessageUnRead, tvSignCount, tvInviteCount, tvShareCount, tvLeftLevelValue,
            tvRightLevelValue, tvLeftLevelName, tvRightLevelName, tvExperValue, tvLevelNum, tvMessageNum, tvLevelLeft, tvLeveRight, tvLvName;
    /**
     * ivCurrLevel shows the icon for the level reported by the experience request; level 0 and
     * levels 1 to 16 each have their own drawable.
     */
    private ImageView ivLeft, ivRight, ivCurrLevel;
    private PullScrollView mScrollView;
    /**
     * flLeft and flRight are the two sides of the level bar. Tapping them opens
     * LevelGoodsListActivity for the current or next level, and the level-16 branch hides both.
     */
    private FrameLayout flLeft, flRight;
    /**
     * progressBar is driven by runnable up to 100. progressBar1 is driven by runnable1 up to the
     * experience ratio stored in exper_per.
     */
    private ProgressBar progressBar, progressBar1;
    /**
     * Collects the looping slide that setGuideAnimation builds.
     */
    private AnimationSet animationSet = new AnimationSet(true);
    /**
     * share holds the WOO_SETTING file. sharedPreferences is reassigned to whichever file a step
     * needs (point_app or exper_per) just before it is read, so its value at any moment depends on
     * the last step that ran.
     */
    private SharedPreferences share, sharedPreferences;
    /**
     * Set from woo_guide_me_salary in initShowGuide; true when that key has never been stored.
     */
    private boolean isShowGuide;
    /**
     * The hosting activity, captured in onCreateView. It starts each screen and opens each
     * preferences file, and it stays null until onCreateView runs.
     */
    private Context mContext;
    String urlHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        mContext = getActivity();
        // initView must run first: loadData's callbacks and both progress loops write into the
        // views it binds.
        initView(view);
        initShowGuide();
        // Counts and experience load once each time the view is created; onResume reloads only the
        // profile header and unread count.
        loadData();
        // Both loops start through handler. After the first run, runnable keeps going through
        // handler and runnable1 through handler1, because each handleMessage posts its runnable
        // again.
        handler.post(runnable);
        handler.post(runnable1);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Binds the views, gives four rows a pressed-state touch listener, sets up click handling,
     * makes sure point_app holds a me_point value, and attaches the header animation. It reads
     * nothing from the server, so the texts show the layout's defaults until the requests answer.
     */
    private void initView(View view) {
        mIvAvatar = (CircleImageView) view.findViewById(R.id.iv_me_avatar);
        mTvNickname = (TextView) view.findViewById(R.id.tv_me_nickname);
        mTvWooCode = (TextView) view.findViewById(R.id.tv_me_woo_code);
        mBtnCurrency = (Button) view.findViewById(R.id.btn_me_currency);
        tvMessageNum = (TextView) view.findViewById(R.id.tv_message_num);
        mBtnExchangeCenter = (Button) view.findViewById(R.id.btn_me_exchange_center);
        mBtnMyInvitation = (Button) view.findViewById(R.id.btn_me_invitation);
        mBtnMyCrowdFund = (Button) view.findViewById(R.id.btn_me_my_crowd_fund);
        mBtnMyMessage = (Button) view.findViewById(R.id.btn_me_my_message);
        mTvMyMessageUnRead = (TextView) view.findViewById(R.id.tv_me_my_message_unread);
        mBtnSetting = (Button) view.findViewById(R.id.btn_me_common_setting);
        mBtnWooFunction = (Button) view.findViewById(R.id.btn_woo_function);
        mBtnMeMyNear = (Button) view.findViewById(R.id.btn_me_my_near);

        llShareMoney = (LinearLayout) view.findViewById(R.id.ll_share_money);
        llSignDetail = (LinearLayout) view.findViewById(R.id.ll_sign_detail);
        tvSignCount = (TextView) view.findViewById(R.id.tv_sign_count);
        tvLeftLevelValue = (TextView) view.findViewById(R.id.tv_left_level_value);
        tvRightLevelValue = (TextView) view.findViewById(R.id.tv_right_level_value);
        tvLeftLevelName = (TextView) view.findViewById(R.id.tv_left_level_name);
        tvRightLevelName = (TextView) view.findViewById(R.id.tv_right_level_name);
        progressBar = (ProgressBar) view.findViewById(R.id.ProgressBar);
        progressBar1 = (ProgressBar) view.findViewById(R.id.ProgressBar1);
        ivLeft = (ImageView) view.findViewById(R.id.iv_left);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        ivCurrLevel = (ImageView) view.findViewById(R.id.iv_curr_level);
        tvInviteCount = (TextView) view.findViewById(R.id.tv_invite_count);
        llInviteDetail = (LinearLayout) view.findViewById(R.id.ll_invite_detail);
        tvShareCount = (TextView) view.findViewById(R.id.tv_share_count);
        tvLevelLeft = (TextView) view.findViewById(R.id.tv_level_left);
        tvLeveRight = (TextView) view.findViewById(R.id.tv_leve_right);
        tvLvName = (TextView) view.findViewById(R.id.tv_lv_name);
        flRight = (FrameLayout) view.findViewById(R.id.fl_right);
        flLeft = (FrameLayout) view.findViewById(R.id.fl_left);
        tvExperValue = (TextView) view.findViewById(R.id.tv_exper_value);
        tvLevelNum = (TextView) view.findViewById(R.id.tv_level_num);
        llExper = (LinearLayout) view.findViewById(R.id.ll_exper);
        mScrollView = (PullScrollView) view.findViewById(R.id.scroll_view);
        ImageView mHeadImg = (ImageView) view.findViewById(R.id.background_img);
        // The background image is handed to PullScrollView as its header view.
        mScrollView.setHeader(mHeadImg);
        llMymessage = (LinearLayout) view.findViewById(R.id.ll_me_my_message);
        llMymessage.setOnClickListener(this);
        // Both level icons and both bars start visible; later only the level-16 branch of the
        // experience callback hides anything, and it hides flLeft and flRight.
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar1.setVisibility(View.VISIBLE);

        //邀请动效条
        llInviteDetail.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false in every case, so the touch still reaches the click listener set
                // below and opens InviteListActivity. The listener only swaps the background: gray
                // while pressed, the white selector on release, move or outside. Because any move
                // resets it, a slight drag ends the gray look early.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    llInviteDetail.setBackgroundResource(R.color.main_font_color_gray);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    llInviteDetail.setBackgroundResource(R.drawable.sl_common_item_white);
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_MOVE) {
                    llInviteDetail.setBackgroundResource(R.drawable.sl_common_item_white);
                }
                return false;
            }
        });
        //分享赚钱
        llShareMoney.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Unlike the other three rows, a press leaves this row's background as it is;
                // release, move and outside reset it to the white selector.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // no pressed background here
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    llShareMoney.setBackgroundResource(R.drawable.sl_common_item_white);
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_MOVE) {
                    llShareMoney.setBackgroundResource(R.drawable.sl_common_item_white);
                }
                return false;
            }
        });
        // 签到
        llSignDetail.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same pressed-state pattern as the invite row; returning false lets the tap open
                // SignActivity.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    llSignDetail.setBackgroundResource(R.color.main_font_color_gray);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    llSignDetail.setBackgroundResource(R.drawable.sl_common_item_white);
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_MOVE) {
                    llSignDetail.setBackgroundResource(R.drawable.sl_common_item_white);

                }
                return false;
            }
        });
        //经验
        llExper.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same pressed-state pattern; returning false lets the tap open ExperListActivity
                // with the shown experience value.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    llExper.setBackgroundResource(R.color.main_font_color_gray);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    llExper.setBackgroundResource(R.drawable.sl_common_item_white);
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_MOVE) {
                    llExper.setBackgroundResource(R.drawable.sl_common_item_white);
                }
                return false;
            }
        });
        sharedPreferences = mContext.getSharedPreferences("point_app", Context.MODE_PRIVATE);
        String point = sharedPreferences.getString("me_point", "");
        // After this block the key holds a value. An absent, empty or "0" value is written as "0",
        // and any other stored value is left as it is.
        if (point == null || "".equals(point) || "0".equals(point)) {
            sharedPreferences.edit();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("me_point", "0");
            editor.commit();
        }
        /**设置动画*/
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.head_animation);
        // One Animation instance is attached to all nine level-header views, so they share one
        // timing.
        ivRight.setAnimation(animation);
        ivLeft.setAnimation(animation);
        ivCurrLevel.setAnimation(animation);
        tvLevelLeft.setAnimation(animation);
        tvLeveRight.setAnimation(animation);
        tvLeftLevelValue.setAnimation(animation);
        tvRightLevelValue.setAnimation(animation);
        tvLeftLevelName.setAnimation(animation);
        tvRightLevelName.setAnimation(animation);
        // Both bars use the range 0 to 100. runnable counts up to 100, and runnable1 stops at the
        // stored ratio, which is read on the same scale.
        progressBar.setMax(100);
        progressBar1.setMax(100);
        //点击事件
        mBtnCurrency.setOnClickListener(this);
        // Every tap, including the four rows, the avatar and the two level frames, lands in
        // onClick, which switches on the view id.
        mBtnExchangeCenter.setOnClickListener(this);
        mBtnMyInvitation.setOnClickListener(this);
        mBtnMyCrowdFund.setOnClickListener(this);
        mBtnMyMessage.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);
        mBtnWooFunction.setOnClickListener(this);
        mBtnMeMyNear.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        llShareMoney.setOnClickListener(this);
        llSignDetail.setOnClickListener(this);
        llInviteDetail.setOnClickListener(this);
        llExper.setOnClickListener(this);
        flLeft.setOnClickListener(this);
        flRight.setOnClickListener(this);

    }

    private void initShowGuide() {
        // Mode 0 is MODE_PRIVATE. A missing key yields the default true.
        share = mContext.getSharedPreferences("WOO_SETTING", 0);
        isShowGuide = share.getBoolean("woo_guide_me_salary", true);
    }

    /**
     * Shows the cached member at once, then fetches the member again. The header is redrawn a
     * second time only when the server answers status "1".
     */
    private void loadMeData() {
        WooMember member = WooApplication.getInstance().getMember();
        // With no cached member the header keeps the layout's text until the request returns.
        if (member != null) {
            refreshView(member);
        }
        SelfInfoServer.getMemberInfo(mContext, WooApplication.getInstance().getMemberId(),
                new HttpUtils.IClientCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        WooMemberJsonBean memberBean = (WooMemberJsonBean) data;
                        // Status "1" stores the fresh member in the application before redrawing,
                        // so later getMember calls see it. "99" and any other status leave both
                        // the cache and the view as they were.
                        switch (memberBean.getStatus()) {
                            case "1":
                                WooApplication.getInstance().setMember(memberBean.getData());
                                refreshView(memberBean.getData());
                                break;
                            case "99":

                                break;
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Failures are only logged; the header keeps whatever it already shows.
                        Log.e(LOG_TAG, "查询个人信息失败" + message);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e(LOG_TAG, "查询个人信息失败", e);
                    }
                });
        // The unread-count request is started right after the profile request and does not depend
        // on its result.
        SelfInfoServer.getUnReadMessge(mContext, new HttpUtils.IClientCallback() {

            @Override
            public void onSuccess(Object data) {
                UnReadMessage memberBean = (UnReadMessage) data;
                // Only status "1" changes the badge; other statuses and failures leave it as it
                // was.
                switch (memberBean.getStatus()) {
                    case "1":
                        // An empty count leaves the previous text. A count of "0" hides the badge,
                        // and any other count shows it again.
                        if (!StringUtils.isEmpty(memberBean.getData())) {
                            tvMessageNum.setText(memberBean.getData());
                            if (memberBean.getData().equals("0")) {
                                tvMessageNum.setVisibility(View.INVISIBLE);
                            } else {
                                tvMessageNum.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case "99":

                        break;
                }
            }

            @Override
            public void onFailure(String message) {
                Log.e(LOG_TAG, "查询个人信息失败" + message);
            }

            @Override
            public void onError(Exception e) {
                Log.e(LOG_TAG, "查询个人信息失败", e);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after onCreateView, so coming back from a
        // child screen refreshes the header and unread badge.
        loadMeData();

    }

    private void setGuideAnimation() {
        // Moves the view from its own position to 20% of its own width to the right, with no
        // vertical movement. REVERSE repeat mode plays every other cycle backwards and INFINITE
        // repeats without end, so it slides out and back, 1000 ms each way.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0.2f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(1000);
        animationSet.addAnimation(animation);
        animation.setRepeatCount(TranslateAnimation.INFINITE);
        animation.setRepeatMode(TranslateAnimation.REVERSE);
    }

    /**
     * Redraws the header from member and records it in userBean. loadMeData calls it with the
     * cached member and again with each status-"1" response.
     */
    private void refreshView(WooMember member) {
        mTvNickname.setText(member.getNickName());
        // TextUtils.isEmpty treats null as empty, so a null or empty code clears the field.
        if (TextUtils.isEmpty(member.getWooCode())) {
            mTvWooCode.setText("");
        } else {
            mTvWooCode.setText(member.getWooCode());
        }
        // A fresh animation is loaded and attached to the avatar on each refresh, so it is set
        // again every time the member is redrawn.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.head_animation);
        mIvAvatar.setAnimation(animation);
        // With no avatar URL the default image is shown, and urlHeader keeps whatever it held
        // before.
        userBean = member;
        if (!TextUtils.isEmpty(member.getMemberAvatar())) {
            urlHeader = member.getMemberAvatar();
            ImageLoader.getInstance().displayImage(member.getMemberAvatar(), mIvAvatar);
        } else {
            mIvAvatar.setImageResource(R.drawable.iv_member_avatar_default);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case starts one screen from mContext. The level and ratio extras come from
        // exper_per, which the experience callback fills, so before its first status-"1" response
        // they are empty strings.
        switch (v.getId()) {
            case R.id.fl_left:
                // Opens the goods list for the current level, passed on as the stored string.
                sharedPreferences = mContext.getSharedPreferences("exper_per", Context.MODE_PRIVATE);
                String lv = sharedPreferences.getString("exper_lv_value", "");
                Intent intent = new Intent(mContext, LevelGoodsListActivity.class);
                intent.putExtra("level", lv);
                mContext.startActivity(intent);
                break;
            case R.id.iv_me_avatar:
                // Opens GoodsListActivity with the member id, the stored level and the stored
                // experience ratio.
                sharedPreferences = mContext.getSharedPreferences("exper_per", Context.MODE_PRIVATE);
                String value = sharedPreferences.getString("exper_per_value", "");
                lv = sharedPreferences.getString("exper_lv_value", "");
                Intent intent1 = new Intent(mContext, GoodsListActivity.class);
                intent1.putExtra("mids", WooApplication.getInstance().getMemberId());
                intent1.putExtra("level", lv);
                intent1.putExtra("exper", value);
                mContext.startActivity(intent1);
                break;

            case R.id.fl_right:
                sharedPreferences = mContext.getSharedPreferences("exper_per", Context.MODE_PRIVATE);
                lv = sharedPreferences.getString("exper_lv_value", "");
                Intent intent2 = new Intent(mContext, LevelGoodsListActivity.class);
                int value02;
                // The right frame asks for the next level. A stored "3" becomes 3 + 1 = 4 and is
                // sent as "4"; with no stored level it sends "0".
                if ("".equals(lv)) {
                    value02 = 0;
                } else {
                    value02 = (Integer.parseInt(lv) + 1);
                }
                intent2.putExtra("level", String.valueOf(value02));
                mContext.startActivity(intent2);
                break;
            case R.id.ll_invite_detail:
                Intent intent3 = new Intent(mContext, InviteListActivity.class);
                mContext.startActivity(intent3);
                break;
            case R.id.ll_share_money:
                Intent intent4 = new Intent(mContext, ExtractMoneyListActivity.class);
                // urlHeader is the last non-empty avatar URL seen by refreshView, or null if none
                // has been seen.
                intent4.putExtra("urlHeader", urlHeader);
                mContext.startActivity(intent4);
                break;
            case R.id.ll_sign_detail:
                Intent intent5 = new Intent(mContext, SignActivity.class);
                intent5.putExtra("mids", WooApplication.getInstance().getMemberId());
                mContext.startActivity(intent5);
                break;
            case R.id.ll_exper:
                Intent intent6 = new Intent(mContext, ExperListActivity.class);
                // Passes whatever the experience field shows: the server's exp value, "0" after a
                // failed or status-99 load, or the layout's text before any response.
                intent6.putExtra("exper", tvExperValue.getText().toString());
                mContext.startActivity(intent6);
                break;
            case R.id.btn_me_currency:
                Intent intent7 = new Intent(mContext, WooMoneyActivity.class);
                mContext.startActivity(intent7);
                break;
            case R.id.btn_me_exchange_center:
                // Sends the same three extras as the avatar case, to ExchangeNewActivity.
                sharedPreferences = mContext.getSharedPreferences("exper_per", Context.MODE_PRIVATE);
                value = sharedPreferences.getString("exper_per_value", "");
                lv = sharedPreferences.getString("exper_lv_value", "");
                {
                    Intent intent8 = new Intent(mContext, ExchangeNewActivity.class);
                    intent8.putExtra("mids", WooApplication.getInstance().getMemberId());
                    intent8.putExtra("level", lv);
                    intent8.putExtra("exper", value);
                    mContext.startActivity(intent8);
                }
                break;
            case R.id.btn_me_invitation:
                Intent intent9 = new Intent(mContext, MyInvitationActivity.class);
                mContext.startActivity(intent9);
                break;
            case R.id.btn_me_my_near:
                Intent intent10 = new Intent(mContext, CardCouponsListActivity.class);
                mContext.startActivity(intent10);
                break;
            case R.id.btn_me_my_crowd_fund:
                Intent intent11 = new Intent(mContext, MyCrowdFundActivity.class);
                mContext.startActivity(intent11);
                break;
            case R.id.btn_me_my_message:
                Intent intent12 = new Intent(mContext, MyMessageActivity.class);
                mContext.startActivity(intent12);
                break;
            case R.id.btn_woo_function:// WOO功能
                Intent intent13 = new Intent(mContext, FlipHorizontalLayoutActivity.class);
                mContext.startActivity(intent13);
                break;
            case R.id.btn_me_common_setting:
                Intent intent14 = new Intent(mContext, SettingActivity.class);
                intent14.putExtra("userBean", userBean);
                mContext.startActivity(intent14);
                break;
            case R.id.ll_me_my_message:
                // The message row opens WooActivity, while the message button opens
                // MyMessageActivity.
                Intent intent15 = new Intent(mContext, WooActivity.class);
                mContext.startActivity(intent15);
                break;
        }
    }

    //签到、邀请、分享、经验
    private void loadData() {
        // Starts four requests. Each callback fills its own row, so none of them relies on
        // another's result.
        SignInServer ss = new SignInServer(mContext);
        ss.initSignInfo(mContext, WooApplication.getInstance().getMemberId(), new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                WooSignBean wooSignBean = (WooSignBean) data;
                WooSignAdvMessageBean messageBean;
                // Status "1" shows the server's sign-in count. "0" shows 0 and toasts the server
                // message. Other statuses and both failure callbacks leave the field unchanged.
                switch (wooSignBean.getStatus()) {
                    case "1":
                        messageBean = wooSignBean.getData();
                        tvSignCount.setText(messageBean.getMemberInfo().getSigninNum());
                        break;
                    case "0":
                        tvSignCount.setText("0");
                        T.showShort(mContext, wooSignBean.getMsg());
                        break;
                }
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        //邀请数量
        MyMessageServer.getInviteCount(mContext, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                InviteBean bean = (InviteBean) data;
                // Status "99" has no break and runs into "0", so both show 0. Failures show 0 too,
                // after a toast of the message.
                switch (bean.getStatus()) {
                    case "1":
                        InviteMsgBean msgBean = bean.getData();
                        tvInviteCount.setText(msgBean.getInvitationcount());
                        break;
                    case "99":
                        tvInviteCount.setText("0");

                    case "0":
                        tvInviteCount.setText("0");
                        break;
                }
            }

            @Override
            public void onFailure(String message) {
                T.showShort(mContext, message);
                tvInviteCount.setText("0");
            }

            @Override
            public void onError(Exception e) {
                T.showShort(mContext, e.getMessage());
                tvInviteCount.setText("0");
            }
        });
        //分享数量
        MyMessageServer.getShareCount(mContext, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                ShareBean bean = (ShareBean) data;
                // Only "1" and "99" are handled; any other status, "0" included, leaves the
                // previous count.
                switch (bean.getStatus()) {
                    case "1":
                        ShareMsgBean msgBean = bean.getData();
                        tvShareCount.setText(msgBean.getShareNum());
                        break;
                    case "99":
                        tvShareCount.setText("0");
                        break;
                }
            }

            @Override
            public void onFailure(String message) {
                T.showShort(mContext, message);
                tvShareCount.setText("0");
            }

            @Override
            public void onError(Exception e) {
                T.showShort(mContext, e.getMessage());
                tvShareCount.setText("0");
            }
        });
        //经验值
        MyMessageServer.getExperMessage(mContext, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                ExperBean bean = (ExperBean) data;
                // Status "1" shows exp and level, stores the ratio and level for runnable1 and
                // onClick, resumes the experience bar and fills the level header. "99" and
                // failures set the experience text to 0 and leave the level views and stored
                // values as they were.
                switch (bean.getStatus()) {
                    case "1":
                        ExperMsgBean msgBean = bean.getData();
                        tvExperValue.setText(msgBean.getExp());
                        tvLevelNum.setText(msgBean.getLv());
                        sharedPreferences = mContext.getSharedPreferences("exper_per", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Clearing first removes every key in exper_per, so afterwards the file
                        // holds only the two values written next. putString with a null value
                        // removes the key, and runnable1 and onClick then read it as an empty
                        // string.
                        editor.clear();
                        editor.commit();
                        editor = sharedPreferences.edit();
                        editor.putString("exper_per_value", msgBean.getExpRatio());
                        editor.putString("exper_lv_value", msgBean.getLv());
                        editor.commit();
                        // Posting runnable1 again resumes the bar from the loop's current count.
                        // After a first run with no stored ratio, i is 1, so a new ratio of 37
                        // drives the bar from 2 up to 37. If i has already passed the new ratio,
                        // the next run sends nothing and the bar stays where it was.
                        handler1.post(runnable1);
                        String strLv = msgBean.getLv();
                        // A null or empty level is read as 0 and takes the level-0 branch below.
                        if (strLv == null || "".equals(strLv)) {
                            strLv = "0";
                        }
                        // For levels 1 to 15, each branch shows that level's icon, labels the bar
                        // ends N and N+1, and sends handlerLevel two messages: arg1 1 with arg2 N
                        // for the left side and arg1 2 with arg2 N+1 for the right. Level 3, for
                        // example, fills the left from level 3 and the right from level 4. A
                        // positive level that matches no branch, such as 17, changes none of the
                        // level views.
                        if (Integer.parseInt(strLv) > 0) {
                            if (msgBean.getLv().equals("1")) {
                                ivCurrLevel.setImageResource(R.drawable.leve1);
                                ivCurrLevel.setVisibility(View.VISIBLE);
                                tvLevelLeft.setText("1");
                                tvLeveRight.setText("2");
                                // arg1 picks the side in handlerLevel, and arg2 is the level
                                // number sent with the request.
                                Message messageLeft = new Message();
                                messageLeft.arg1 = 1;
                                messageLeft.arg2 = 1;
                                handlerLevel.sendMessage(messageLeft);
                                Message messageRight = new Message();
                                messageRight.arg1 = 2;
                                messageRight.arg2 = 2;
                                handlerLevel.sendMessage(messageRight);
                            } else if (msgBean.getLv().equals("2")) {
                                ivCurrLevel.setImageResource(R.drawable.level2);
                                ivCurrLevel.setVisibility(View.VISIBLE);
                                tvLevelLeft.setText("2");
                                tvLeveRight.setText("3");
                                Message messageLeft = new Message();
                                messageLeft.arg1 = 1;
                                messageLeft.arg2 = 2;
                                handlerLevel.sendMessage(messageLeft);
                                Message messageRight = new Message();
                                messageRight.arg1 = 2;
                                messageRight.arg2 = 3;
                                handlerLevel.sendMessage(messageRight);
                            } else if (msgBean.getLv().equals("3")) {
                                ivCurrLevel.setImageResource(R.drawable.level3);
                                ivCurrLevel.setVisibility(View.VISIBLE);
                                tvLevelLeft.setText("3");
                                tvLeveRight.setText("4");
                                Message messageLeft = new Message();
                                messageLeft.arg1 = 1;
                                messageLeft.arg2 = 3;
                                handlerLevel.sendMessage(messageLeft);
                                Message messageRight = new Message();
                                messageRight.arg1 = 2;
                                messageRight.arg2 = 4;
                                handlerLevel.sendMessage(messageRight);
                            } else if (msgBean.getLv().equals("4")) {
                                ivCurrLevel.setImageResource(R.drawable.level4);
                                ivCurrLevel.setVisibility(View.VISIBLE);
                                tvLevelLeft.setText("4");
                                tvLeveRight.setText("5");
                                Message messageLeft = new Message();
                                messageLeft.arg1 = 1;
                                messageLeft.arg2 = 4;
                                handlerLevel.sendMessage(messageLeft);
                                Message messageRight = new Message();
                                messageRight.arg1 = 2;
                                messageRight.arg2 = 5;
                                handlerLevel.sendMessage(messageRight);
                            } else if (msgBean.getLv().equals("5")) {
                                ivCurrLevel.setImageResource(R.drawable.level5);
                                ivCurrLevel.setVisibility(View.VISIBLE);
                                tvLevelLeft.setText("5");
                                tvLeveRight.setText("6");
                                Message messageLeft = new Message();
                                messageLeft.arg1 = 1;
                                messageLeft.arg2 = 5;
                                handlerLevel.sendMessage(messageLeft);
                                Message messageRight = new Message();
                                messageRight.arg1 = 2;
                                messageRight.arg2 = 6;
                                handlerLevel.sendMessage(messageRight);
                            } else if (msgBean.getLv().equals("6")) {
                                ivCurrLevel.setImageResource(R.drawable.level6);
                                ivCurrLevel.setVisibility(View.VISIBLE);
                                tvLevelLeft.setText("6");
                                tvLeveRight.setText("7");
                                Message messageLeft = new Message();
                                messageLeft.arg1 = 1;
                                messageLeft.arg2 = 6;
                                handlerLevel.sendMessage(messageLeft);
                                Message messageRight = new Message();
                                messageRight.arg1 = 2;
                                messageRight.arg2 = 7;
                                handlerLevel.sendMessage(messageRight);
                            } else if (msgBean.getLv().equals("7")) {
                                ivCurrLevel.setImageResource(R.drawable.level7);
                                ivCurrLevel.setVisibility(View.VISIBLE);
                                tvLevelLeft.setText("7");
                                tvLeveRight.setText("8");
                                Message messageLeft = new Message();
                                messageLeft.arg1 = 1;
                                messageLeft.arg2 = 7;
                                handlerLevel.sendMessage(messageLeft);
                                Message messageRight = new Message();
                                messageRight.arg1 = 2;
                                messageRight.arg2 = 8;
                                handlerLevel.sendMessage(messageRight);
                            } else if (msgBean.getLv().equals("8")) {
                                ivCurrLevel.setImageResource(R.drawable.level8);
                                ivCurrLevel.setVisibility(View.VISIBLE);
                                tvLevelLeft.setText("8");
                                tvLeveRight.setText("9");
                                Message messageLeft = new Message();
                                messageLeft.arg1 = 1;
                                messageLeft.arg2 = 8;
                                handlerLevel.sendMessage(messageLeft);
                                Message messageRight = new Message();
                                messageRight.arg1 = 2;
                                messageRight.arg2 = 9;
                                handlerLevel.sendMessage(messageRight);
                            } else if (msgBean.getLv().equals("9")) {
                                ivCurrLevel.setImageResource(R.drawable.level9);
                                ivCurrLevel.setVisibility(View.VISIBLE);
                                tvLevelLeft.setText("9");
                                tvLeveRight.setText("10");
                                Message messageLeft = new Message();
                                messageLeft.arg1 = 1;
                                messageLeft.arg2 = 9;
                                handlerLevel.sendMessage(messageLeft);
                                Message messageRight = new Message();
                                messageRight.arg1 = 2;
                                messageRight.arg2 = 10;
                                handlerLevel.sendMessage(messageRight);
                            } else if (msgBean.getLv().equals("10")) {
                                ivCurrLevel.setImageResource(R.drawable.level10);
                                ivCurrLevel.setVisibility(View.VISIBLE);
                                tvLevelLeft.setText("10");
                                tvLeveRight.setText("11");
                                Message messageLeft = new Message();
                                messageLeft.arg1 = 1;
                                messageLeft.arg2 = 10;
                                handlerLevel.sendMessage(messageLeft);
                                Message messageRight = new Message();
                                messageRight.arg1 = 2;
                                messageRight.arg2 = 11;
                                handlerLevel.sendMessage(messageRight);
                            } else if (msgBean.getLv().equals("11")) {
                                ivCurrLevel.setImageResource(R.drawable.level11);
                                ivCurrLevel.setVisibility(View.VISIBLE);
                                tvLevelLeft.setText("11");
                                tvLeveRight.setText("12");
                                Message messageLeft = new Message();
                                messageLeft.arg1 = 1;
                                messageLeft.arg2 = 11;
                                handlerLevel.sendMessage(messageLeft);
                                Message messageRight = new Message();
                                messageRight.arg1 = 2;
                                messageRight.arg2 = 12;
                                handlerLevel.sendMessage(messageRight);
                            } else if (msgBean.getLv().equals("12")) {
                                ivCurrLevel.setImageResource(R.drawable.level12);
                                ivCurrLevel.setVisibility(View.VISIBLE);
                                tvLevelLeft.setText("12");
                                tvLeveRight.setText("13");
                                Message messageLeft = new Message();
                                messageLeft.arg1 = 1;
                                messageLeft.arg2 = 12;
                                handlerLevel.sendMessage(messageLeft);
                                Message messageRight = new Message();
                                messageRight.arg1 = 2;
                                messageRight.arg2 = 13;
                                handlerLevel.sendMessage(messageRight);
                            } else if (msgBean.getLv().equals("13")) {
                                ivCurrLevel.setImageResource(R.drawable.level13);
                                ivCurrLevel.setVisibility(View.VISIBLE);
                                tvLevelLeft.setText("13");
                                tvLeveRight.setText("14");
                                Message messageLeft = new Message();
                                messageLeft.arg1 = 1;
                                messageLeft.arg2 = 13;
                                handlerLevel.sendMessage(messageLeft);
                                Message messageRight = new Message();
                                messageRight.arg1 = 2;
                                messageRight.arg2 = 14;
                                handlerLevel.sendMessage(messageRight);
                            } else if (msgBean.getLv().equals("14")) {
                                ivCurrLevel.setImageResource(R.drawable.level14);
                                ivCurrLevel.setVisibility(View.VISIBLE);
                                tvLevelLeft.setText("14");
                                tvLeveRight.setText("15");
                                Message messageLeft = new Message();
                                messageLeft.arg1 = 1;
                                messageLeft.arg2 = 14;
                                handlerLevel.sendMessage(messageLeft);
                                Message messageRight = new Message();
                                messageRight.arg1 = 2;
                                messageRight.arg2 = 15;
                                handlerLevel.sendMessage(messageRight);
                            } else if (msgBean.getLv().equals("15")) {
                                ivCurrLevel.setImageResource(R.drawable.level15);
                                ivCurrLevel.setVisibility(View.VISIBLE);
                                tvLevelLeft.setText("15");
                                tvLeveRight.setText("16");
                                Message messageLeft = new Message();
                                messageLeft.arg1 = 1;
                                messageLeft.arg2 = 15;
                                handlerLevel.sendMessage(messageLeft);
                                Message messageRight = new Message();
                                messageRight.arg1 = 2;
                                messageRight.arg2 = 16;
                                handlerLevel.sendMessage(messageRight);
                            } else if (msgBean.getLv().equals("16")) {
                                // Level 16 sets the icon and hides both frames; it sends no level
                                // requests.
                                ivCurrLevel.setImageResource(R.drawable.level16);
                                flLeft.setVisibility(View.GONE);
                                flRight.setVisibility(View.GONE);
                            }
                        } else {
                            // Level 0 labels the ends 0 and 1, then asks for level 1 on the right
                            // and level 0 on the left. The two requests fill separate views, so
                            // their order does not matter.
                            ivCurrLevel.setImageResource(R.drawable.level0);
                            tvLevelLeft.setText("0");
                            tvLeveRight.setText("1");
                            Message messageRight = new Message();
                            messageRight.arg1 = 2;
                            messageRight.arg2 = 1;
                            handlerLevel.sendMessage(messageRight);
                            Message messageLeft = new Message();
                            messageLeft.arg1 = 1;
                            messageLeft.arg2 = 0;
                            handlerLevel.sendMessage(messageLeft);
                        }
                        break;
                    case "99":
                        // Status "99" only sets the experience text to 0; the bar, stored values
                        // and level header stay as before.
                        tvExperValue.setText("0");
                        break;
                }
            }

            @Override
            public void onFailure(String message) {
                T.showShort(mContext, message);
                tvExperValue.setText("0");
            }

            @Override
            public void onError(Exception e) {
                T.showShort(mContext, e.getMessage());
                tvExperValue.setText("0");
            }
        });
    }

    /**
     * Each message carries the next step in arg1. The bar is set to it and runnable is posted
     * again, so the two form a loop that ends when runnable stops sending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressBar.setProgress(msg.arg1);
            handler.post(runnable);
        }
    };
    /**
     * Same loop as handler, for progressBar1 and runnable1. The max is set to 100 on each step,
     * the value initView already gave it.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressBar1.setProgress(msg.arg1);

            progressBar1.setMax(100);
            handler1.post(runnable1);
        }
    };
    /**
     * Counts up on each run: i goes 1, 2, 3, and each value up to 100 is sent to handler after a 2
     * ms pause. At i = 101 nothing is sent, so handler does not post again and the loop ends with
     * the bar at 100.
     */
    Runnable runnable = new Runnable() {
        // i is kept between runs because the same Runnable instance is posted each time.
        int i = 0;

        @Override
        public void run() {
            i++;
            // obtainMessage takes a Message from the pool that is already targeted at handler.
            Message msg = handler.obtainMessage();

            msg.arg1 = i;
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // stop re-posting once the bar is full
            if (i <= 100) {
                handler.sendMessage(msg);
            }
            // removeCallbacks drops queued posts of runnable, but the i = 100 message just sent is
            // still delivered, and its handling posts the final run with i = 101.
            if (i == 100) {
                handler.removeCallbacks(runnable);
            }
        }

    };
    Runnable runnable1 = new Runnable() {
        // Same loop as runnable, but the limit is the stored ratio truncated to an int and reread
        // on every step. "37.9" stops once the bar reaches 37, and an empty or "0" ratio sends
        // nothing on the first run, leaving the bar at 0. A ratio stored after the loop has ended
        // is shown when the experience callback posts runnable1 again, continuing from i.
        int i = 0;

        @Override
        public void run() {
            i++;
            // The message targets handler1, so progressBar1 is updated and runnable1 is posted on
            // the same handler.
            Message msg = handler1.obtainMessage();
            msg.arg1 = i;
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sharedPreferences = mContext.getSharedPreferences("exper_per", Context.MODE_PRIVATE);
            String value = sharedPreferences.getString("exper_per_value", "");
            if (value == null || "".equals(value)) {
                value = "0";
            }
            float f = Float.parseFloat(value);
            try {
                if (i <= (int) f) {
                    handler1.sendMessage(msg);
                }
                // As with runnable, the message sent at 100 still reaches handler1, which posts
                // one more run.
                if (i == 100) {
                    handler1.removeCallbacks(runnable1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    //等级
    private Handler handlerLevel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 1 fills the left value and name and 2 the right; other values are ignored. arg2
            // is the level number, turned into a string for the request.
            if (msg.arg1 == 1) {
                setLevelMessage("" + msg.arg2, tvLeftLevelValue, tvLeftLevelName);
            } else if (msg.arg1 == 2) {
                setLevelMessage("" + msg.arg2, tvRightLevelValue, tvRightLevelName);
            }
        }
    };

    /**
     * Requests one level's data and writes its experience value and name into the two given views.
     * The views are parameters, so the same method serves both ends of the bar.
     */
    private void setLevelMessage(String level, final TextView levelValue, final TextView levelName) {
        MyMessageServer.getLevelMessage(mContext, level, new HttpUtils.IClientCallback() {

            @Override
            public void onSuccess(Object data) {
                LevelBean bean = (LevelBean) data;
                // Status "99" has no break and runs into "0": both leave the value at 0 and the
                // name blank. Other statuses and both failure callbacks leave the views unchanged.
                switch (bean.getStatus()) {
                    case "1":
                        LevelMsgBean msgBean = bean.getData();
                        levelValue.setText(msgBean.getExperience());
                        levelName.setText(msgBean.getName());
                        break;
                    case "99":
                        levelValue.setText("0");
                        levelName.setText("");
                    case "0":
                        levelValue.setText("0");
                        levelName.setText("");
                        break;
                }
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
