/*
 * Shows the daily sign-in screen: it fetches the member's sign-in and ad info, fills the header,
 * builds a month calendar grid from the month's sign records, and lets the member share the day's
 * ad to sign in. onCreate binds the views first, because every server callback writes to them. It
 * then starts two independent requests: loadData for member and ad info, and getData (through
 * initSignData) for the month's records. refreshView copies the ad and salary values into fields
 * that btnShareAdv and showAdvMsg read later, so those handlers depend on a status "1" reply
 * having arrived. A completed share reports the sign-in, shows the reward frame and disables the
 * share controls.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.main.activity.MainWebViewActivity;
import com.zalsanor.android.woo.function.me.adapter.SignAdapter;
import com.zalsanor.android.woo.function.me.bean.SignBean;
import com.zalsanor.android.woo.function.me.server.SignInServer;
import com.zalsanor.android.woo.function.near.server.NearServer;
import com.zalsanor.android.woo.function.share.callback.SignShareCallback;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.jsonbean.WooSignAdvBean;
import com.zalsanor.android.woo.jsonbean.WooSignAdvMessageBean;
import com.zalsanor.android.woo.jsonbean.WooSignBean;
import com.zalsanor.android.woo.jsonbean.WooSignDetailBean;
import com.zalsanor.android.woo.jsonbean.WooSignMessageBean;
import com.zalsanor.android.woo.util.DateUtils;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.ViewAdapterUtil;
import com.zalsanor.android.woo.widget.CircleImageButton;
import com.zalsanor.android.woo.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到
 */

public class SignActivity extends Activity{

    protected static final String TAG = SignActivity.class.getSimpleName();
    private Context context;

    private Time time = new Time();
    /**
     * Today's day of the month, passed to every SignAdapter built in getData.
     */
    private int day;
    private Button btnShare;
    private GridView gdDate;
    private TextView signCount, memberName, signMark,
            signMarkName, signSalaryNum, articleTitle;
    private LinearLayout llShare;
    private CircleImageView memberAvatar;
    private FrameLayout frameLayout;
    /**
     * Filled only by refreshView from a status "1" reply to loadData, and read by the share and ad
     * click handlers; until that reply they stay null.
     */
    private String descript, imagUrl, shareUrl, jumpShare, signSalary, wordid,
            shareAdName, hidePlatform, adId, salaryType, memberUrl;
    /**
     * Created lazily and used only by initData.
     */
    private Map<String, String> mParams;

