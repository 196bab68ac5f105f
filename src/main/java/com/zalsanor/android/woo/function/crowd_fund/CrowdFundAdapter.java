/*
 * Supplies the rows of a crowd-fund list from WooAdvertisement items, each row showing a title,
 * four counts, a status label, a new marker and an image. getView reuses recycled row views
 * through a ViewHolder kept in the view's tag and rewrites every field on each bind. It restores
 * the status label to its inflated look first, so a reused row never keeps another item's styling.
 * Images load through the shared ImageLoader, and a row without an image cancels any pending load.
 * A guide hint's dismissal flag is stored in the WOO_SETTING preferences.
 */
package com.zalsanor.android.woo.function.crowd_fund;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooAdvertisement;
import com.zalsanor.android.woo.util.image_cache.AnimateFirstDisplayListener;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;
import com.zalsanor.android.woo.util.image_cache.SimpleImageDisplayer;
import com.zalsanor.android.woo.widget.RoundRectImageView;

import java.util.List;

public class CrowdFundAdapter extends BaseAdapter {
	private Context mContext;
	private List<WooAdvertisement> mCrowdFundList;
	private SharedPreferences share;
	private ImageView mIvGuide;
	private boolean guideShow;

	public CrowdFundAdapter(Context context, List<WooAdvertisement> crowdFundList) {
		mContext = context;
		mCrowdFundList = crowdFundList;
		share = mContext.getSharedPreferences("WOO_SETTING",
                Context.MODE_PRIVATE);
	}
	
	@Override
	public int getCount() {
		return mCrowdFundList.size();
	}

	@Override
	public WooAdvertisement getItem(int position) {
		return mCrowdFundList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Takes a list position, not an item id, and returns that item's link; an out-of-range
	 * position throws from List.get.
	 */
	public String getCrowdFundDetailLink(int id) {
		return  getItem(id).getLink();
	}
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		WooAdvertisement advert = mCrowdFundList.get(pos);
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with a null parent, so the row root's layout attributes are not resolved
			// against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_crowd_fund, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTitle = (TextView)convertView.findViewById(R.id.tv_crowd_fund_list_item_title);
			viewHolder.ivImage = (RoundRectImageView)convertView.findViewById(R.id.iv_crowd_fund_list_item_image);
			viewHolder.tvSalary = (TextView)convertView.findViewById(R.id.tv_crowd_fund_list_item_salary);
			viewHolder.tvSignUp = (TextView)convertView.findViewById(R.id.tv_crowd_fund_list_item_sign_up);
			viewHolder.tvCollectNum = (TextView)convertView.findViewById(R.id.tv_crowd_fund_list_item_collect_num);
			viewHolder.tvCollectedNum = (TextView)convertView.findViewById(R.id.tv_crowd_fund_list_item_collected_num);
			viewHolder.tvStatus = (TextView)convertView.findViewById(R.id.tv_crowd_fund_list_item_status);
			// The status label's inflated text, colours and background are saved once per row
			// view, so each later bind can restore them before applying a status.
			viewHolder.statusDefaultText = viewHolder.tvStatus.getText();
			viewHolder.statusDefaultColors = viewHolder.tvStatus.getTextColors();
			viewHolder.statusDefaultBackground = viewHolder.tvStatus.getBackground();
			viewHolder.ivCrowdNew = (ImageView)convertView.findViewById(R.id.iv_crowd_new);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//动画效果
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.add_image_stretch);
		// A fresh animation is loaded on every bind and set to start when the image is next drawn,
		// so recycled rows animate again as they scroll in.
		viewHolder.ivImage.setAnimation(animation);

