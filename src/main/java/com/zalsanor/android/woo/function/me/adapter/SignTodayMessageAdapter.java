/*
 * Lists the members who signed in today, one row per WooSignTodayMemberBean, with name, sign-in
 * text, avatar and an optional badge. For each row, getView inflates sign_today_msg_item, keeps
 * its widgets in a ViewHolder tag and sets each widget from the bean at that position.
 */
package com.zalsanor.android.woo.function.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.jsonbean.WooSignTodayMemberBean;
import com.zalsanor.android.woo.widget.CircleImageButton;

import java.util.List;

public class SignTodayMessageAdapter extends BaseAdapter {


    private List<WooSignTodayMemberBean> wooSignTodayMemberBeanList;

    private LayoutInflater mInflater;

    private Context context;

    public SignTodayMessageAdapter(Context context, List<WooSignTodayMemberBean> memberBeans) {
        // The list is held by reference, so changes the caller makes to it show up after the
        // adapter is told to refresh.
        this.wooSignTodayMemberBeanList = memberBeans;
        this.context = context;

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return wooSignTodayMemberBeanList.size();
    }

    @Override
    public WooSignTodayMemberBean getItem(int i) {
        return wooSignTodayMemberBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Always inflate a fresh item view
        if (true) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.sign_today_msg_item, null);
            viewHolder.signTodayMember = (TextView) convertView.findViewById(R.id.sign_today_member);
            viewHolder.signTodayWord = (TextView) convertView.findViewById(R.id.sign_today_word);
            viewHolder.imageButton = (CircleImageButton) convertView.findViewById(R.id.img_sign_member);
            viewHolder.sign_full = (TextView) convertView.findViewById(R.id.sign_full);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.signTodayMember.setText(wooSignTodayMemberBeanList.get(i).getMemberName());
        viewHolder.signTodayWord.setText(wooSignTodayMemberBeanList.get(i).getContent());

        // A null or empty avatar URL falls back to the bundled default drawable, so the row still
        // shows an image when the member has none.
        if (!TextUtils.isEmpty(wooSignTodayMemberBeanList.get(i).getMemberAvatar())) {
            ImageLoader.getInstance().displayImage(wooSignTodayMemberBeanList.get(i).getMemberAvatar(), viewHolder.imageButton);
        } else {
            viewHolder.imageButton.setImageResource(R.drawable.iv_member_avatar_default);
        }

        String isPowder = wooSignTodayMemberBeanList.get(i).getIsPowder();
        // The badge is visible only for the exact string "1"; null, empty or any other value hides
        // it. The isEmpty check comes first, so equals is never called on null. Both branches set
        // visibility, so the result does not depend on the layout's default.
        if (!TextUtils.isEmpty(isPowder) && isPowder.equals("1")) {
            viewHolder.sign_full.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sign_full.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the four widgets that are looked up once per inflated row.
     */
    class ViewHolder {
        TextView signTodayMember;

        TextView signTodayWord;

        CircleImageButton imageButton;

        TextView sign_full;
    }
}
