/*
 * Binds a list of MyExchangeMsgBean records to rows of the my_exchange_item layout. Each row shows
 * the item's title, express serial number and main image, and the image is loaded through the
 * Universal Image Loader singleton. A row whose status is "1" gets the exchanged_item drawable as
 * its background. The adapter keeps the caller's list by reference, so the caller changes that
 * list and then notifies the adapter.
 */
package com.zalsanor.android.woo.function.exchange.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.exchange.bean.MyExchangeMsgBean;

import java.util.List;

/**
 * 已兑换过的商品列表适配器
 */
public class MyExchangeAdapter extends BaseAdapter {
	private List<MyExchangeMsgBean> myExchangeList;
	private LayoutInflater mInflater;
	private Context context;

	/**
	 * Stores the list reference and builds the inflater from the given context; the list must not
	 * be null because getCount reads its size.
	 */
	public MyExchangeAdapter(Context context, List<MyExchangeMsgBean> myExchangeList) {
		super();
		this.myExchangeList = myExchangeList;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myExchangeList.size();
	}

	@Override
	public MyExchangeMsgBean getItem(int position) {
		return myExchangeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the position and not the record
		// when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// 每次都重新创建条目视图
		if (holder == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_exchange_item, null);
			holder.ivMyGoods = (ImageView) convertView.findViewById(R.id.iv_my_goods);
			holder.tvMyGoodsName = (TextView) convertView.findViewById(R.id.tv_my_goods_name);
			holder.tvMySerialNo = (TextView) convertView.findViewById(R.id.tv_my_serial_no);
			holder.layMyGoods = (LinearLayout) convertView.findViewById(R.id.lay_my_goods);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvMyGoodsName.setText(myExchangeList.get(position).getTitle());
		holder.tvMySerialNo.setText(myExchangeList.get(position).getExpressSn());
		ImageLoader.getInstance().displayImage(myExchangeList.get(position).getMainImage(), holder.ivMyGoods);
		
		System.out.println("Status:::="+myExchangeList.get(position).getStatus());
		//状态为1时设置已兑换的背景
		if (myExchangeList.get(position).getStatus().equals("1")) {
			
			// Reached only for status "1"; getStatus() must be non-null because equals is called
			// on it. Rows with any other status keep the background from my_exchange_item, since
			// each row is newly inflated.
			Drawable btnDrawable = context.getResources().getDrawable(R.drawable.exchanged_item);
			holder.layMyGoods.setBackgroundDrawable(btnDrawable);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivMyGoods;
		LinearLayout layMyGoods;
		TextView tvMyGoodsName;
		TextView tvMySerialNo;
	}

}
