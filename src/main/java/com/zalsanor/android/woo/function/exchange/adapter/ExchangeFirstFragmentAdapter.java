/*
 * Supplies list rows for exchange goods from a list of ExchangeGoodsBean held by reference.
 * getCount and getItem read that list directly, so later changes to it show up the next time rows
 * are requested. getView inflates exchange_first_item for each row, loads the main image through
 * ImageLoader with a SimpleImageDisplayer of 385, and sets the title, salary and currency text.
 * Rows whose isEmpty is "0" have their layout made unclickable.
 */
package com.zalsanor.android.woo.function.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.exchange.bean.ExchangeGoodsBean;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;
import com.zalsanor.android.woo.util.image_cache.SimpleImageDisplayer;

import java.util.List;

public class ExchangeFirstFragmentAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Stored as passed in, not copied, so the caller and the adapter share one list.
	 */
	private List<ExchangeGoodsBean> exchangeFirstList;

	public ExchangeFirstFragmentAdapter(Context context,List<ExchangeGoodsBean> exchangeFirstList) {
		this.context = context;
		this.exchangeFirstList = exchangeFirstList;
	}

	@Override
	public int getCount() {
		return exchangeFirstList.size();
	}

	@Override
	public ExchangeGoodsBean getItem(int position) {
		return exchangeFirstList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows the slot rather than the good if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ExchangeGoodsBean goodsBean= getItem(position);
		ViewHolder holder = null;
		// every row is inflated anew; the convert view is never reused
		if (true) {
			convertView = LayoutInflater.from(context).inflate(R.layout.exchange_first_item, null);
			holder = new ViewHolder();
			holder.ivExchangeGoodsSecond = (ImageView) convertView.findViewById(R.id.iv_exchange_goods_second);
			holder.tvGoodNameSecond = (TextView) convertView.findViewById(R.id.tv_good_name_second);
			holder.tvExchangePriceSalarySecond = (TextView) convertView.findViewById(R.id.tv_exchange_price_salary_second);
			holder.exchangePriceWooSecond = (TextView) convertView.findViewById(R.id.exchange_price_woo_second);
			holder.layoutExchangeSecond = (LinearLayout) convertView.findViewById(R.id.layout_exchange_second);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Display options are built anew for each row, and the image request goes out on every
		// getView call.
		ImageLoader.getInstance().displayImage(goodsBean.getMainImage(), holder.ivExchangeGoodsSecond,
				ImageLoaderConfig.initWidthDisplayOptions(false, new SimpleImageDisplayer(385)));
		holder.tvGoodNameSecond.setText(goodsBean.getTitle());
		holder.tvExchangePriceSalarySecond.setText(goodsBean.getSalary());
		holder.exchangePriceWooSecond.setText(goodsBean.getCurrency());
		
		// If isEmpty is null or anything other than "0", the layout keeps its default
		// clickability. Since each row is inflated fresh, the unclickable state never carries over
		// to another row.
		String isEmpty = goodsBean.getIsEmpty();
		if(isEmpty!=null && isEmpty.equals("0")){
			holder.layoutExchangeSecond.setClickable(false);
		}
		return convertView;
	}

	/**
	 * Holds the views found once after inflation and attached to the row as its tag.
	 */
	class ViewHolder {
		ImageView ivExchangeGoodsSecond;
		TextView tvGoodNameSecond;
		TextView tvExchangePriceSalarySecond;
		TextView exchangePriceWooSecond;
		LinearLayout layoutExchangeSecond;
		LinearLayout linearLayoutExchangeMsgSecond;
	}
}
