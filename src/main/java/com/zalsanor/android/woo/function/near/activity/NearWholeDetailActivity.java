/*
 * Shows the detail page of one nearby campaign, chosen by the "actId" intent extra, and lets the
 * user act on it. onCreate binds the views, creates the progress Handler and then requests the
 * campaign from NearServer. A successful reply fills the texts and images, up to five participant
 * avatars and the HTML rule WebView, and stores the share, link and coordinate fields. The button
 * handlers read those stored fields later. They open the ranking, rules, map, dialer or business
 * page, or share and then report the share back to the server.
 */
package com.zalsanor.android.woo.function.near.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.main.activity.MainWebViewActivity;
import com.zalsanor.android.woo.function.near.bean.NearDetailBean;
import com.zalsanor.android.woo.function.near.bean.NearDetailMsgBean;
import com.zalsanor.android.woo.function.near.bean.NearDetailPerson;
import com.zalsanor.android.woo.function.near.callback.NearShareCallback;
import com.zalsanor.android.woo.function.near.server.NearServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.image_cache.AnimateFirstDisplayListener;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;
import com.zalsanor.android.woo.util.image_cache.SimpleImageDisplayer;
import com.zalsanor.android.woo.widget.CircleImageButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field below is written on the main thread, by lifecycle calls, view callbacks or the
 * Handler, so no locking is used.
 */
public class NearWholeDetailActivity extends Activity{

