/*
 * Adapter for the list of events the user started. Each row shows an image, name, awards count and
 * a running or ended status. Tapping a row opens NearNativeDetailActivity with that entry's actId;
 * a long press asks for confirmation and then calls NearServer.delMyNear. The shared list changes
 * only when the server replies with status 1: the entry is then removed and the adapter refreshed.
 */
package com.zalsanor.android.woo.function.near.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.near.activity.NearNativeDetailActivity;
import com.zalsanor.android.woo.function.near.bean.NearListBean;
import com.zalsanor.android.woo.function.near.server.NearServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;
import com.zalsanor.android.woo.util.image_cache.SimpleImageDisplayer;

import java.util.List;

/**
 * 我发起的活动
 */
public class NearMyNativeAdapter extends BaseAdapter{
    private Context context;
    private List<NearListBean> nearDetailBeanList;
    /**
     * One progress dialog is created on the first delete and reused for later ones, and every
     * server callback dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * The list is kept by reference, so a successful delete also removes the entry from the
     * caller's list.
     */
    public NearMyNativeAdapter(Context context, List<NearListBean> nearDetailBeanList) {

        this.context = context;
        this.nearDetailBeanList = nearDetailBeanList;
    }

    @Override
    public int getCount() {
        return nearDetailBeanList.size();
    }

    @Override
    public NearListBean getItem(int position) {
        return nearDetailBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NearListBean nearDetailBean = getItem(position);
        ViewHolder holder;
        // 每次都重新创建条目视图
        if (true) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.near_my_native_item, null);
            holder = new ViewHolder();
            holder.ivAdvNative = (ImageView) convertView.findViewById(R.id.iv_adv_native);
            holder.tvAdvText = (TextView) convertView.findViewById(R.id.tv_adv_text);
            holder.tvNearCount = (TextView) convertView.findViewById(R.id.tv_near_count);
            holder.ivNearNew = (ImageView) convertView.findViewById(R.id.iv_near_new);
            holder.tvNativeStatus = (TextView) convertView.findViewById(R.id.tv_native_status);
            holder.rlMyNative = (RelativeLayout) convertView.findViewById(R.id.rl_my_native);
            // The holder is stored as the tag, but a new row is still inflated on each call.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //图片动画
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.add_image_stretch);
        holder.ivAdvNative.setAnimation(anim);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.add_text_display);
        holder.ivAdvNative.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageLoader.getInstance().displayImage(nearDetailBean.getImage(), holder.ivAdvNative, ImageLoaderConfig.initWidthDisplayOptions(false,new SimpleImageDisplayer(640)));
        holder.tvAdvText.setAnimation(animation);
        holder.tvAdvText.setText(nearDetailBean.getName());
        holder.tvNearCount.setAnimation(animation);
        holder.tvNearCount.setText(nearDetailBean.getAwardsNum());

        // Status 1 means running and shows green text; any other value, including an unknown one,
        // shows the ended text in red. The status must not be null, as equals is called on it.
        if (nearDetailBean.getStatus().equals("1")){
            holder.tvNativeStatus.setText("进行中...");
            holder.tvNativeStatus.setTextColor(context.getResources().getColor(R.color.secondary_color_green));
        }else{
            holder.tvNativeStatus.setText("已结束");
            holder.tvNativeStatus.setTextColor(Color.RED);
        }

        holder.rlMyNative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the entry at the row's bound position at click time and passes its
                // actId under the "actId" extra.
                NearListBean nearListBean = getItem(position);
                Intent intent = new Intent(context, NearNativeDetailActivity.class);
                intent.putExtra("actId", nearListBean.getActId());
                context.startActivity(intent);
            }
        });
        holder.rlMyNative.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deletion takes two steps: the long press only opens this dialog, and only the
                // positive button sends the request; the negative button just closes it.
                new AlertDialog.Builder(context).setTitle("删除此信息？").setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //删除确定按钮设置
                        if (progressDialog == null){
                            progressDialog = new ProgressDialog(context);
                            // Touching outside does not close the dialog, so it stays until a
                            // callback dismisses it.
                            progressDialog.setCanceledOnTouchOutside(false);
                        }
                        progressDialog.setMessage("正执行操作，请稍后...");
                        progressDialog.show();


                        // The item is taken here so its actId is available for the request, and it
                        // is removed once the server confirms.
                        final NearListBean nearListBean = getItem(position);
                        NearServer.delMyNear(context, nearListBean.getActId(), new HttpUtils.IClientCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // The dialog is dismissed before the status is checked, so it
                                // closes for every status, including ones the switch ignores.
                                progressDialog.dismiss();
                                WooBean wooBean = (WooBean) data;
                                String status = wooBean.getStatus();

                                switch (status) {

                                    case "1":
                                        T.showShort(context, wooBean.getMsg());
                                        // Removing by object rather than by index deletes the
                                        // confirmed entry even if positions shifted while the
                                        // request was pending.
                                        nearDetailBeanList.remove(nearListBean);
                                        notifyDataSetChanged();
                                        break;
                                    // Statuses 0 and 99 only show the server message, and the
                                    // entry stays in the list.
                                    case "0":
                                        T.showShort(context, wooBean.getMsg());
                                        break;
                                    case "99":
                                        T.showShort(context, wooBean.getMsg());
                                        break;

                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                progressDialog.dismiss();
                                // On failure the message passed to the callback is shown as is; on
                                // error a fixed network message is shown instead.
                                T.showShort(context, message);
                            }

                            @Override
                            public void onError(Exception e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                                T.showShort(context, "网络错误，请稍后重试");
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                // Returning true consumes the long press, so the click listener does not also open
                // the detail screen.
                return true;
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView ivAdvNative;
        TextView tvAdvText;
        TextView tvNearCount;
        ImageView ivNearNew;
        TextView tvNativeStatus;
        RelativeLayout rlMyNative;
    }
}
