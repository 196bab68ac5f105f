/*
 * Binds a list of GoodsListMsgBean rows into goods_list_item views. Each row shows an image,
 * level, name, description, experience and remaining stock, and the first six rows also show a
 * struck-through price from a fixed table. The isReceive code of each row picks the label and
 * enabled state of its buttons, and only code "0" wires the claim button to GetGoodsActivity.
 * Tapping anywhere on a row opens GoodsDetailActivity with the row's id, status, isReceive code
 * and level. Both click handlers read the shared list by position when tapped, so the list must
 * still hold the same rows at those indexes.
 */
package com.zalsanor.android.woo.function.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.zalsanor.android.woo.function.me.activity.GetGoodsActivity;
import com.zalsanor.android.woo.function.me.activity.GoodsDetailActivity;
import com.zalsanor.android.woo.function.me.bean.GoodsListMsgBean;
import com.zalsanor.android.woo.util.StringUtils;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Held by reference to the caller's list; getCount, getView and the click handlers all read
	 * it, so callers that change it should call notifyDataSetChanged.
	 */
	private List<GoodsListMsgBean> listMsgBeanList;
	/**
	 * Fixed prices indexed by row position, so only positions 0 to 5 have one; position 2 shows
	 * "￥23.0", and positions from 6 on get no price text and no price extra.
	 */
	private String[] price = { "15.0", "18.0", "23.0", "30.0", "46.0", "60.0" };
	private SharedPreferences sharedPreferences;

	public GoodsListAdapter(Context context,
			List<GoodsListMsgBean> listMsgBeanList) {
		this.context = context;
		this.listMsgBeanList = listMsgBeanList;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return listMsgBeanList.size();
	}

	@Override
	public GoodsListMsgBean getItem(int position) {
		return listMsgBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.goods_list_item, null);
			viewHolder.ivGoodsImg = (ImageView) convertView
					.findViewById(R.id.iv_goods_img);
			viewHolder.tvGoodsLevel = (TextView) convertView
					.findViewById(R.id.tv_goods_level);
			viewHolder.tvGoodsTitle = (TextView) convertView
					.findViewById(R.id.tv_goods_desc);
			viewHolder.tvGoodsName = (TextView) convertView
					.findViewById(R.id.tv_goods_name);
			viewHolder.btnSave = (Button) convertView
					.findViewById(R.id.btn_save);
			viewHolder.btnCount = (Button) convertView
					.findViewById(R.id.btn_left);
			viewHolder.tvGoodsMoney = (TextView) convertView
					.findViewById(R.id.tv_goods_money);
			viewHolder.tvGoodsExper = (TextView) convertView
					.findViewById(R.id.tv_goods_exper);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvGoodsMoney.getPaint().setAntiAlias(true);// 抗锯齿
		// ORs the strike-through bit into the existing flags so the anti-alias bit set just above
		// is kept.
		viewHolder.tvGoodsMoney.getPaint().setFlags(
				viewHolder.tvGoodsMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		if (position < 6) {
			viewHolder.tvGoodsMoney.setText("￥" + price[position]);
		}
		// The experience value is followed by "经验", so 120 becomes "120经验".
		viewHolder.tvGoodsExper.setText(listMsgBeanList.get(position)
				.getExperience() + "经验");
		ImageLoader.getInstance().displayImage(
				listMsgBeanList.get(position).getMainImage(),
				viewHolder.ivGoodsImg);
		// A level of 3 is shown as "L3".
		viewHolder.tvGoodsLevel.setText("L"
				+ listMsgBeanList.get(position).getLevel());
		viewHolder.tvGoodsName.setText(listMsgBeanList.get(position).getName());
		// An empty description leaves the layout's own text in place instead of clearing it.
		if (!StringUtils.isEmpty(listMsgBeanList.get(position).getDescript())) {
			viewHolder.tvGoodsTitle.setText(listMsgBeanList.get(position)
					.getDescript());
		}
		viewHolder.btnCount.setText("剩余"
				+ listMsgBeanList.get(position).getInventory() + "份");
		// getIsReceive must not be null, since equals is called on it; codes other than "0" to "3"
		// leave both buttons as the layout inflated them.
		if (listMsgBeanList.get(position).getIsReceive().equals("2")) {
			viewHolder.btnSave.setEnabled(false);
			viewHolder.btnCount.setEnabled(false);
			viewHolder.btnSave.setText("已领取");
		} else if (listMsgBeanList.get(position).getIsReceive().equals("0")) {
			viewHolder.btnSave.setEnabled(true);
			viewHolder.btnCount.setEnabled(true);
			viewHolder.btnSave.setText("立即领取");
		} else if (listMsgBeanList.get(position).getIsReceive().equals("1")) {
			// 不可领取
			viewHolder.btnSave.setEnabled(false);
			viewHolder.btnCount.setEnabled(false);
			viewHolder.btnSave.setText("不可领取");
		} else if (listMsgBeanList.get(position).getIsReceive().equals("3")) {
			// 等级未到
			viewHolder.btnSave.setEnabled(false);
			viewHolder.btnCount.setEnabled(false);
			viewHolder.btnSave.setText("等级未到");
		}
		// Only code "0" gets a launch listener; every other code, including any that no branch
		// above handled, has the button set non-clickable.
		if (listMsgBeanList.get(position).getIsReceive().equals("0")) {
			viewHolder.btnSave.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							GetGoodsActivity.class);
					intent.putExtra("prizeId", listMsgBeanList.get(position)
							.getPrizeId());
					intent.putExtra("Lv", listMsgBeanList.get(position)
							.getLevel());
					intent.putExtra("exp", listMsgBeanList.get(position)
							.getExperience());
					context.startActivity(intent);

				}
			});
		} else {
			viewHolder.btnSave.setClickable(false);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						GoodsDetailActivity.class);
				intent.putExtra("prizeId", listMsgBeanList.get(position)
						.getPrizeId());
				intent.putExtra("getStatus", listMsgBeanList.get(position)
						.getStatus());
				intent.putExtra("isReceive", listMsgBeanList.get(position)
						.getIsReceive());
				intent.putExtra("busLv", listMsgBeanList.get(position)
						.getLevel());
				// The price extra is added only for the first six rows, matching the price table's
				// length, so the detail screen gets no price for later rows.
				if (position < 6) {
					intent.putExtra("price", price[position]);
				}
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView ivGoodsImg;
		TextView tvGoodsLevel;
		TextView tvGoodsTitle;
		TextView tvGoodsName;
		TextView tvGoodsMoney;
		TextView tvGoodsExper;
		Button btnCount;
		Button btnSave;
	}
}