    /**
     * Log tag used only when the detail request raises an exception.
     */
    private static final String TAG = NearWholeDetailActivity.class.getSimpleName();
    /**
     * Holds this activity; the server callbacks and button handlers use it for toasts, animations
     * and intents.
     */
    private Context context;
    private ImageView ivNearDetail;
    private TextView tvNearName;
    private ImageView ivNearBusLog;
    private TextView tvNearBusPhone;
    private TextView tvNearDetailCount;
    private TextView tvBusPos;
    private TextView tvNearAddPersonCount;
    private CircleImageButton imgBtnNearAddOne;
    private CircleImageButton imgBtnNearAddTwo;
    private CircleImageButton imgBtnNearAddThree;
    private CircleImageButton imgBtnNearAddFour;
    private CircleImageButton imgBtnNearAddFive;
    private TextView tvMyTicketCount;
    private TextView tvNearEndTime;
    /**
     * Despite its prefix this is the WebView for the rule HTML, bound and configured in
     * initWebView rather than alongside the other views.
     */
    private WebView tvNearDetailRule;
    private ProgressDialog mProgressDialog;
    /**
     * Message 0 shows the progress dialog and message 1 dismisses it; the dialog's cancel listener
     * and the WebView's progress callback both post 1.
     */
    private Handler mHandler;
    /**
     * Rebuilt on every loadData call and holding just the member id under "mids" and the campaign
     * id under "actId".
     */
    private Map<String, String> param;
    /**
     * Read once from the intent; sent with the detail request, forwarded to the ranking screen and
     * reported after a successful share.
     */
    private String actId;
    /**
     * This and the fields below stay null until a reply with status "1" arrives, so buttons
     * pressed earlier see null values.
     */
    private String advUrl;
    private String shareImg;
    private String descript;
    private String shareUrl;
    private String shareName;
    private String busLatitude;
    private String busLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_whole_detail);
        context = this;
        actId = getIntent().getStringExtra("actId");
        // initView must come first because loadData's callback writes into the bound views.
        initView();
        // The Handler must exist before loadData, since the rule WebView reports progress through
        // mHandler once content is loaded.
        initHandler();
        loadData();
    }

    /**
     * Member ids of the first five participants in list order, assigned only by the status "1"
     * branch of loadData; slots beyond the list size keep their earlier value.
     */
    private String personId1;
    private String personId2;
    private String personId3;
    private String personId4;
    private String personId5;
    private void initView() {
        // The cancel listener reads mHandler at cancel time, so creating the Handler after
        // initView is fine.
        mProgressDialog = new ProgressDialog(this, ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(getString(R.string.common_loading));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mHandler.sendEmptyMessage(1);
            }
        });
        ivNearDetail = (ImageView) findViewById(R.id.iv_near_detail);
        tvNearName = (TextView) findViewById(R.id.tv_near_name);
        ivNearBusLog = (ImageView) findViewById(R.id.iv_near_bus_log);
        tvNearBusPhone = (TextView) findViewById(R.id.tv_near_bus_phone);
        tvNearDetailCount = (TextView) findViewById(R.id.tv_near_detail_count);
        tvBusPos = (TextView) findViewById(R.id.tv_bus_pos);
        tvNearAddPersonCount = (TextView) findViewById(R.id.tv_near_add_person_count);
        imgBtnNearAddOne = (CircleImageButton) findViewById(R.id.imgBtn_near_add_one);
        imgBtnNearAddTwo = (CircleImageButton) findViewById(R.id.imgBtn_near_add_two);
        imgBtnNearAddThree = (CircleImageButton) findViewById(R.id.imgBtn_near_add_three);
        imgBtnNearAddFour = (CircleImageButton) findViewById(R.id.imgBtn_near_add_four);
        imgBtnNearAddFive = (CircleImageButton) findViewById(R.id.imgBtn_near_add_five);
        tvMyTicketCount = (TextView) findViewById(R.id.tv_my_ticket_count);
        tvNearEndTime = (TextView) findViewById(R.id.tv_near_end_time);
        // Binds and configures the rule WebView here, so loadWebViewData can use it later.
        initWebView();
    }

    /** 加载数据 */
    private void loadData() {
        param = new HashMap<>();
        param.put("mids", WooApplication.getInstance().getMemberId());
        param.put("actId", actId);
        // The callbacks cast the result to NearDetailBean, so the server helper must deliver that
        // type for this request.
        NearServer.getNearAdvMessage(context, param, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object result) {
                NearDetailBean nearDetailBean = (NearDetailBean)result;
                // A string switch needs a non-null status. "1" fills the page; "2", "99" and "0"
                // only toast the server message; any other status changes nothing.
                switch (nearDetailBean.getStatus()){

                    case "1":
                        NearDetailMsgBean nearDetailMsgBean = nearDetailBean.getData();
                        // One text animation instance is attached to the name, address and rule
                        // views, so they animate together.
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.add_image_stretch);
                        Animation textAnmation = AnimationUtils.loadAnimation(context, R.anim.add_text_display);
                        ivNearDetail.setAnimation(animation);
                        /**
                         * FIT_XY：会使原始图片宽、高比边框的尺寸要小则拉伸，而原始图片则压缩；
                         */
                        ivNearDetail.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The main image loads asynchronously through the shared ImageLoader, with
                        // width-based options and a first-display listener.
                        ImageLoader.getInstance().displayImage(nearDetailMsgBean.getImage(),
                                ivNearDetail, ImageLoaderConfig.initWidthDisplayOptions(false, new SimpleImageDisplayer(640)),
                                new AnimateFirstDisplayListener());
                        tvNearName.setAnimation(textAnmation);
                        tvNearName.setText(nearDetailMsgBean.getName());
                        // The logo uses the loader's default options, without the width settings
                        // used for the main image.
                        ImageLoader.getInstance().displayImage(nearDetailMsgBean.getLogo(), ivNearBusLog);
                        tvNearBusPhone.setText(nearDetailMsgBean.getTel());
                        tvNearDetailCount.setText(nearDetailMsgBean.getAwardsNum());
                        tvBusPos.setAnimation(textAnmation);
                        tvBusPos.setText(nearDetailMsgBean.getAddress());
                        tvNearEndTime.setText(nearDetailMsgBean.getRemainTime());
                        tvNearDetailRule.setAnimation(textAnmation);
                        loadWebViewData(tvNearDetailRule, nearDetailMsgBean.getRule());
                        // The participant count gets a fixed suffix, so an apply value of "12"
                        // displays as "12人已参加".
                        tvNearAddPersonCount.setText(nearDetailMsgBean.getApply() + "人已参加");
                        tvMyTicketCount.setText(nearDetailMsgBean.getVotes());
                        List<NearDetailPerson> nearDetailPersons = nearDetailMsgBean.getApplyInfo();
                        // Up to five participant slots. Each branch shows the first N avatars,
                        // hides the remaining buttons and stores the first N member ids. An
                        // empty list is handled like a null one, and a list of more than 5
                        // fills all five slots with its first five entries.
                        if (nearDetailPersons != null && !nearDetailPersons.isEmpty()) {
                            // For example, a list of 3 runs the third branch: avatars fill slots
                            // one to three, slots four and five become GONE, and personId1 to
                            // personId3 are set.
                            int persons = nearDetailPersons.size();
                            // Prints the list size to standard output on each successful load.
                            System.out.println("persons==" + persons);
                            if (persons == 1) {
                                ImageLoader.getInstance().displayImage(nearDetailPersons.get(0).getMemberAvatar(),
                                        imgBtnNearAddOne);
                                imgBtnNearAddTwo.setVisibility(View.GONE);
                                imgBtnNearAddThree.setVisibility(View.GONE);
                                imgBtnNearAddFour.setVisibility(View.GONE);
                                imgBtnNearAddFive.setVisibility(View.GONE);
                                personId1 = nearDetailPersons.get(0).getMemberId();
                            } else if (persons == 2) {
                                ImageLoader.getInstance().displayImage(nearDetailPersons.get(0).getMemberAvatar(), imgBtnNearAddOne);
                                ImageLoader.getInstance().displayImage(nearDetailPersons.get(1).getMemberAvatar(),
                                        imgBtnNearAddTwo);
                                imgBtnNearAddThree.setVisibility(View.GONE);
                                imgBtnNearAddFour.setVisibility(View.GONE);
                                imgBtnNearAddFive.setVisibility(View.GONE);
                                personId1 = nearDetailPersons.get(0).getMemberId();
                                personId2 = nearDetailPersons.get(1).getMemberId();
                            } else if (persons == 3) {
                                ImageLoader.getInstance().displayImage(nearDetailPersons.get(0).getMemberAvatar(), imgBtnNearAddOne);
                                ImageLoader.getInstance().displayImage(nearDetailPersons.get(1).getMemberAvatar(), imgBtnNearAddTwo);
                                ImageLoader.getInstance().displayImage(nearDetailPersons.get(2).getMemberAvatar(), imgBtnNearAddThree);
                                imgBtnNearAddFour.setVisibility(View.GONE);
                                imgBtnNearAddFive.setVisibility(View.GONE);
                                personId1 = nearDetailPersons.get(0).getMemberId();
                                personId2 = nearDetailPersons.get(1).getMemberId();
                                personId3 = nearDetailPersons.get(2).getMemberId();
                            }
                            else if(persons == 4){
                                ImageLoader.getInstance().displayImage(nearDetailPersons.get(0).getMemberAvatar(), imgBtnNearAddOne);
                                ImageLoader.getInstance().displayImage(nearDetailPersons.get(1).getMemberAvatar(), imgBtnNearAddTwo);
                                ImageLoader.getInstance().displayImage(nearDetailPersons.get(2).getMemberAvatar(), imgBtnNearAddThree);
                                ImageLoader.getInstance().displayImage(nearDetailPersons.get(3).getMemberAvatar(), imgBtnNearAddFour);
                                imgBtnNearAddFive.setVisibility(View.GONE);
                                personId1 = nearDetailPersons.get(0).getMemberId();
                                personId2 = nearDetailPersons.get(1).getMemberId();
                                personId3 = nearDetailPersons.get(2).getMemberId();
                                personId4 = nearDetailPersons.get(3).getMemberId();
                            }
                            else if (persons >= 5) {
                                ImageLoader.getInstance().displayImage(nearDetailPersons.get(0).getMemberAvatar(), imgBtnNearAddOne);
                                ImageLoader.getInstance().displayImage(nearDetailPersons.get(1).getMemberAvatar(), imgBtnNearAddTwo);
                                ImageLoader.getInstance().displayImage(nearDetailPersons.get(2).getMemberAvatar(), imgBtnNearAddThree);
                                ImageLoader.getInstance().displayImage(nearDetailPersons.get(3).getMemberAvatar(), imgBtnNearAddFour);
                                ImageLoader.getInstance().displayImage(nearDetailPersons.get(4).getMemberAvatar(), imgBtnNearAddFive);
                                personId1 = nearDetailPersons.get(0).getMemberId();
                                personId2 = nearDetailPersons.get(1).getMemberId();
                                personId3 = nearDetailPersons.get(2).getMemberId();
                                personId4 = nearDetailPersons.get(3).getMemberId();
                                personId5 = nearDetailPersons.get(4).getMemberId();
                            }
                        } else {
                            // A null or empty participant list hides all five slots.
                            imgBtnNearAddOne.setVisibility(View.GONE);
                            imgBtnNearAddTwo.setVisibility(View.GONE);
                            imgBtnNearAddThree.setVisibility(View.GONE);
                            imgBtnNearAddFour.setVisibility(View.GONE);
                            imgBtnNearAddFive.setVisibility(View.GONE);
                        }
                        // These values are kept only on success; btnBusPage, btnHelp and
                        // btnShowPosMap read them when clicked.
                        advUrl = nearDetailMsgBean.getBusUrl();
                        shareImg = nearDetailMsgBean.getShareImg();
                        descript = nearDetailMsgBean.getDescript();
                        shareUrl = nearDetailMsgBean.getShareUrl();
                        shareName = nearDetailMsgBean.getShareName();
                        busLatitude = nearDetailMsgBean.getLatitude();
                        busLongitude = nearDetailMsgBean.getLongitude();
                        break;
                    case "2":
                        T.showShort(context, nearDetailBean.getMsg());
                        break;
                    case "99":
                        T.showShort(context, nearDetailBean.getMsg());
                        break;
                    case "0":
                        T.showShort(context, nearDetailBean.getMsg());
                        break;
                }
            }

            @Override
            public void onFailure(String fail) {
                // A failure message from the request helper is shown as a short toast.
                T.showShort(context, fail);
            }

            @Override
            public void onError(Exception error) {
                // An exception is only logged, so the page keeps whatever it showed before.
                Log.e(TAG, "获取兑换中的商品详细信息异常", error);
            }
        });
    }

    /**
     * 查看我的排位曲
     * @param v
     */
    public void btnTopList(View v){
        // Passes the same campaign id so the ranking screen opens for this campaign.
        Intent intent = new Intent(context, NearWholeTopActivity.class);
        intent.putExtra("actId", actId);
        context.startActivity(intent);
    }

    /**
     * 查看更多规则
     * @param v
     */
    public void btnNearRule(View v){
        // Starts the rule screen with no extras, so it does not receive this campaign's id.
        Intent intent = new Intent(context, NearRuleActivity.class);
        context.startActivity(intent);
    }

    /** Activity Head按钮回退到上一Activity */
    public void btnBack(View v) {
        //返回前一个Activity
        finish();
    }


    /**
     * 点击分享按钮
     * @param v
     */
    public void btnHelp(View v){
        // Comma-separated platform names handed to the share helper along with the stored share
        // fields.
        String hiddenPlatform = "QQ,QZone,Wechat,TencentWeibo";
        // The share fields are null if this runs before a successful load.
        WooApplication.getInstance().shareToPlatform(shareName, descript,
                shareImg, shareUrl, hiddenPlatform, new NearShareCallback(context){
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        T.showShort(context, "分享成功");
                        //分享成功
                        NearServer.createExper(context, actId, "2", new HttpUtils.IClientCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                WooBean wooBean = (WooBean) result;
                                // Statuses "1", "99" and "0" toast the server message; other
                                // statuses, failures and errors give the user no feedback.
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
                                }
                            }

                            @Override
                            public void onFailure(String fail) {

                            }
                            @Override
                            public void onError(Exception e) {
                            }
                        });
                    }
                });

    }

    /**
     * view展现url形式
     */
    private void initWebView(){
        tvNearDetailRule = (WebView) findViewById(R.id.tv_near_detail_rule);
        tvNearDetailRule.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        tvNearDetailRule.setBackgroundColor(getResources().getColor(R.color.white));
        WebSettings webSettings = tvNearDetailRule.getSettings();
        // Automatic image loading lets pictures embedded in the rule HTML appear.
        webSettings.setLoadsImagesAutomatically(true);
        //禁止缩放
        webSettings.setSupportZoom(false);
        //设置默认编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        //禁止缓存数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The chrome client is how load progress reaches the Handler.
        tvNearDetailRule.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //加载进度到100%
                if (newProgress == 100) {
                    // At full progress, message 1 dismisses the progress dialog if one is open.
                    mHandler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    //加载展示的内容
    private void loadWebViewData(final WebView webView, final String url) {
        // Posting queues the load on the view's message queue, so it runs after the current
        // callback returns.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The string is handed over as page content, not fetched as an address, as plain
                // UTF-8 text rather than percent-encoded data.
                webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            }
        });
    }

    /**处理进度框显示和关闭的消息
     * 创建一个Handler的子类引用这个外部类的一个实例 */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // The no-argument Handler binds to the looper of the creating thread, which is the main
        // thread because onCreate calls this.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Messages are skipped if the main thread's interrupt flag is set.
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        case 0:
                            // The isShowing check keeps a repeated 0 message from showing the
                            // dialog a second time.
                            if (!mProgressDialog.isShowing()) {
                                mProgressDialog.show();
                            }
                            break;
                        case 1:
                            // Message 1 dismisses unconditionally, whether or not the dialog is
                            // open.
                            mProgressDialog.dismiss();
                            break;
                    }
                }
                super.handleMessage(msg);
            }
        };

    }

    public void btnShowPosMap(View v){
        // The coordinates are passed as the strings from the reply; before a successful load both
        // extras are null.
        Intent intent = new Intent(context, NearMapActivity.class);
        intent.putExtra("busLatitude", busLatitude);
        intent.putExtra("busLongitude", busLongitude);
        context.startActivity(intent);
    }

    public void btnCallPhone(View v){
        // ACTION_DIAL only opens the dialer with the number filled in, taken from the shown phone
        // text; an empty text yields just "tel:".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvNearBusPhone.getText()));
        startActivity(intent);
    }

    public void btnBusPage(View v){
        // Clicks do nothing until a reply has supplied a non-empty business URL.
        if(advUrl != null && !"".equals(advUrl)){
            //跳转到商家官网
            Intent intent = new Intent(context, MainWebViewActivity.class);
            intent.putExtra("url", advUrl);
            context.startActivity(intent);
        }
    }

}
