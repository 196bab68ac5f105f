/*
 * Binds group members from a list shared with the caller to rows that show name, signature and
 * avatar. Each getView call inflates a fresh row and attaches listeners that capture that row's
 * position. A click opens the member's detail screen, and a long press on any row but the first
 * asks for confirmation and then blocks the member in the chat group. The block call runs on a
 * worker thread while a single lazily created progress dialog is shown, and the result is reported
 * back on the main thread.
 */
package com.zalsanor.android.woo.function.woo.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooSimpleMember;
import com.zalsanor.android.woo.function.self_info.activity.SelfInfoDetailActivity;
import com.zalsanor.android.woo.util.StringFunctionUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.widget.CircleImageButton;

import java.util.List;

/**
 * 群成员列表适配器
 */
public class WooGroupMemberListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list instance, not a copy; the activity changes it and calls
     * notifyDataSetChanged, and getCount and getItem read it directly.
     */
    private List<WooSimpleMember> memberList;
    private LayoutInflater mInflater;
    /**
     * Created on the first block confirmation and reused for later ones.
     */
    private ProgressDialog progressDialog;
    private String groupId;


    public WooGroupMemberListAdapter(Context context, List<WooSimpleMember> lst, String groupId) {
        this.context = context;
        this.memberList = lst;
        mInflater = LayoutInflater.from(context);
        this.groupId = groupId;
    }

    @Override
    public int getCount() {
        return memberList.size();
    }

    @Override
    public WooSimpleMember getItem(int position) {
        return memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is cleared or
        // reordered.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // 每次都重新创建视图，监听器绑定的是当前的position
        if (true) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.group_member_list_item, null);
            viewHolder.memberName = (TextView) convertView.findViewById(R.id.tv_member_name);
            viewHolder.signature = (TextView) convertView.findViewById(R.id.tv_signature);
            viewHolder.memberAvatar = (CircleImageButton) convertView.findViewById(R.id.img_member_avatar);


            // 整个layout的点击
            viewHolder.rlMemberDetail = (RelativeLayout) convertView.findViewById(R.id.rl_member_detail);
            viewHolder.rlMemberDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The member is looked up from the list when the row is clicked, using the
                    // position captured when the row was bound.
                    WooSimpleMember member = getItem(position);
                    Intent intent = new Intent(context, SelfInfoDetailActivity.class);
                    intent.putExtra("mids", member.getMemberId());
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            });

            // 加入黑名单
            viewHolder.rlMemberDetail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Declared final so the dialog and worker-thread callbacks below can read it
                    // after this method returns.
                    final WooSimpleMember member = getItem(position);
                    // 第一项不可加入黑名单
                    if (position != 0) {
                        new AlertDialog.Builder(context).setTitle("将此成员加入黑名单？").setIcon(
                                android.R.drawable.ic_dialog_info).setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 加入黑名单
                                        try {
                                            if (progressDialog == null) {
                                                progressDialog = new ProgressDialog(context);
                                                // Outside touches don't close it, so it stays up
                                                // until the worker thread's result dismisses it.
                                                progressDialog.setCanceledOnTouchOutside(false);
                                            }
                                            progressDialog.setMessage("正在执行操作，请稍后...");
                                            progressDialog.show();
                                            // blockUser runs off the main thread; the dialog stays
                                            // visible meanwhile, and only the posted runnable
                                            // below touches views.
                                            new Thread(new Runnable() {
                                                public void run() {
                                                    boolean blocked = false;
                                                    try {
                                                        // The member id is MD5-encoded before being used as
                                                        // the chat user name. Any exception here is printed
                                                        // and reported as a failure.
                                                        EMGroupManager.getInstance().blockUser(groupId, StringFunctionUtils.MD5Encode(member.getMemberId()));
                                                        blocked = true;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // blocked is reassigned inside the try, so its value
                                                    // is copied into a final local that the main-thread
                                                    // runnable can capture.
                                                    final boolean success = blocked;
                                                    // Posting to the main looper moves the dismiss, the
                                                    // redraw and the message back to the UI thread,
                                                    // where Android requires view work to happen.
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        public void run() {
                                                            progressDialog.dismiss();
                                                            if (success) {
                                                                notifyDataSetChanged();
                                                                T.showLong(context, "操作成功!");
                                                            } else {
                                                                T.showLong(context, "操作失败!");
                                                            }
                                                        }
                                                    });
                                                }
                                            }).start();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                            T.showLong(context, "操作失败!");
                                        }
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Returning here keeps the default behaviour, so the dialog simply
                                // closes.
                                return;
                            }
                        }).show();
                    }
                    // The long press is consumed only when the dialog is shown; otherwise the
                    // view may also perform its normal click when the touch ends.
                    return position != 0;
                }
            });


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Text is set on every call from the current position, since each row is newly inflated.
        viewHolder.memberName.setText(memberList.get(position).getMemberName());
        viewHolder.signature.setText(memberList.get(position).getSignature());


        // 加载圆角圆形图片，用ImageLoader
        if (!TextUtils.isEmpty(memberList.get(position).getMemberAvatar())) {
            ImageLoader.getInstance().displayImage(memberList.get(position).getMemberAvatar(), viewHolder.memberAvatar);
        } else {
            // 没有头像时显示默认头像
            viewHolder.memberAvatar.setImageResource(R.drawable.iv_member_avatar_default);
        }

        return convertView;
    }

    /**
     * Groups the row's views; it is stored as the row's tag, and each binding here builds a new
     * one.
     */
    class ViewHolder {
        TextView memberName; // 成员姓名
        TextView signature;
        CircleImageButton memberAvatar; // 成员头像
        RelativeLayout rlMemberDetail;
    }
}
