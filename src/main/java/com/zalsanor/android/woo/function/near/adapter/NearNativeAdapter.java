/*
 * Feeds a list view with one row per NearListBean, showing its image, name, distance, awards
 * count, remaining time and a "new" badge. getCount and getItem read straight from the list handed
 * to the constructor; the adapter keeps that reference rather than a copy, so edits to it appear
 * once the list view re-queries the adapter. getView inflates near_native_item, stores the child
 * views in a ViewHolder and binds the bean's fields. Each row's image and text views get entrance
 * animations that are loaded on every call. The image is handed to the shared ImageLoader
 * singleton, which loads it asynchronously.
 */
package com.zalsanor.android.woo.function.near.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.near.bean.NearListBean;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;
import com.zalsanor.android.woo.util.image_cache.SimpleImageDisplayer;

import java.util.List;

public class NearNativeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Caller-owned list that every lookup indexes directly, so a null list, or a position past its
	 * end, throws from getCount or getItem.
	 */
	private List<NearListBean> nearDetailBeanList;
	public NearNativeAdapter(Context context, List<NearListBean> nearDetailBeanList){
		this.context=context;
		this.nearDetailBeanList=nearDetailBeanList;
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
		// The row id is the position, e.g. the third row has id 2, so ids shift when items are
		// inserted or removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearListBean nearDetailBean = getItem(position);
		ViewHolder holder = null;  
        // Always inflates a fresh row instead of reusing convertView
        if (holder == null) {  
            // Inflated with a null parent, so layout params declared on the item's root element
            // are dropped and the list view supplies its own.
            convertView = LayoutInflater.from(context).inflate(  
                    R.layout.near_native_item, null);  
            holder = new ViewHolder();  
            holder.ivAdvNative=(ImageView) convertView.findViewById(R.id.iv_adv_native);
            holder.tvAdvText = (TextView) convertView.findViewById(R.id.tv_adv_text); 
            holder.tvNearDistance = (TextView) convertView.findViewById(R.id.tv_near_distance);  
            holder.tvNearCount = (TextView) convertView.findViewById(R.id.tv_near_count);
            holder.tvNearEndTime = (TextView) convertView.findViewById(R.id.tv_near_end_time);
            holder.ivNearNew=(ImageView) convertView.findViewById(R.id.iv_near_new);
            // The holder is stored as the row's tag so the row's child views stay reachable from
            // the row itself.
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }  
        // Both animations are loaded afresh on each call, so every bound row gets new Animation
        // objects; the single text animation is shared by the row's four text views so they start
        // together.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.add_image_stretch);
        holder.ivAdvNative.setAnimation(animation);
        Animation textAnimaiton = AnimationUtils.loadAnimation(context, R.anim.add_text_display);
        holder.ivAdvNative.setScaleType(ImageView.ScaleType.FIT_XY);
		// The image URL goes to the ImageLoader singleton, which fetches it off the UI thread and
		// sets it on the view when done; display options come from ImageLoaderConfig.
		ImageLoader.getInstance().displayImage(nearDetailBean.getImage(),
				holder.ivAdvNative,
				ImageLoaderConfig.initWidthDisplayOptions(false,
						new SimpleImageDisplayer(640)));
        holder.tvAdvText.setAnimation(textAnimaiton);
        holder.tvAdvText.setText(nearDetailBean.getName());
        holder.tvNearDistance.setAnimation(textAnimaiton);
        holder.tvNearDistance.setText(nearDetailBean.getDistance());
        holder.tvNearCount.setAnimation(textAnimaiton);
        holder.tvNearCount.setText(nearDetailBean.getAwardsNum());
        holder.tvNearEndTime.setAnimation(textAnimaiton);
        holder.tvNearEndTime.setText(nearDetailBean.getRemainTime());
        // The badge shows only when getNews returns exactly "1"; null, "0" or any other value
        // hides it. INVISIBLE rather than GONE keeps the badge's space, so the row's layout does
        // not shift.
        if (nearDetailBean.getNews() != null && nearDetailBean.getNews().equals("1")) {
			holder.ivNearNew.setVisibility(View.VISIBLE);
		} else {
			holder.ivNearNew.setVisibility(View.INVISIBLE);
		}
        return convertView;
	}
	/**
	 * Holds the child views found in one inflated row; as a non-static inner class, each instance
	 * also refers to the enclosing adapter.
	 */
	class ViewHolder
	{  
	    ImageView ivAdvNative;
	    TextView tvAdvText;  
	    TextView tvNearDistance; 
	    TextView tvNearCount; 
	    TextView tvNearEndTime;
	    ImageView ivNearNew;
	} 
}
