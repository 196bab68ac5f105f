/*
 * Supplies rows for a list of NearListBean items using the near_whole_item layout. Each getView
 * call inflates a row, caches its five child views in a ViewHolder tag, and starts a stretch
 * animation on the image and a display animation on the name. It then hands the image URL to the
 * ImageLoader singleton for asynchronous loading. Distance, awards count and remaining time are
 * set without animation. The item list belongs to the caller and is read directly by getCount and
 * getItem.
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

public class NearWholeAdapter extends BaseAdapter {
	private Context context;
	private List<NearListBean> nearDetailBeanList;
	public NearWholeAdapter(Context context, List<NearListBean> nearDetailBeanList){
		this.context=context;
		this.nearDetailBeanList=nearDetailBeanList;
	}
	@Override
	public int getCount() {
		// Size of the caller's list; a null list throws here.
		return nearDetailBeanList.size();
	}

	@Override
	public NearListBean getItem(int position) {
		return nearDetailBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id equals the position, so ids change when the list is reordered.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearListBean nearDetailBean = getItem(position);
		ViewHolder holder = null;  
        // Always inflates a fresh row instead of reusing convertView
        if (holder == null) {  
            // Inflated without a parent, so the row root's declared layout params are dropped.
            convertView = LayoutInflater.from(context).inflate(  
                    R.layout.near_whole_item, null);  
            holder = new ViewHolder();  
            holder.ivAdvNative=(ImageView) convertView.findViewById(R.id.iv_adv_native);
            holder.tvAdvText = (TextView) convertView.findViewById(R.id.tv_adv_text); 
            holder.tvNearDistance = (TextView) convertView.findViewById(R.id.tv_near_distance);  
            holder.tvNearCount = (TextView) convertView.findViewById(R.id.tv_near_count);  
            holder.tvNearEndTime = (TextView) convertView.findViewById(R.id.tv_near_end_time);
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }  
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.add_image_stretch);
        // FIT_XY stretches the bitmap to fill the view in both axes, ignoring its aspect ratio. It
        // is set before the load starts, so the bitmap is drawn with it on arrival.
        holder.ivAdvNative.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.ivAdvNative.setAnimation(animation);
        Animation textAnimaiton = AnimationUtils.loadAnimation(context, R.anim.add_text_display);
		// Loading is asynchronous; the view keeps its previous drawable until the loader sets the
		// new one.
		ImageLoader.getInstance().displayImage(nearDetailBean.getImage(),
				holder.ivAdvNative,
				ImageLoaderConfig.initWidthDisplayOptions(false,
						new SimpleImageDisplayer(640)));
        holder.tvAdvText.setAnimation(textAnimaiton);
        holder.tvAdvText.setText(nearDetailBean.getName());
        // Only the image and the name animate; these three fields appear immediately.
        holder.tvNearDistance.setText(nearDetailBean.getDistance());
        holder.tvNearCount.setText(nearDetailBean.getAwardsNum());
        holder.tvNearEndTime.setText(nearDetailBean.getRemainTime());
        return convertView;
	}
	class ViewHolder
	{  
	    ImageView ivAdvNative;
	    TextView tvAdvText;  
	    TextView tvNearDistance; 
	    TextView tvNearCount; 
	    TextView tvNearEndTime;
	} 
}
