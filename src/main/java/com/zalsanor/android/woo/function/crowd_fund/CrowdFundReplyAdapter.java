/*
 * Builds one row per WooCrowdFundReply in the list it is given, showing commenter name, date,
 * comment text and avatar. The list is kept by reference, so the owning screen's clears and
 * additions appear after notifyDataSetChanged. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.zalsanor.android.woo.function.crowd_fund;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooCrowdFundReply;
import com.zalsanor.android.woo.util.image_cache.AnimateFirstDisplayListener;
import com.zalsanor.android.woo.widget.CircleImageView;

import java.util.List;

public class CrowdFundReplyAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's list, read but never changed here.
     */
    private List<WooCrowdFundReply> mReplyList;

    public CrowdFundReplyAdapter(Context context, List<WooCrowdFundReply> replyList) {
        this.mContext = context;
        this.mReplyList = replyList;
    }

    @Override
    public int getCount() {
        return mReplyList.size();
    }

    @Override
    public WooCrowdFundReply getItem(int position) {
        return mReplyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids change whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WooCrowdFundReply reply = getItem(position);

        ViewHolder holder;
        // Child views are found once per inflated row; recycled rows take the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_crowd_fund_reply, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_crowd_fund_reply_name);
            holder.ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_crowd_fund_reply_avatar);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_crowd_fund_reply_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_crowd_fund_reply_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(reply.getMemberName());
        holder.tvTime.setText(reply.getAddDate());
        holder.tvContent.setText(reply.getCommentContent());
        if (!TextUtils.isEmpty(reply.getMemberAvatar())) {
            holder.ivAvatar.setTag(reply.getMemberAvatar());
            // Loads the avatar with an AnimateFirstDisplayListener; the URL is stored in the
            // view's tag first.
            ImageLoader.getInstance().displayImage(reply.getMemberAvatar(), holder.ivAvatar, new AnimateFirstDisplayListener());
        } else {
            // With no URL, a load still pending for this recycled view is cancelled and the
            // default avatar is drawn, so an earlier commenter's picture cannot appear.
            ImageLoader.getInstance().cancelDisplayTask(holder.ivAvatar);
            holder.ivAvatar.setImageResource(R.drawable.iv_member_avatar_default);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView tvName;
        public CircleImageView ivAvatar;
        public TextView tvTime;
        public TextView tvContent;
    }
}