		viewHolder.tvTitle.setText(advert.getName());
		// String.valueOf turns each count into text; if a getter returns an int, passing it
		// straight to setText would be read as a string resource id.
		viewHolder.tvSalary.setText(String.valueOf(advert.getCrowdFundSalary()));
		viewHolder.tvSignUp.setText(String.valueOf(advert.getCrowdFundSignUp()));
		viewHolder.tvCollectNum.setText(String.valueOf(advert.getCrowdFundCollectNum()));
		viewHolder.tvCollectedNum.setText(String.valueOf(advert.getCrowdFundCollectedNum()));
		//如果是新闻就显示new
		if(advert.getNews().equals("1")){
			// Only a news value of exactly "1" shows the marker; any other string hides it, which
			// also clears a marker left by the row's previous item.
			viewHolder.ivCrowdNew.setVisibility(View.VISIBLE);
		}else {
			viewHolder.ivCrowdNew.setVisibility(View.GONE);
		}
		// A null status throws here. Only "2", "4" and "8" change the status view from its layout defaults.
		viewHolder.tvStatus.setText(viewHolder.statusDefaultText);
		viewHolder.tvStatus.setTextColor(viewHolder.statusDefaultColors);
		viewHolder.tvStatus.setBackgroundDrawable(viewHolder.statusDefaultBackground);
		switch (advert.getStatus()) {
		case "2":
			viewHolder.tvStatus.setText(mContext.getString(R.string.crowd_fund_status_under_way));
			viewHolder.tvStatus.setBackgroundResource(R.drawable.bg_blue);
			break;
		case "4":
			viewHolder.tvStatus.setText(mContext.getString(R.string.crowd_fund_status_end));
			viewHolder.tvStatus.setBackgroundResource(R.drawable.bg_gray);
			break;
		case "8":
			viewHolder.tvStatus.setText(mContext.getString(R.string.crowd_fund_status_sign_up));
			// Status "8" changes text and colour but keeps the default background.
			viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.secondary_color_red));
			break;
		}
		if (!TextUtils.isEmpty(advert.getIndexImage())) {
			viewHolder.ivImage.setTag(advert.getIndexImage());
			ImageLoader.getInstance().displayImage(
					advert.getIndexImage(),
					viewHolder.ivImage,
					ImageLoaderConfig.initWidthDisplayOptions(false,
							new SimpleImageDisplayer(640)),
					new AnimateFirstDisplayListener());
		} else {
			// With no image URL, any load still running for this recycled view is cancelled and
			// the picture cleared, so the previous item's image cannot appear late.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.ivImage);
			viewHolder.ivImage.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Holds a row's child views so findViewById runs only when a row is first inflated.
	 */
	public static class ViewHolder {
		public TextView tvTitle;
		public RoundRectImageView ivImage;
		public TextView tvSalary;
		public TextView tvSignUp;
		public TextView tvCollectNum;
		public TextView tvCollectedNum;
		public TextView tvStatus;
		public CharSequence statusDefaultText;
		public ColorStateList statusDefaultColors;
		public Drawable statusDefaultBackground;
		public ImageView ivGuide;
        public ImageView ivCrowdNew;
	}

	/**
	 * Shows the view and moves it down by a fifth of its own height over 1000 ms, then back,
	 * reversing without end until clearAnimation; guideShow records that it is running.
	 */
	private void setGuideAnimation(ImageView ivGuide) {
		ivGuide.setVisibility(View.VISIBLE);
		AnimationSet animationSet = new AnimationSet(true);

		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.2f);
		translateAnimation.setDuration(1000);

		
		animationSet.addAnimation(translateAnimation);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		ivGuide.startAnimation(animationSet);
		guideShow = true;
	}

	/**
	 * Does nothing while mIvGuide is null; otherwise hides the hint, stops its animation and
	 * stores false for woo_guide_crowd_fund_item, written in the background by apply.
	 */
	public void hideGuide() {
		if (mIvGuide != null) {
			guideShow = false;
			mIvGuide.setVisibility(View.GONE);
			mIvGuide.clearAnimation();

			SharedPreferences.Editor editor = share.edit();
			editor.putBoolean("woo_guide_crowd_fund_item", false);
			editor.apply();
		}
	}
}
