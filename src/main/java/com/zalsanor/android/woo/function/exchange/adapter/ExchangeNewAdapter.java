/*
 * Builds rows for new exchange goods from list_item_new_exchange. Each row shows an image, title,
 * description, a price line combining currency and salary, struck-through money text and a
 * remaining-count button. The inventory string is parsed to an int, and that number decides
 * whether the exchange button is enabled. The whole row, and the exchange button when stock
 * remains, open ExchangeGoodsDetailActivity with the goods id and the inventory as extras.
 */
package com.zalsanor.android.woo.function.exchange.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.exchange.activity.ExchangeGoodsDetailActivity;
import com.zalsanor.android.woo.function.exchange.bean.ExchangeGoodsBean;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;
import com.zalsanor.android.woo.util.image_cache.SimpleImageDisplayer;

import java.util.List;

public class ExchangeNewAdapter extends BaseAdapter {

	private Context context;
	private List<ExchangeGoodsBean> exchangeFirstList;

	public ExchangeNewAdapter(Context context, List<ExchangeGoodsBean> exchangeFirstList) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ExchangeGoodsBean goodsBean = getItem(position);
		ViewHolder holder = null;
		// every row is inflated anew; the convert view is never reused
		if (true) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_new_exchange, null);
			holder = new ViewHolder();
			
			holder.tvGoodsMoney = (TextView) convertView.findViewById(R.id.tv_goods_money);
			holder.ivExchangeGoods = (ImageView) convertView.findViewById(R.id.iv_goods_img);
			holder.tvGoodName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.tvExchangeDesc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
			holder.exchangePriceWoo = (TextView) convertView.findViewById(R.id.tv_goods_exper);
			holder.btnSave=(Button)convertView.findViewById(R.id.btn_save);
			holder.btnCount=(Button)convertView.findViewById(R.id.btn_left);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		holder.tvGoodsMoney.getPaint().setAntiAlias(true);
		// OR-ing STRIKE_THRU_TEXT_FLAG into the current flags draws the line through the text
		// while keeping anti-aliasing and any other flags already set.
		holder.tvGoodsMoney.getPaint().setFlags(holder.tvGoodsMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		// Uses the raw inventory string, before parsing, so the label shows whatever text the bean
		// holds.
		holder.btnCount.setText("剩余"+goodsBean.getInventory()+"份");
		
		ImageLoader.getInstance().displayImage(goodsBean.getMainImage(), holder.ivExchangeGoods,
				ImageLoaderConfig.initWidthDisplayOptions(false, new SimpleImageDisplayer(385)));
		holder.tvGoodName.setText(goodsBean.getTitle());
		holder.tvExchangeDesc.setText(goodsBean.getDepict());
		// For example, currency "100" and salary "5" give "100蜗币+5分享金".
		holder.exchangePriceWoo.setText(goodsBean.getCurrency()+"蜗币+"+goodsBean.getSalary()+"分享金");

		// The count stays 0 when the inventory is null or not an integer, so unparseable stock is
		// treated as none. For example, "3" enables the buttons and "abc" disables them.
		int count=0;
		try{
		count= Integer.parseInt(goodsBean.getInventory());
		}catch(Exception e){}
		
		if(count==0){
			holder.btnSave.setEnabled(false);
			holder.btnCount.setEnabled(false);
			holder.btnSave.setText("不可兑换");
		}else{
			holder.btnSave.setEnabled(true);
			holder.btnCount.setEnabled(true);
			holder.btnSave.setText("立即兑换");
			// A click listener is attached only when stock remains. In the zero branch the button
			// is disabled and gets no listener.
			viewClick(holder.btnSave,goodsBean.getGoodId(),goodsBean.getInventory());
		}
		// The whole row opens the detail screen whatever the stock, so a sold-out item's details
		// can still be viewed.
		viewClick(convertView,goodsBean.getGoodId(),goodsBean.getInventory());
		return convertView;
	}
	
	/**
	 * Callers pass the inventory string as the third argument, and it is sent under the "isEmpty"
	 * extra.
	 */
	private void viewClick(View v, final String goodId, final String isEmpty) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Started from the adapter's constructor context. The goodId and isEmpty values
				// are captured when the listener is attached.
				Intent intent = new Intent(context, ExchangeGoodsDetailActivity.class);
				intent.putExtra("gids", goodId);
				intent.putExtra("isEmpty", isEmpty);
				context.startActivity(intent);
			}
		});
	}
	
	class ViewHolder {
		TextView tvGoodsMoney;
		ImageView ivExchangeGoods;
		TextView tvGoodName;
		TextView tvExchangeDesc;
		TextView exchangePriceWoo;
		Button btnSave;
		Button btnCount;
	}
}
