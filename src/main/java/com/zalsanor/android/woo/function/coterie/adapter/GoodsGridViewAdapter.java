/*
 * Binds a list of goods to a grid, one cell per item showing its image, id and price. getView
 * inflates the cell layout only when no recycled view is passed in. It caches the three child
 * views in a ViewHolder stored as the view's tag, so later binds skip the lookups. The image URL
 * is built from the item's store id and image name and handed to the shared ImageLoader.
 */
package com.zalsanor.android.woo.function.coterie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.bean.GoodsCommon;
import com.zalsanor.android.woo.util.image_cache.ImageUtils;

import java.util.List;

public class GoodsGridViewAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Holds the caller's list itself, not a copy, so edits to that list show on the next redraw; a
	 * null list fails in getCount.
	 */
	private List<GoodsCommon> mGoodsList;
	
	public GoodsGridViewAdapter(Context context,List<GoodsCommon> goodsList){
		this.mContext = context;
		this.mGoodsList = goodsList;
	}
	
	@Override
	public int getCount() {
		return mGoodsList.size();
	}

	@Override
	public GoodsCommon getItem(int position) {
		return mGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsCommon goods = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.coterie_home_item,null);
			viewHolder = new ViewHolder();
			viewHolder.tvGoodsId = (TextView) convertView.findViewById(R.id.tv_coterie_home_item_id);
			viewHolder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_coterie_home_item_goods);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_coterie_home_item_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String goodsURL = ImageUtils.getGoodsImageURL(goods.getStoreId(), goods.getGoodsImage());
		ImageLoader.getInstance().displayImage(goodsURL, viewHolder.ivGoods);
		viewHolder.tvGoodsId.setText(String.valueOf(goods.getGoodsCommonid()));
		viewHolder.tvPrice.setText(String.valueOf(goods.getGoodsPrice()));
		
		return convertView;
	}
	
	public static class ViewHolder{
		public ImageView ivGoods;
		public TextView tvGoodsId;
		public TextView tvPrice;
	}

}
