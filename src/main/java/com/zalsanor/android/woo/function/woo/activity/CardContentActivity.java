/*
 * Shows one coupon-style card message chosen by the "messageId" intent extra and lets the user add
 * that card to the WeChat card package. onCreate builds the views, three handlers and the WebView,
 * and then initData fetches the card through MyMessageServer.getCardMessage and fills in the
 * header texts, image, type label and HTML body. Tapping the card button fetches the same record
 * again and passes its card id and extension message to handlerCard, which sends an
 * AddCardToWXCardPackage request. mHandler dismisses the progress dialog when the page finishes
 * loading or the dialog is cancelled.
 */
package com.zalsanor.android.woo.function.woo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelbiz.AddCardToWXCardPackage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.function.woo.bean.CardBean;
import com.zalsanor.android.woo.function.woo.bean.CardMsg;
import com.zalsanor.android.woo.function.woo.bean.CardMsgBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.StringUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;
import com.zalsanor.android.woo.util.image_cache.SimpleImageDisplayer;
import com.zalsanor.android.woo.widget.CircleImageButton;

import java.util.ArrayList;
import java.util.List;

public class CardContentActivity extends Activity {

    private TextView tvMsgTitle;
    private TextView tvCardSubTitle;
    private CircleImageButton ivCardImage;
    private TextView tvName;
    private TextView tvRange;
    private TextView tvMsgType;
    private TextView tvTime;

    private ProgressDialog mProgressDialog;
    private WebView wvMessageContent;

    private Handler mHandler;
    private Handler handlerCard;
    private Handler handlerCardType;
    private Context context;

    /**
     * Holds the arg2 value last delivered through handlerCardType: 4 for CASH, 5 for DISCOUNT and
     * 3 for every other card type. It stays 0 until a card loads with status "1".
     */
    private int CARD_TYPE = 0;

