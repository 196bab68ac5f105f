/*
 * Binds a list of WooAdvertisement entries to list rows, reusing each row's views through a
 * ViewHolder kept in the row's tag. Each row shows a title, four figures, a status label chosen by
 * status code, and an image loaded through the shared ImageLoader. A tap opens
 * CrowdFundDetailActivity with the entry's ad id. A long press asks for confirmation, then sends a
 * delete request through CrowdFundServer and, on success, removes the entry from the list and
 * redraws. The "WOO_SETTING" preferences and the guide fields let hideGuide hide a guide image and
 * remember that choice.
 */
package com.zalsanor.android.woo.function.crowd_fund;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooAdvertisement;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.image_cache.AnimateFirstDisplayListener;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;
import com.zalsanor.android.woo.util.image_cache.SimpleImageDisplayer;
import com.zalsanor.android.woo.widget.RoundRectImageView;

import java.util.List;

public class MyCrowdFundAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, not copied, so a successful delete also shrinks the caller's list, and
	 * getCount always reads its current size.
	 */
	private List<WooAdvertisement> mCrowdFundList;
	/**
	 * Private preferences file; hideGuide writes the crowd-fund guide flag here.
	 */
	private SharedPreferences share;
	
	private ImageView mIvGuide;
	/**
	 * Set true by setGuideAnimation and false by hideGuide.
	 */
	private boolean guideShow;
	/**
	 * Created on the first confirmed delete and reused by later ones.
	 */
	private ProgressDialog progressDialog;//action更新进度条
    
    public MyCrowdFundAdapter(Context context, List<WooAdvertisement> crowdFundList) {
        super();
        this.mContext = context;
        this.mCrowdFundList = crowdFundList;
        this.share = mContext.getSharedPreferences("WOO_SETTING", Context.MODE_PRIVATE);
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
        // The id is just the position, so ids of later rows shift down by one when an entry is
        // removed.
        return position;
    }
    
    /**
     * 根据列表位置得到广告详情链接
     */
    public String getCrowdFundDetailLink(int id) {
    	// The argument is a list position, not an ad id; a position outside 0..getCount()-1 makes
    	// List.get throw IndexOutOfBoundsException.
    	return getItem(id).getLink();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final WooAdvertisement advert = (WooAdvertisement) getItem(position);
        ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_row_crowd_fund, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_crowd_fund_list_item_title);
            viewHolder.ivImage = (RoundRectImageView) convertView.findViewById(R.id.iv_crowd_fund_list_item_image);
            viewHolder.tvSalary = (TextView) convertView.findViewById(R.id.tv_crowd_fund_list_item_salary);
            viewHolder.tvSignUp = (TextView) convertView.findViewById(R.id.tv_crowd_fund_list_item_sign_up);
            viewHolder.tvCollectNum = (TextView) convertView.findViewById(R.id.tv_crowd_fund_list_item_collect_num);
            viewHolder.tvCollectedNum = (TextView) convertView.findViewById(R.id.tv_crowd_fund_list_item_collected_num);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_crowd_fund_list_item_status);
            viewHolder.ivGuide = (ImageView) convertView.findViewById(R.id.iv_crowd_fund_list_item_guide);
            viewHolder.rlMyCrowd = (RelativeLayout) convertView.findViewById(R.id.rl_my_crowd);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // A fresh animation is loaded and attached on every bind, recycled rows included.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.add_image_stretch);
        viewHolder.ivImage.setAnimation(animation);
        
        viewHolder.tvTitle.setText(advert.getName());
        // String.valueOf turns each figure into text before it is shown.
        viewHolder.tvSalary.setText(String.valueOf(advert.getCrowdFundSalary()));
        viewHolder.tvSignUp.setText(String.valueOf(advert.getCrowdFundSignUp()));
        viewHolder.tvCollectNum.setText(String.valueOf(advert.getCrowdFundCollectNum()));
        viewHolder.tvCollectedNum.setText(String.valueOf(advert.getCrowdFundCollectedNum()));
        
        // Only "8", "2" and "4" change the label; any other code leaves its text and colours as
        // they were. "8" sets no background. A null status throws NullPointerException, as any
        // switch on a null String does.
        switch (advert.getStatus()) {
		case "8": // 立即报名
			viewHolder.tvStatus.setText(mContext.getString(R.string.crowd_fund_status_sign_up) + " >");
			viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.secondary_color_red));
			break;
		case "2": // 募集中
			viewHolder.tvStatus.setText(mContext.getString(R.string.crowd_fund_status_under_way));
			viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.white));
			viewHolder.tvStatus.setBackgroundResource(R.drawable.bg_blue);
			break;
		case "4": // 已结束
			viewHolder.tvStatus.setText(mContext.getString(R.string.crowd_fund_status_end));
			viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.white));
			viewHolder.tvStatus.setBackgroundResource(R.drawable.bg_gray);
			break;
		}
        
        // A null or empty image link skips loading and clears any picture a recycled view showed.
        // The tag records which link is being loaded into this view.
        if (!TextUtils.isEmpty(advert.getIndexImage())) {
        	viewHolder.ivImage.setTag(advert.getIndexImage());
            ImageLoader.getInstance().displayImage(
                    advert.getIndexImage(),
                    viewHolder.ivImage,
                    ImageLoaderConfig.initWidthDisplayOptions(false, new SimpleImageDisplayer(640)),
                    new AnimateFirstDisplayListener());
        } else {
        	viewHolder.ivImage.setTag(null);
        	ImageLoader.getInstance().cancelDisplayTask(viewHolder.ivImage);
        	viewHolder.ivImage.setImageDrawable(null);
        }
        
        // Both listeners are set again on every bind, so each one captures the advert for the
        // current position rather than for the row's earlier entry.
        viewHolder.rlMyCrowd.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
            	new AlertDialog.Builder(mContext)
            	.setTitle("删除此信息？")//设置对话框标题 
            	.setIcon(android.R.drawable.ic_dialog_info)//设置对话框图片     
            	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (progressDialog == null) {
                			progressDialog = new ProgressDialog(mContext);
	                		progressDialog.setCanceledOnTouchOutside(false);
                		}
	                    progressDialog.setMessage("正执行操作，请稍后...");
	                    progressDialog.show();
	                    // The row leaves the local list only when the reply status is "1", and the
	                    // list is then redrawn.
	                    
	                    CrowdFundServer.delMyCrowd(mContext, advert.getAdId(), new HttpUtils.IClientCallback() {
							
							@Override
							public void onSuccess(Object data) {
								WooBean bean = (WooBean) data;
	                    		switch (bean.getStatus()) {
								case "1":
									T.showShort(mContext, bean.getMsg());
									// remove(Object) drops the first element equal to advert;
									// notifyDataSetChanged then rebinds the visible rows.
									mCrowdFundList.remove(advert);
									notifyDataSetChanged();
									break;
								// For "0" and "99" the server message is shown and the list is
								// left unchanged. Other codes do nothing.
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
								// A failure shows its message. An exception is only printed to the
								// log and nothing is shown.
								T.showShort(mContext, message);
							}

							@Override
							public void onError(Exception e) {
								e.printStackTrace();
							}
						});
	                    progressDialog.dismiss();
					}


				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
					// Cancel does nothing more; the dialog closes itself when a button is pressed.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
            	// Returning true consumes the long press, so the click listener does not fire
            	// on release.
            	return true;
            }
        });
        
        viewHolder.rlMyCrowd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The detail screen receives the ad id under the extra key "adId".
				 Intent intent = new Intent(mContext, CrowdFundDetailActivity.class);
				 intent.putExtra("adId", advert.getAdId());
				 mContext.startActivity(intent);
			}
		});

        return convertView;
    }
    
    /**
     * Shows the guide image and moves it down by 20% of its own height and back again. Each leg
     * takes 1000 ms, and it repeats without end until the animation is cleared.
     */
    private void setGuideAnimation(ImageView ivGuide) {
		ivGuide.setVisibility(View.VISIBLE);
		
		// 参数为true表示集合内的动画共用该AnimationSet的interpolator
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation=new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.2f);
		translateAnimation.setDuration(1000);//动画时间毫秒数
		//添加动画
		animationSet.addAnimation(translateAnimation);
        //设置播放次数
		translateAnimation.setRepeatCount(-1);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		
		ivGuide.startAnimation(animationSet);
		
		// Records that the guide is showing; hideGuide resets it.
		guideShow = true;
	}
    
    /**
     * hide 新手引导
     */
    public void hideGuide() {
    	// Acts only when mIvGuide is non-null. Otherwise neither the view nor the stored flag
    	// changes.
    	if (mIvGuide != null) {
    		guideShow = false;
    		
    		mIvGuide.setVisibility(View.GONE);
    		// clearAnimation stops the endless bounce started by setGuideAnimation.
    		mIvGuide.clearAnimation();
    		
    		SharedPreferences.Editor editor = share.edit();
    		editor.putBoolean("woo_guide_crowd_fund_item", false);
    		// apply() updates the in-memory preferences at once and writes to disk in the
    		// background without reporting errors.
    		editor.apply();
    	} 
    }

    /**
     * Caches the child views of one inflated row, so getView can rebind a recycled row without
     * calling findViewById again.
     */
    public static class ViewHolder {
        public RoundRectImageView ivImage;
        public TextView tvTitle;
        public TextView tvSalary;
        public TextView tvSignUp;
        public TextView tvCollectNum;
        public TextView tvCollectedNum;
        public TextView tvStatus;
        
        public ImageView ivGuide;
        public RelativeLayout rlMyCrowd;
    }
}
