/*
 * Shows the title and HTML body of one plain message chosen by the "messageId" intent extra.
 * onCreate sets up the title view and progress dialog, then the handler and the WebView. Last,
 * initData fetches the record with MyMessageServer.getMyMessageDetail and puts its title in
 * tvMsgTitle and its content in the WebView. mHandler dismisses the progress dialog when the page
 * reaches full progress or the dialog is cancelled.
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

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooMessage;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.jsonbean.WooMessageJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

/**
 * Function：消息正文
 *
 */
public class MessageContentActivity extends Activity {
    private TextView tvMsgTitle;

    private ProgressDialog mProgressDialog;
    private WebView wvMessageContent;
    private Handler mHandler;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_content);
        context = this;
        initView();
        initHandler();
        initWebView();
        // initData comes last so that mHandler and wvMessageContent are set before its callback
        // loads the body.
        initData();
    }

    private void initView() {
        tvMsgTitle = (TextView) findViewById(R.id.tv_msg_title);
        mProgressDialog = new ProgressDialog(this, 0);
        mProgressDialog.setMessage(getString(R.string.common_loading));
        mProgressDialog.setCanceledOnTouchOutside(false);
        // mHandler is assigned later in initHandler; the listener reads the field only on cancel,
        // so this order works.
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
        // Skipping the WebView cache means images referenced by the message body are requested
        // from the network each time.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvMessageContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Full progress means the body has been rendered, so what 1 asks mHandler to
                // dismiss the dialog.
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
        // Without a non-empty id no request is made and the screen stays blank.
        if (!TextUtils.isEmpty(messageId)) {
            MyMessageServer.getMyMessageDetail(context, messageId, new HttpUtils.IClientCallback() {
                @Override
                public void onSuccess(Object data) {
                    WooMessageJsonBean messageBean = (WooMessageJsonBean) data;
                    // Status "1" fills in the title and body. "0" and "99" show the server's msg
                    // as a toast, and any other status changes nothing.
                    switch (messageBean.getStatus()) {
                        case "1":
                            // 成功
                            WooMessage message = messageBean.getData();
                            tvMsgTitle.setText(message.getMessageTitle());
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

                @Override
                public void onFailure(String error) {
                    T.showShort(context, "服务器断开连接");
                }

                // Unlike onFailure's disconnection toast, an exception reported through this
                // callback is shown as a data parsing failure.
                @Override
                public void onError(Exception e) {
                    T.showShort(context, "数据解析失败");
                }
            });
        }
    }

    /**
     * 初始化handler
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 0 shows the dialog only if it is hidden and what 1 dismisses it; nothing is
                // done once the handling thread is interrupted.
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
     * Posting to the view moves the load onto the UI thread; the content is read as UTF-8 HTML
     * with no base URL.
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
}
