/*
 * Lists ExtractMoneyListBean entries as share_money_item rows showing an amount, path name, member
 * name and date, plus one avatar URL given at construction. Every row shows that same image, so
 * the image is not tied to the entry on the row.
 */
package com.zalsanor.android.woo.function.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.bean.ExtractMoneyListBean;
import com.zalsanor.android.woo.util.StringUtils;
import com.zalsanor.android.woo.widget.CircleImageButton;

import java.util.List;

public class ShareMoneyAdapter extends BaseAdapter {
	
	private Context context;
	private List<ExtractMoneyListBean> shareMoneyList;
	/**
	 * A single image URL for all rows; when StringUtils reports it empty, no image load is started
	 * and the layout's image stays.
	 */
	String urlHeader;

	public ShareMoneyAdapter(Context context, List<ExtractMoneyListBean> shareMoneyList,String urlHeader) {
		this.context = context;
		this.shareMoneyList = shareMoneyList;
		this.urlHeader = urlHeader;
	}

	@Override
	public int getCount() {
		return shareMoneyList.size();
	}

	@Override
	public ExtractMoneyListBean getItem(int i) {
		return shareMoneyList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Each call inflates a new share_money_item row and fills it from the entry at index i.
	 */
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ExtractMoneyListBean shareMoney = shareMoneyList.get(i);
		ViewHolder holder = null;
		if(holder == null){
			view = LayoutInflater.from(context).inflate(R.layout.share_money_item, null);
			holder = new ViewHolder();
			holder.imageButton = (CircleImageButton) view.findViewById(R.id.img_sign_member);
			holder.tvShareMoney = (TextView) view.findViewById(R.id.tv_share_money);
			holder.tvShareMoneyType = (TextView) view.findViewById(R.id.tv_share_money_type);
			holder.tvShareMoneyName = (TextView) view.findViewById(R.id.tv_share_money_name);
			holder.tvShareMoneyDate = (TextView) view.findViewById(R.id.tv_share_money_date);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		if(!StringUtils.isEmpty(urlHeader)){
			// The same URL is requested for every row, and ImageLoader loads it asynchronously
			// into the circular button.
			ImageLoader.getInstance().displayImage(urlHeader, holder.imageButton);
		}
		
		// The four texts come straight from the bean's getters with no formatting.
		holder.tvShareMoney.setText(shareMoney.getGetSalary());
		holder.tvShareMoneyType.setText(shareMoney.getGetPathName());
		holder.tvShareMoneyName.setText(shareMoney.getMemberName());
		holder.tvShareMoneyDate.setText(shareMoney.getGetDate());
		return view;
	}

	class ViewHolder {
		CircleImageButton imageButton;
		TextView tvShareMoney;
		TextView tvShareMoneyType;
		TextView tvShareMoneyName;
		TextView tvShareMoneyDate;
	}
}
