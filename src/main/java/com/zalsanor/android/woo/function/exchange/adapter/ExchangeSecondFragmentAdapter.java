/*
 * Supplies list rows for exchange goods like the first-fragment adapter, but inflates
 * exchange_second_item with one inflater created in the constructor. getView inflates a fresh row
 * for each position and reads the bean from the list for each field it shows: image, title, salary
 * and currency. Rows whose isEmpty is exactly "0" are made unclickable and get the
 * exchange_unclick background.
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

public class ExchangeSecondFragmentAdapter extends BaseAdapter {
	
	private Context context;
	private List<ExchangeGoodsBean> exchangeSecondList;
	/**
	 * Obtained once from the constructor's context and reused for every row, instead of being
	 * looked up on each getView call.
	 */
	private LayoutInflater mInflater;

	public ExchangeSecondFragmentAdapter(Context context,List<ExchangeGoodsBean> exchangeSecondList) {
		this.context = context;
		this.exchangeSecondList = exchangeSecondList;
		mInflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return exchangeSecondList.size();
	}

	@Override
	public ExchangeGoodsBean getItem(int position) {
		return exchangeSecondList.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it does not stay with a good if the list is reordered.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// every row is inflated anew; the convert view is never reused
		if (true) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.exchange_second_item, null);
			holder.ivExchangeGoodsSecond = (ImageView) convertView.findViewById(R.id.iv_exchange_goods_second);
			holder.tvGoodNameSecond = (TextView) convertView.findViewById(R.id.tv_good_name_second);
			holder.tvExchangePriceSalarySecond = (TextView) convertView.findViewById(R.id.tv_exchange_price_salary_second);
			holder.exchangePriceWooSecond = (TextView) convertView.findViewById(R.id.exchange_price_woo_second);
			holder.layoutExchangeSecond = (LinearLayout) convertView.findViewById(R.id.layout_exchange_second);
			// Both holder fields point at the same LinearLayout, so the clickability and
			// background changes below act on a single view.
			holder.linearLayoutExchangeMsgSecond = holder.layoutExchangeSecond;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The bean is fetched by position for each field instead of once through getItem. Each
		// fetch returns the same element.
		ImageLoader.getInstance().displayImage(exchangeSecondList.get(position).getMainImage(), holder.ivExchangeGoodsSecond,
				ImageLoaderConfig.initWidthDisplayOptions(false, new SimpleImageDisplayer(385)));
		holder.tvGoodNameSecond.setText(exchangeSecondList.get(position).getTitle());
		holder.tvExchangePriceSalarySecond.setText(exchangeSecondList.get(position).getSalary());
		holder.exchangePriceWooSecond.setText(exchangeSecondList.get(position).getCurrency());

		String isEmpty = exchangeSecondList.get(position).getIsEmpty();
		// Only the exact string "0" greys the row out. Null, "1" or any other value keeps the
		// layout's default background and clickability, and fresh inflation means no reset is
		// needed.
		if(isEmpty!=null && isEmpty.equals("0")){
			holder.layoutExchangeSecond.setClickable(false);
			holder.linearLayoutExchangeMsgSecond.setBackgroundResource(R.drawable.exchange_unclick);
		}
		return convertView;
	}

	/**
	 * Filled once per inflated row and attached as its tag. Two of its fields share one view.
	 */
	class ViewHolder {
		ImageView ivExchangeGoodsSecond;
		TextView tvGoodNameSecond;
		LinearLayout linearLayoutExchangeMsgSecond;
		TextView exchangePriceWooSecond;
		TextView tvExchangePriceSalarySecond;
		LinearLayout layoutExchangeSecond;
	}
}
