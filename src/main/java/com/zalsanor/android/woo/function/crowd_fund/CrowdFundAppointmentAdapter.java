/*
 * Turns each WooSimpleMember in the list it is given into a row showing name, signature, bonus and
 * avatar. The list reference is kept, not copied, so rows change when the owner edits that list
 * and calls notifyDataSetChanged. Row views are recycled through a ViewHolder stored in the view's
 * tag.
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
import com.zalsanor.android.woo.entity.WooSimpleMember;
import com.zalsanor.android.woo.widget.CircleImageView;

import java.util.List;

public class CrowdFundAppointmentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the same list object the caller passes in; the adapter never changes it.
     */
    private List<WooSimpleMember> mMemberList;

    public CrowdFundAppointmentAdapter(Context context, List<WooSimpleMember> crowdFundList) {
        this.mContext = context;
        this.mMemberList = crowdFundList;
    }

    @Override
    public int getCount() {
        return mMemberList.size();
    }

    @Override
    public WooSimpleMember getItem(int position) {
        return mMemberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when the list is cleared or refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WooSimpleMember crowdFund = getItem(position);

        ViewHolder holder;
        // Views are looked up once per inflated row; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_crowd_fund_appointment, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.tv_crowd_fund_appointment_name);
            holder.ivAvatar = (CircleImageView) convertView
                    .findViewById(R.id.iv_crowd_fund_appointment_avatar);
            holder.tvSignature = (TextView) convertView
                    .findViewById(R.id.tv_crowd_fund_appointment_signature);
            holder.tvBonus = (TextView) convertView
                    .findViewById(R.id.tv_crowd_fund_appointment_bonus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(crowdFund.getMemberName());
        holder.tvSignature.setText(crowdFund.getSignature());
        holder.tvBonus.setText(crowdFund.getBonus());
        // The URL goes into the image view's tag before the load starts.
        if (!TextUtils.isEmpty(crowdFund.getMemberAvatar())) {
            holder.ivAvatar.setTag(crowdFund.getMemberAvatar());
            ImageLoader.getInstance().displayImage(crowdFund.getMemberAvatar(), holder.ivAvatar);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.ivAvatar);
            holder.ivAvatar.setTag(null);
            holder.ivAvatar.setImageDrawable(null);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView tvName;
        public CircleImageView ivAvatar;
        public TextView tvSignature;
        public TextView tvBonus;
    }
}