    /**
     * initData runs last so that every handler and the WebView already exist when its server
     * callback uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_content);
        context = this;
        initView();
        initHandler();
        initCardHandler();
        initHandlerCardType();
        initWebView();
        initData();
    }

    private void initView(){
        wvMessageContent = (WebView) findViewById(R.id.wv_message_content);
        ivCardImage = (CircleImageButton) findViewById(R.id.iv_card_image);
        tvRange = (TextView) findViewById(R.id.tv_card_sub_range);
        tvTime = (TextView) findViewById(R.id.tv_card_sub_time);
        tvMsgTitle = (TextView) findViewById(R.id.tv_msg_title);
        tvMsgType = (TextView) findViewById(R.id.tv_card_type);
        tvName = (TextView) findViewById(R.id.tv_card_main_title);
        tvCardSubTitle = (TextView) findViewById(R.id.tv_card_sub_title);

        // The cancel listener reads mHandler only when the dialog is cancelled, so it can be
        // registered here before initHandler has assigned that field.
        mProgressDialog = new ProgressDialog(this, 0);
        mProgressDialog.setMessage(getString(R.string.common_loading));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    private void initWebView() {
        wvMessageContent = (WebView) findViewById(R.id.wv_message_content);
        wvMessageContent.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
        wvMessageContent.setBackgroundColor(getResources().getColor(R.color.white));
        WebSettings webSettings = wvMessageContent.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE makes the WebView skip its cache, so images referenced by the card body
        // are requested from the network each time.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvMessageContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 means the HTML body has finished loading, so what 1 tells mHandler
                // to dismiss the progress dialog.
                if (newProgress == 100) mHandler.sendEmptyMessage(1);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        String messageId = intent.getStringExtra("messageId");
        // A missing or empty id skips the request, so the views keep whatever the layout gives
        // them and the WebView stays blank.
        if (!TextUtils.isEmpty(messageId)) {
            MyMessageServer.getCardMessage(context, messageId, new HttpUtils.IClientCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The callback result is cast to CardBean. Status "1" fills the screen, "0"
                    // and "99" only show the server's msg as a toast, and other statuses are
                    // ignored.
                    CardBean messageBean = (CardBean) data;
                    switch (messageBean.getStatus()) {
                        case "1":
                            // 成功
                            CardMsgBean message = messageBean.getData();
                            tvCardSubTitle.setText(message.getTicketTitle());
                            tvMsgTitle.setText(message.getTicketTitle());
                            tvName.setText(message.getStoreName());
                            // The distance is shown with a km suffix, so a distance of 2.5 appears
                            // as "2.5km".
                            tvRange.setText(message.getDistance() + "km");
                            tvTime.setText("有效期：" + message.getEndTime());
                            // The image request is skipped for an empty image address, leaving
                            // ivCardImage with its layout drawable.
                            if (!StringUtils.isEmpty(message.getImage())) {
                                ImageLoader.getInstance().displayImage(
                                        message.getImage(),
                                        ivCardImage,
                                        ImageLoaderConfig.initWidthDisplayOptions(false,
                                                new SimpleImageDisplayer(385))
                                );
                            }
                            // The card type picks both the label and the code sent to
                            // handlerCardType. For example, CASH shows 现金券 and posts 4, and
                            // DISCOUNT posts 5. GIFT, GROUPON and any other or null type post 3;
                            // the last of these are labelled 优惠券, because "GIFT".equals(null) is
                            // false.
                            if("GIFT".equals(message.getCardType())){
                                tvMsgType.setText("礼品券");
                                // A Message made with new has what 0; handlerCardType reads only
                                // arg2.
                                Message message1 = new Message();
                                message1.arg2 = 3;
                                handlerCardType.sendMessage(message1);
                            } else if ("CASH".equals(message.getCardType())) {
                                tvMsgType.setText("现金券");
                                Message message1 = new Message();
                                message1.arg2 = 4;
                                handlerCardType.sendMessage(message1);
                            } else if ("DISCOUNT".equals(message.getCardType())) {
                                tvMsgType.setText("折扣券");
                                Message message1 = new Message();
                                message1.arg2 = 5;
                                handlerCardType.sendMessage(message1);
                            } else if ("GROUPON".equals(message.getCardType())) {
                                tvMsgType.setText("团购券");
                                Message message1 = new Message();
                                message1.arg2 = 3;
                                handlerCardType.sendMessage(message1);
                            } else {
                                tvMsgType.setText("优惠券");
                                Message message1 = new Message();
                                message1.arg2 = 3;
                                handlerCardType.sendMessage(message1);
                            }
                            // loadWebViewData posts the load to the WebView, and reaching progress
                            // 100 then closes the progress dialog through mHandler.
                            loadWebViewData(wvMessageContent, message.getContent());
                            break;
                        case "0":
                            T.showShort(context, messageBean.getMsg());
                            break;
                        case "99":
                            T.showShort(context, messageBean.getMsg());
                            break;
                        default:
                            break;
                    }
                }

                // Transport failures and callback errors show the same disconnection toast and
                // leave the fields unfilled.
                @Override
                public void onFailure(String error) {
                    T.showShort(context, "服务器断开连接");
                }

                @Override
                public void onError(Exception e) {
                    T.showShort(context, "服务器断开连接");
                }
            });
        }
    }

    /**
     * handlerCard is created on the thread running onCreate, so its handleMessage and the request
     * it sends run on that thread's looper.
     */
    private void initCardHandler(){
        handlerCard = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // msg.obj must be a CardMsg; btnCard posts one holding the card id and extension
                // message.
                CardMsg cardMsg = (CardMsg) msg.obj;

                // A new IWXAPI is built for each message, and the third argument turns on
                // signature checking.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);

                // The request carries a list holding just this one card, built from the fetched
                // record's id and extension message.
                List<AddCardToWXCardPackage.WXCardItem> cardArrary = new ArrayList<AddCardToWXCardPackage.WXCardItem>();
                AddCardToWXCardPackage.WXCardItem wxCardItem = new AddCardToWXCardPackage.WXCardItem();
                wxCardItem.cardId = cardMsg.getCardId();
                wxCardItem.cardExtMsg = cardMsg.getCardExtMsg();

                cardArrary.add(wxCardItem);

                AddCardToWXCardPackage.Req req = new AddCardToWXCardPackage.Req();
                req.cardArrary = cardArrary;
                api.sendReq(req);
            }
        };
    }

    /**
     * handlerCardType only copies msg.arg2 into CARD_TYPE; initData sends it once per successful
     * load.
     */
    private void initHandlerCardType() {
        handlerCardType = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                CARD_TYPE = msg.arg2;
            }
        };
    }

    /**
     * 初始化handler
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages are ignored once the looper thread has been interrupted. Otherwise what
                // 0 shows the dialog if it is hidden, what 1 dismisses it, and other values do
                // nothing.
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        case 0:
                            if (!mProgressDialog.isShowing()) {
                                mProgressDialog.show();
                            }
                            break;
                        case 1:
                            mProgressDialog.dismiss();
                            break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * view.post queues the load on the view's message queue, so it runs on the UI thread whichever
     * thread calls this method. With a null base URL, relative links in the HTML have no base
     * address, and UTF-8 is the declared encoding of data.
     */
    private void loadWebViewData(final WebView view, final String data) {
        view.post(new Runnable() {
            public void run() {
                view.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            }
        });
    }

    public void btnBack(View view) {
        finish();
    }

    /**
     * Each tap fetches the card record again rather than reusing initData's result, then hands the
     * id and extension message to handlerCard. Without a non-empty id the tap does nothing.
     */
    public void btnCard(View view){
        Intent intent = getIntent();
        String messageId = intent.getStringExtra("messageId");
        if (!TextUtils.isEmpty(messageId)) {
            MyMessageServer.getCardMessage(context, messageId, new HttpUtils.IClientCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Only status "1" leads to the card package request. "0" and "99" show the
                    // server's msg, and other statuses are ignored.
                    CardBean messageBean = (CardBean) data;
                    switch (messageBean.getStatus()) {
                        case "1":
                            // 成功
                            CardMsgBean message = messageBean.getData();
                            CardMsg cardMsg = new CardMsg();
                            cardMsg.setCardId(message.getCardId());
                            cardMsg.setCardExtMsg(message.getExtMsg());

                            Message msg = new Message();
                            msg.obj = cardMsg;
                            handlerCard.sendMessage(msg);
                            break;
                        case "0":
                            T.showShort(context, messageBean.getMsg());
                            break;
                        case "99":
                            T.showShort(context, messageBean.getMsg());
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFailure(String error) {
                    T.showShort(context, "服务器断开连接");
                }

                @Override
                public void onError(Exception e) {
                    T.showShort(context, "服务器断开连接");
                }
            });
        }
    }

}
