/*
 * Binds withdrawal records to rows showing the serial number, the amount in 元 and the date. One of
 * two status markers is shown per row: an unpaid marker for payment state "0" and a paid marker
 * otherwise. The adapter reads the caller's list directly, with one row per entry.
 */
package com.zalsanor.android.woo.function.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.bean.SalaryListBean;

import java.util.List;

/**
 * 提现明细
 *
 */
public class ExtractMoneyAdapter extends BaseAdapter {
	
		private LayoutInflater inflater;
		private Context context;
		private List<SalaryListBean> moneyList;
		
		class ViewHolder{
			TextView tvExtractCode,tvExtractMoney,tvExtractDate,tvPayImg,tvUnPayImg;
		}

		public ExtractMoneyAdapter(Context context, List<SalaryListBean> moneyList) {
			super();
			this.context = context;
			this.moneyList = moneyList;
		}

		@Override
		public int getCount() {
			return moneyList.size();
		}

		@Override
		public SalaryListBean getItem(int position) {
			return moneyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Fetched before inflation; an out-of-range position fails here before any view work.
			final SalaryListBean  listBean = moneyList.get(position);
			// a new row view is inflated on every call
			if (holder == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.extract_money_item, null);
				holder = new ViewHolder();
				
				holder.tvExtractCode = (TextView) convertView.findViewById(R.id.tv_extract_code);
				holder.tvExtractMoney = (TextView) convertView.findViewById(R.id.tv_extract_money);
				holder.tvExtractDate = (TextView) convertView.findViewById(R.id.tv_extract_date);
				holder.tvPayImg = (TextView) convertView.findViewById(R.id.tv_pay_img);
				holder.tvUnPayImg = (TextView) convertView.findViewById(R.id.tv_un_pay_img);
				
				
				
				convertView.setTag(holder);
					
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
				holder.tvExtractCode.setText(listBean.getPdcSn());
				// Amount is suffixed with the unit, so 100 shows as "100元".
				holder.tvExtractMoney.setText(listBean.getPdcAmount()+"元");
				holder.tvExtractDate.setText(listBean.getPdcAddDate());
				
				// The payment state must be non-null because equals is called on it; only the
				// exact value "0" counts as unpaid, and every other value shows the paid marker.
				if(listBean.getPdcPaymentState().equals("0")){ //未支付
					holder.tvPayImg.setVisibility(View.GONE);
					holder.tvUnPayImg.setVisibility(View.VISIBLE);
				}else{
					holder.tvPayImg.setVisibility(View.VISIBLE);
					holder.tvUnPayImg.setVisibility(View.GONE);
				}
			
			return convertView;
		}

		
		
		
	}