    private int year;
    private int month;
    private int ym;
    private int dayMaxNum;
    /**
     * Member avatar URL, set by refreshView only when the reply has a non-empty avatar, and
     * forwarded to SignDetailActivity by btnSignDetail.
     */
    String urlHeader = "";
    /**
     * Calendar cell labels: six leading placeholder cells, then one entry per day of the current
     * month.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Sign records for the month from the server; stays an empty list unless getData gets a status
     * "1" reply.
     */
    private List<String> signlist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);

        context = this;
        getIntent().getStringExtra("mids");

        year = time.year;
        Calendar calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);// 获取今天日期是几号
        // initView must run before loadData and initSignData, since their callbacks and
        // initSignData itself use gdDate and the text views it binds.
        initView();
        loadData(WooApplication.getInstance().getMemberId());
        initSignData();
    }

    // 获取签到详情数据
    private void initData() {
        if (mParams == null) {
            mParams = new HashMap();
        }
        mParams.put("p", "1");
        SignInServer.getSignDetailList(SignActivity.this, mParams,
                new HttpUtils.IClientCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        WooSignDetailBean signDetail = (WooSignDetailBean) result;
                        switch (signDetail.getStatus()) {
                            case "1":

                                break;
                            case "2":// 结束

                                break;
                            case "99":// 未登录
                                break;
                            case "0":// 失败
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e(TAG, "获取签到详情异常", e);
                    }
                });
    }

    // 获取本月的天数
    private void initSignData() {
        // Cleared first so that a repeated call rebuilds the cells instead of appending a second
        // month.
        list.clear();

        // 日历前面的占位格
        for (int i = 0; i < 6; i++) {
            // The six placeholders get labels "1" to "6"; the same count 6 is passed to
            // SignAdapter as the number of leading cells.
            list.add("" + (i + 1));
        }

        dayMaxNum = DateUtils.getCurrentMonthDay();

        // For a 31-day month the list ends up with 37 entries: "1" to "6", then "1" to "31", so
        // index 6 holds day 1.
        for (int i = 1; i <= dayMaxNum; i++) {
            list.add("" + i);
        }
        gdDate.setSelector(new ColorDrawable(Color.TRANSPARENT));// 取消GridView的Item选中效果
        // Called only after list is complete, because every adapter getData builds takes list as
        // it stands.
        getData();

    }

    private void getData() {
        // Every listed status, failure and error builds the same adapter; only status "1" first
        // replaces signlist, and failure also shows the error text.
        SignInServer.getMonthSign(SignActivity.this, new HttpUtils.IClientCallback() {

            @Override
            public void onSuccess(Object result) {
                SignBean bean = (SignBean) result;
                switch (bean.getStatus()) {
                    case "1": // 登陆并有数据
                        // signlist is replaced only on status "1". Statuses "2", "99" and "0"
                        // build the grid from the current signlist, which starts empty, as do
                        // failures and errors. Other statuses leave gdDate without an adapter.
                        signlist = bean.getData();
                        // The adapter gets today's day, the leading-cell count 6, the cell labels
                        // and the month's sign records.
                        gdDate.setAdapter(new SignAdapter(SignActivity.this, day, 6, list, signlist));
                        break;
                    case "2":// 登录没有数据
                        gdDate.setAdapter(new SignAdapter(SignActivity.this, day, 6, list, signlist));
                        break;
                    case "99":
                        gdDate.setAdapter(new SignAdapter(SignActivity.this, day, 6, list, signlist));
                        break;
                    case "0":
                        gdDate.setAdapter(new SignAdapter(SignActivity.this, day, 6, list, signlist));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String error) {
                gdDate.setAdapter(new SignAdapter(SignActivity.this, day, 6, list, signlist));
                T.showShort(context, error);
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "获取收益列表异常", e);
                gdDate.setAdapter(new SignAdapter(SignActivity.this, day, 6, list, signlist));
            }
        });

    }

    // 广告点击跳转
    public void showAdvMsg(View view) {
        // Public with a View parameter, the shape Android needs for a click handler named in a
        // layout.
        Intent intent = new Intent(context, MainWebViewActivity.class);
        // The member id is appended with "&", so jumpShare must already carry a query string; it
        // is null until refreshView has run.
        String url = jumpShare + "&mids=" + WooApplication.getInstance().getMemberId();
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    // 分享按钮点击事件
    public void btnShareAdv(View view) {
        // The share title, text, image, link and hidden platforms all come from fields set in
        // refreshView.
        WooApplication.getInstance().shareToPlatformSign(shareAdName, descript, imagUrl, shareUrl, hidePlatform,
                new SignShareCallback(SignActivity.this, salaryType, signSalary, wordid) {

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Reports the completed share to the server with the salary type, amount
                        // and word id from refreshView.
                        SignInServer.shareSignAdvSuccessDesc(getContext(), salaryType, signSalary, wordid,
                                new HttpUtils.IClientCallback() {

                                    @Override
                                    public void onSuccess(Object result) {
                                        // Shown for every success reply, before the status is
                                        // checked, so status "99" or "0" shows this toast and then
                                        // the server message.
                                        T.showShort(getContext(), "分享成功");
                                        WooBean wooBean = (WooBean) result;
                                        if (wooBean.getStatus().equals("99") || wooBean.getStatus().equals("0")) {
                                            T.showShort(context, wooBean.getMsg());

                                        } else {
                                            // Any status other than "99" or "0" shows the reward
                                            // frame.
                                            frameLayout.setVisibility(View.VISIBLE);
                                            // Type "1" labels the amount 蜗币 and hides signMark;
                                            // type "2" labels it 元 and shows signMark; any other
                                            // type leaves the labels unchanged but the frame still
                                            // shows.
                                            if (salaryType.equals("1")) {
                                                signMark.setVisibility(View.INVISIBLE);
                                                signMarkName.setText("蜗币");
                                                signSalaryNum.setText(signSalary);
                                            } else if (salaryType.equals("2")) {
                                                signMark.setVisibility(View.VISIBLE);
                                                signMarkName.setText("元");
                                                signSalaryNum.setText(signSalary);
                                            }

                                            // Disabling both controls keeps the member from
                                            // sharing again after today's sign-in; the darker grey
                                            // differs from the #E6E6E6 that loadData and
                                            // refreshView use.
                                            llShare.setClickable(false);
                                            btnShare.setClickable(false);
                                            llShare.setBackgroundColor(Color.parseColor("#A8A5A2"));
                                            btnShare.setText("今日已签到");
                                        }
                                        Log.d(TAG, "salaryType=" + salaryType + " mids="
                                                + WooApplication.getInstance().getMemberId() + "  salary"
                                                + signSalary);
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        Log.d(TAG, error);
                                        T.showShort(getContext(), "签到失败");
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        Log.e(TAG, "签到上报异常", e);
                                        T.showShort(getContext(), "签到失败");
                                    }
                                });
                        // Runs as soon as the report request starts, not after its reply, so the
                        // experience request goes out even if the report fails.
                        getExperValue();
                    }
                });
    }

    // 增加经验值
    private void getExperValue() {
        // Statuses "1", "99" and "0" all show the server message; other statuses show nothing,
        // failures show the error text and exceptions are only logged.
        NearServer.createExper(context, "", "4", new HttpUtils.IClientCallback() {

            @Override
            public void onSuccess(Object result) {
                WooBean wooBean = (WooBean) result;
                switch (wooBean.getStatus()) {
                    case "1":
                        T.showShort(context, wooBean.getMsg());
                        break;
                    case "99":
                        T.showShort(context, wooBean.getMsg());
                        break;
                    case "0":
                        T.showShort(context, wooBean.getMsg());
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onFailure(String error) {
                T.showShort(context, error);
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "获取签到信息异常", e);
            }
        });
    }

    // 查看签到说明
    public void btnSignRule(View view) {
        Intent intent = new Intent(context, SignRuleActivity.class);
        context.startActivity(intent);
    }

    // 查看签到详情
    public void btnSignDetail(View view) {
        Intent intent = new Intent(context, SignDetailActivity.class);
        // Passes the count currently shown on screen and the avatar URL, which is still "" if
        // refreshView never set it.
        intent.putExtra("signTimes", signCount.getText().toString());
        intent.putExtra("urlHeader", urlHeader);
        context.startActivity(intent);

    }

    // 红包弹出框中查看签到详情
    public void btnSignDetailPop(View view) {
        // Closes the reward frame and hides the mark, then opens the detail screen without extras,
        // so it gets no sign count or avatar URL.
        frameLayout.setVisibility(View.GONE);
        signMark.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(context, SignDetailActivity.class);
        context.startActivity(intent);
    }

    // 查看今日签到详情
    public void btnTodaySign(View view) {
        Intent intent = new Intent(context, SignTodayMessageActivity.class);
        context.startActivity(intent);
    }

    // 关闭按钮点击事件
    public void signBack(View view) {
        finish();
    }

    // 初始化界面
    private void initView() {
        articleTitle = (TextView) findViewById(R.id.sign_woo_article);
        memberName = (TextView) findViewById(R.id.sign_member_name);// 用户名
        signCount = (TextView) findViewById(R.id.sign_total_count);// 签到总次数
        memberAvatar = (CircleImageButton) findViewById(R.id.imgBtn_self_sign_member);
        gdDate = (GridView) findViewById(R.id.gdDate); // 日历
        signMark = (TextView) findViewById(R.id.sign_mark);
        signSalaryNum = (TextView) findViewById(R.id.sign_salary_num);
        signMarkName = (TextView) findViewById(R.id.sign_mark_name);
        llShare = (LinearLayout) findViewById(R.id.ll_sign_share);// 分享按钮
        btnShare = (Button) findViewById(R.id.btn_sign_share);// 分享按钮
        frameLayout = (FrameLayout) findViewById(R.id.layout_sign_red_salary);// 中间布局
        ImageView iv_show = (ImageView) findViewById(R.id.iv_show);
        int recCleaWidth = ViewAdapterUtil.getScreenWidth(this);
        // Height is width * 677 / 720 in integer math; a 1080-pixel-wide screen gives 731160 / 720
        // = 1015. Multiplying first matters, because 677 / 720 alone is 0 in integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(recCleaWidth, recCleaWidth * 677 / 720);
        iv_show.setLayoutParams(params);
    }

    private void loadData(String memberId) {
        SignInServer ss = new SignInServer(context);
        // On status "99" or "0" the share controls are greyed and disabled; on "1" the view is
        // filled; failures, exceptions and other statuses change nothing, so the fields read by
        // the click handlers stay unset.
        ss.initSignInfo(context, memberId, new HttpUtils.IClientCallback() {

            @Override
            public void onSuccess(Object result) {
                WooSignBean wooSignBean = (WooSignBean) result;
                switch (wooSignBean.getStatus()) {
                    case "99":
                        T.showShort(context, wooSignBean.getMsg());
                        llShare.setClickable(false);
                        btnShare.setClickable(false);
                        llShare.setBackgroundColor(Color.parseColor("#E6E6E6"));
                        break;
                    case "0":
                        T.showShort(context, wooSignBean.getMsg());
                        llShare.setClickable(false);
                        btnShare.setClickable(false);
                        llShare.setBackgroundColor(Color.parseColor("#E6E6E6"));
                        break;
                    case "1":
                        WooSignAdvMessageBean signMessage = wooSignBean.getData();
                        refreshView(signMessage.getMemberInfo(), signMessage.getAdInfo());
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    // 用签到信息和广告信息更新界面
    public void refreshView(WooSignMessageBean wooSignMessageBean, WooSignAdvBean wooSignAdvBean) {
        // These fields are the only source for the later share and ad handlers, so they must be
        // set before any share can complete.
        salaryType = wooSignMessageBean.getSalaryType();
        descript = wooSignAdvBean.getDescript();
        imagUrl = wooSignAdvBean.getShareImg();
        shareUrl = wooSignAdvBean.getShareUrl();
        jumpShare = wooSignAdvBean.getJumpUrl();
        signSalary = wooSignMessageBean.getSalary();
        wordid = wooSignMessageBean.getWordId();
        shareAdName = wooSignAdvBean.getShareAdName();
        hidePlatform = "";
        // Html.fromHtml renders the ad name in green inside 《》 after the 今日蜗语： prefix.
        articleTitle.setText(Html.fromHtml("今日蜗语：" + "<font color='#21c17b'>《" + wooSignAdvBean.getAdName() + "》</font>"));
        memberName.setText(wooSignMessageBean.getMemberName());
        signCount.setText(wooSignMessageBean.getSigninNum());
        // Only the value "1" marks today as signed and disables sharing; any other value leaves
        // the share controls as they were laid out.
        if (wooSignMessageBean.getHasSignin().equals("1")) {
            btnShare.setText("今日已签到！");
            llShare.setClickable(false);
            btnShare.setClickable(false);
            llShare.setBackgroundColor(Color.parseColor("#E6E6E6"));
        }
        // The avatar URL is kept in urlHeader only when it is non-empty; otherwise the default
        // avatar is shown and urlHeader keeps its earlier value.
        if (!TextUtils.isEmpty(wooSignMessageBean.getMemberAvatar())) {
            ImageLoader.getInstance().displayImage(wooSignMessageBean.getMemberAvatar(), memberAvatar);
            urlHeader = wooSignMessageBean.getMemberAvatar();
        } else {
            memberAvatar.setImageResource(R.drawable.iv_member_avatar_default);
        }
    }
}
