/*
 * Binds CardCouponListBean items to card rows showing logo, title, expiry, type label, store name
 * and distance. Tapping a row opens NearNativeCardDetailActivity with the item's ticket id as
 * "actId". The list is held by reference, so the caller changes it and then notifies the adapter.
 */
package com.zalsanor.android.woo.function.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.bean.CardCouponListBean;
import com.zalsanor.android.woo.function.near.activity.NearNativeCardDetailActivity;
import com.zalsanor.android.woo.util.StringUtils;
import com.zalsanor.android.woo.widget.CircleImageButton;

import java.util.List;

/***
 * 我的卡券 Adapter
 *
 */
public class CardCouponsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read directly by getCount, getItem and getView; its size is the row count.
	 */
	private List<CardCouponListBean> shareMoneyList;
	/**
	 * Only checked for emptiness before the first logo load; it is not joined to the logo URL.
	 */
	String urlHeader;

	class ViewHolder {
		CircleImageButton ivCardImage;
		TextView tvMsgType, tvName, tvTime, tvRange, tvCardSubTitle;
	}

	public CardCouponsAdapter(Context context, List<CardCouponListBean> shareMoneyList, String urlHeader) {
		super();
		this.context = context;
		this.shareMoneyList = shareMoneyList;
		this.urlHeader = urlHeader;
	}

	@Override
	public int getCount() {
		return shareMoneyList.size();
	}

	@Override
	public CardCouponListBean getItem(int position) {
		return shareMoneyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// a new row view is inflated on every call
		if (holder == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_cardcoupons, null);

			holder = new ViewHolder();
			holder.ivCardImage = (CircleImageButton) convertView.findViewById(R.id.iv_card_image);

			holder.tvRange = (TextView) convertView.findViewById(R.id.tv_card_sub_range);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_card_sub_time);
			holder.tvMsgType = (TextView) convertView.findViewById(R.id.tv_card_type);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_card_main_title);
			holder.tvCardSubTitle = (TextView) convertView.findViewById(R.id.tv_card_sub_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Item for this row, read by every setter below and by the click listener.
		final CardCouponListBean message = shareMoneyList.get(position);
		if (!StringUtils.isEmpty(urlHeader)) {
			ImageLoader.getInstance().displayImage(message.getLogo(), holder.ivCardImage);
		}

		// Title and expiry are set only when non-empty; because the row is freshly inflated, an
		// empty value leaves the layout's default text.
		if (!StringUtils.isEmpty(message.getTitle())) {
			holder.tvCardSubTitle.setText(message.getTitle());
		}

		if (!StringUtils.isEmpty(message.getEndTimestamp())) {
			holder.tvTime.setText("有效期：" + message.getEndTimestamp());
		}

		// The card type code is shown as its label (礼品券, 现金券...).
		checkCardType(holder, message);
		holder.tvName.setText(message.getStoreName());


			// Distance is concatenated unformatted, so 1.5 shows as "1.5km".
			holder.tvRange.setText(message.getDistance() + "km");

		ImageLoader.getInstance().displayImage(message.getLogo(), holder.ivCardImage);
		// Each bound row gets its own listener that captures this item's ticket id.
		viewClick(convertView, message.getTicketId());
		return convertView;
	}

	private void viewClick(View convertView, final String ticketId) {
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NearNativeCardDetailActivity.class);
				intent.putExtra("actId", ticketId);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Maps GIFT, CASH, DISCOUNT and GROUPON to their labels and any other non-empty code to 优惠券; a
	 * null item or empty code leaves the label untouched.
	 */
	private void checkCardType(ViewHolder holder, CardCouponListBean message) {
		if (message != null && !StringUtils.isEmpty(message.getCardType())) {
			if ("GIFT".equals(message.getCardType())) {
				holder.tvMsgType.setText("礼品券");
			} else if ("CASH".equals(message.getCardType())) {
				holder.tvMsgType.setText("现金券");
			} else if ("DISCOUNT".equals(message.getCardType())) {
				holder.tvMsgType.setText("折扣券");
			} else if ("GROUPON".equals(message.getCardType())) {
				holder.tvMsgType.setText("团购券");
			} else {
				holder.tvMsgType.setText("优惠券");
			}
		}
	}
}
