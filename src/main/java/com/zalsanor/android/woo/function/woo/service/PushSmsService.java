/*
 * Polls for push messages while the service lives: onCreate schedules a runnable on a Handler,
 * each run calls WooServer.getPushSms and posts itself again 60 seconds later, and onDestroy
 * removes it. A reply with status 1 turns its SmsMsgBean title and content into a system
 * notification that opens LoginActivity with the content in its extras; every other status is
 * ignored.
 */
package com.zalsanor.android.woo.function.woo.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.login.activity.LoginActivity;
import com.zalsanor.android.woo.function.woo.bean.SmsBean;
import com.zalsanor.android.woo.function.woo.bean.SmsMsgBean;
import com.zalsanor.android.woo.function.woo.server.WooServer;
import com.zalsanor.android.woo.util.HttpUtils;

public class PushSmsService extends Service {

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {

            WooServer.getPushSms(getApplicationContext(), new HttpUtils.IClientCallback() {
                @Override
                public void onSuccess(Object data) {
                    SmsBean smsBean = (SmsBean) data;
                    switch (smsBean.getStatus()) {
                        case "2":
                            break;
                        case "1":// 短信
                            SmsMsgBean msgBean = smsBean.getData();
                            // Empty strings are passed for smsFlag and date, so the intent's date
                            // extra is always empty.
                            startNotification(msgBean.getContent(), msgBean.getTitle(), "", "");
                            break;
                        case "99":
                            break;
                        case "0":

                            break;
                        default:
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

            // The next run is posted as soon as the request is sent, not after its reply, so polls
            // stay 60 seconds apart whatever the network does.
            handler.postDelayed(this, 60 * 1000);// 60秒后继续

        }
    };
    private NotificationManager notificationManager;
    private Notification notification;
    private PendingIntent pendingIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The first poll comes 60 seconds after creation, not at once.
        handler.postDelayed(runnable, 60 * 1000);// 打开定时器，60秒后执行runnable操作
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Removing the pending runnable stops the loop, because each run only continues by posting
        // itself again.
        handler.removeCallbacks(runnable);// 关闭定时器
        super.onDestroy();
    }

    private void startNotification(String content, String smsTitle, String smsFlag, String date) {

        // 定义一个NotificationManager管理器
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 定义Notification的各种属性
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);

        // The message content reaches the user only through these extras; the notification text
        // itself is set empty.
        intent.putExtra("content", content);
        intent.putExtra("date", date);
        intent.putExtra("defaultPage", "sms");

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with the newest message.
        pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(
                getApplicationContext()).setAutoCancel(true).setContentTitle(smsTitle)
                .setContentText("")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis())
                .setOngoing(true);
        notification = builder.getNotification();

        notification.defaults = Notification.DEFAULT_ALL; // 使用默认的声音、震动和闪光
        // Assigning rather than OR-ing replaces the flags the builder set, so the ongoing flag is
        // dropped and only auto-cancel remains; notify with id 0 then makes each new message
        // replace the previous notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // 调用系统通知服务发送通知
        notificationManager.notify(0, notification);

    }

}
