/*
 * Lists WooMessage items in row_my_message rows, choosing an icon by message type and text colors
 * by read state, and handles three gestures on each row. A tap opens CardContentActivity for type
 * "5" and MessageContentActivity for any other type. A long press asks for confirmation, then asks
 * MyMessageServer to delete the message, and removes it from the shared list only when the server
 * answers status "1". The delete changes the list that was passed in, so the caller's own
 * reference sees the removal. Rows are recycled through ViewHolder tags, so every field that
 * varies per message must be set on each bind.
 */
package com.zalsanor.android.woo.function.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooMessage;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.function.woo.activity.CardContentActivity;
import com.zalsanor.android.woo.function.woo.activity.MessageContentActivity;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.view.CustomConfirmDialog;
import com.zalsanor.android.woo.widget.CircleImageView;

import java.util.List;

/**
 * 我的消息adapter
 */
public class MyMessageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared with the caller and changed here when a delete succeeds; notifyDataSetChanged follows
     * each removal.
     */
    private List<WooMessage> mMyMessageList;

    private boolean delete = false;

    public MyMessageAdapter(Context context, List<WooMessage> list) {
        mContext = context;
        mMyMessageList = list;
    }


    @Override
    public int getCount() {
        return mMyMessageList.size();
    }

    @Override
    public WooMessage getItem(int position) {
        return mMyMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // message is final so the click, long-click and dialog callbacks bind to this row's item
        // as it was at bind time.
        final WooMessage message = getItem(position);
        ViewHolder holder;
            // A null convertView gets a fresh row and holder; a recycled one brings back its
            // holder through the tag set below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.row_my_message, null);
                holder = new ViewHolder();
                holder. ivAvatar = (ImageView) convertView.findViewById(R.id.iv_my_message_item_avatar);
                holder. tvTitle = (TextView) convertView.findViewById(R.id.tv_my_message_item_title);
                holder. tvTime = (TextView) convertView.findViewById(R.id.tv_my_message_item_time);
                holder. tvContent = (TextView) convertView.findViewById(R.id.tv_my_message_item_content);
                holder. rLayout = (LinearLayout) convertView.findViewById(R.id.rLayout_my_message_item);
                holder.llLongDetail = (LinearLayout) convertView.findViewById(R.id.ll_long_detail);
                // Looked up by the same id as ivAvatar, so both fields point at one view; the icon
                // code below sets the image through this field.
                holder.ivMyMessageItemAvatar = (CircleImageView) convertView.findViewById(R.id.iv_my_message_item_avatar);
                holder.llParent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        holder.tvTitle.setText(message.getMessageTitle());
        // Types "1" and "4" share the system icon; any other type keeps whatever icon a recycled
        // row last showed.
        if (message.getType().equals("1")) {
            holder.ivMyMessageItemAvatar.setImageResource(R.drawable.sys_img);

        } else if (message.getType().equals("2")) {
            holder.ivMyMessageItemAvatar.setImageResource(R.drawable.crowd_msg);

        } else if (message.getType().equals("3")) {
            holder.ivMyMessageItemAvatar.setImageResource(R.drawable.near_msg);
        } else if (message.getType().equals("4")) {
            holder.ivMyMessageItemAvatar.setImageResource(R.drawable.sys_img);
        } else if (message.getType().equals("5")) {
            holder.ivMyMessageItemAvatar.setImageResource(R.drawable.money_msg);
        }
        // Content is always blanked, so a recycled row never carries text over.
        holder.tvContent.setText("");
        holder.tvTime.setText(message.getAddDate());

        // hasOpen "0" uses the black title color and gray details, while "1" dims all three; other
        // values keep a recycled row's previous colors.
        if (message.getHasOpen().equals("0")) {
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.main_font_color_black));
            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.secondary_color_gray));
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.secondary_color_gray));
        } else if(message.getHasOpen().equals("1")){
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.secondary_color_gray));
            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.bottom_bar_division));
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.bottom_bar_division));

        }
        // The listener is replaced on each bind, so a recycled row always opens the message it
        // currently shows.
        holder.llLongDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (message.getType().equals("5")) {
                    Intent intent = new Intent(mContext, CardContentActivity.class);
                    intent.putExtra("messageId", message.getMessageId());
                    mContext.startActivity(intent);
                } else {
                    Intent intent1 = new Intent(mContext, MessageContentActivity.class);
                    intent1.putExtra("messageId", message.getMessageId());
                    mContext.startActivity(intent1);
                }

            }
        });

        holder. llLongDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // mContext is cast to Activity for the dialog, so the adapter must be built with
                // an Activity context or a long press throws ClassCastException.
                CustomConfirmDialog customConfirmDialog = new CustomConfirmDialog(((Activity) mContext), new CustomConfirmDialog.CostomOnClickListener() {
                    @Override
                    public void onConfirmReturn() {

                        // The item is the one bound to this row when the dialog was created, and it
                        // is removed by its id, not by position, as the list may have been reloaded.
                        final WooMessage target = message;
                        MyMessageServer.deleteMyMessage(mContext, target.getMessageId(), new HttpUtils.IClientCallback() {
                            @Override
                            public void onSuccess(Object entity) {
                                WooBean bean = (WooBean) entity;
                                switch (bean.getStatus()) {
                                    case "1":
                                        // Removes the first item with the same id, and the list is
                                        // left unchanged if none matches; the break right after
                                        // remove is needed because continuing the for-each after
                                        // changing the list can throw
                                        // ConcurrentModificationException.
                                        for (WooMessage item : mMyMessageList) {
                                            if (item.getMessageId().equals(target.getMessageId())) {
                                                mMyMessageList.remove(item);
                                                break;
                                            }
                                        }
                                        notifyDataSetChanged();
                                        T.showShort(mContext, bean.getMsg());
                                        break;

                                    // Statuses "0" and "99" only show the server's message; any
                                    // other status is ignored silently.
                                    case "0":
                                        T.showShort(mContext, bean.getMsg());

                                        break;

                                    case "99":
                                        T.showShort(mContext, bean.getMsg());
                                        break;

                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                T.showShort(mContext, message);
                            }

                            @Override
                            public void onError(Exception e) {
                                T.showShort(mContext, e.getMessage());
                            }
                        });

                    }

                    @Override
                    public void onConcelReturn() {

                    }
                });
                customConfirmDialog.showConfirmPayDalog("确认删除此项？");

                // Returning true consumes the long press so the click listener does not also fire
                // when the finger lifts.
                return true;
            }
        });

        // A final copy of holder so the anonymous touch listener can reach the row's layout.
        final ViewHolder holder2 = holder;
        holder.llLongDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Nothing happens on press; on release or move the row gets the
                // sl_common_item_gray background.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    holder2.llLongDetail
                            .setBackgroundResource(R.drawable.sl_common_item_gray);
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still receive it.
                return false;
            }
        });
        return convertView;
    }


    /**
     * ViewHolder
     */
    public static class ViewHolder {
        private ImageView ivAvatar;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvContent;
        private LinearLayout rLayout;
        private LinearLayout llLongDetail;
        private LinearLayout llParent;

        public TextView deleteAction;
        private CircleImageView ivMyMessageItemAvatar;
    }


}
