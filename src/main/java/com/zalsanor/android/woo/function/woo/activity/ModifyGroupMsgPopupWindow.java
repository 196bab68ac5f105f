/*
 * Shows a full-screen popup with a text field for renaming a chat group. Saving a non-empty name
 * shows it at once in the caller's TextView, then starts two independent updates: EMGroupManager
 * on a background thread, and WooServer.modifyGroupName with a callback. A failure reported by
 * either path puts the previous name back, and only status "1" from WooServer closes the popup.
 * Cancel, or a tap released above the input panel, closes it without changes.
 */
package com.zalsanor.android.woo.function.woo.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.woo.server.WooServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

public class ModifyGroupMsgPopupWindow extends PopupWindow {

    private static final String TAG = ModifyGroupMsgPopupWindow.class.getSimpleName();

    private View menuView;
    private Button btnSave;
    private Button btnCancel;
    private EditText etGroupName;

    /**
     * groupId names the group in both update paths. mTvGroupName is the caller's label, which
     * changes before the updates finish and is restored on failure.
     */
    public ModifyGroupMsgPopupWindow(final Activity context, View.OnClickListener onClickListener, final String groupId, final TextView mTvGroupName) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root ignores the layout root's own size parameters; the popup's
        // size comes from the setWidth and setHeight calls below.
        menuView = inflater.inflate(R.layout.modify_group_msg, null);
        btnSave = (Button) menuView.findViewById(R.id.btn_save);
        btnCancel = (Button) menuView.findViewById(R.id.btn_cancel);
        etGroupName = (EditText) menuView.findViewById(R.id.et_group_name);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String groupName = etGroupName.getText().toString();
                // Only a null or zero-length name is rejected with a toast; a name made only of
                // spaces passes and is sent as typed.
                if (TextUtils.isEmpty(groupName)) {
                    T.showShort(context, "请输入群组名称");
                } else {
                    // The shown name changes before either server answers, and it is reverted
                    // if either update fails.
                    final String oldName = mTvGroupName.getText().toString();
                    mTvGroupName.setText(groupName);
                    // The EMGroupManager calls run on their own thread, and failures there are
                    // printed and restore the shown name. The WooServer request is started
                    // independently, and neither waits for the other.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // The group is fetched from the server before the rename. An
                                // exception from either call skips the rest and triggers the
                                // restore below.
                                EMGroupManager.getInstance().getGroupFromServer(groupId);
                                EMGroupManager.getInstance().changeGroupName(groupId, groupName);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The restore is posted to the UI thread because the TextView must
                                // not be changed from this worker thread.
                                context.runOnUiThread(new Runnable() {
                                    public void run() {
                                        mTvGroupName.setText(oldName);
                                    }
                                });
                            }
                        }
                    }).start();
                    // 调用接口修改群组
                    WooServer.modifyGroupName(context, groupId, groupName, new HttpUtils.IClientCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            WooBean bean = (WooBean) data;
                            // Status "1" shows the msg and closes the popup; "0" restores the old
                            // name and shows the msg; "99" restores it silently. Other statuses
                            // keep the new name and leave the popup open.
                            switch (bean.getStatus()) {
                                case "1":
                                    T.showLong(context, bean.getMsg());
                                    dismiss();
                                    break;
                                case "0":
                                    mTvGroupName.setText(oldName);
                                    T.showLong(context, bean.getMsg());
                                    break;
                                case "99":
                                    mTvGroupName.setText(oldName);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // Transport failures and callback errors only log and restore the old
                            // name, and the popup stays open so the user can try again.
                            Log.e(TAG, error);
                            mTvGroupName.setText(oldName);
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.e(TAG, "解析群详情数据异常", e);
                            mTvGroupName.setText(oldName);
                        }
                    });
                }
            }
        });

        // 设置弹出窗体的View
        this.setContentView(menuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // menuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        menuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The top of ll_popup_layout within menuView marks the panel edge. With a top of
                // 900 px, a tap released at y 400 closes the popup, while one released at y 1000
                // lands on the panel and leaves it open.
                int height = menuView.findViewById(R.id.ll_popup_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs after this check.
                return false;
            }
        });
    }

}
