/*
 * Binds experience-point records to rows showing the earning method, the amount, the date and an
 * icon. The icon is chosen by the record's English method code, matched without regard to case.
 * The adapter reads the caller's list directly, with one row per entry.
 */
package com.zalsanor.android.woo.function.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.bean.ExperListMsgBean;
import com.zalsanor.android.woo.util.StringUtils;
import com.zalsanor.android.woo.widget.CircleImageView;

import java.util.List;

/**
 * 经验值listAdapter类
 *
 */
public class ExperListAdapter extends BaseAdapter {

	private List<ExperListMsgBean> listMsgBeans;

	private LayoutInflater mInflater;

	private Context context;

	public ExperListAdapter(Context context, List<ExperListMsgBean> listMsgBeans) {
		super();
		this.context = context;
		this.listMsgBeans = listMsgBeans;
		// Built once from the context and reused by each getView call.
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listMsgBeans.size();
	}

	@Override
	public ExperListMsgBean getItem(int position) {
		return listMsgBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// a new row view is inflated on every call
		if (holder == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.exper_msg_list_item, null);

			holder.tvExperWord = (TextView) convertView.findViewById(R.id.tv_exper_word);
			holder.tvExperValue = (TextView) convertView.findViewById(R.id.tv_exper_value);
			holder.tvExperDate = (TextView) convertView.findViewById(R.id.tv_exper_date);
			holder.iv_type = (CircleImageView) convertView.findViewById(R.id.iv_type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvExperWord.setText(listMsgBeans.get(position).getMethods());
		// The amount is suffixed with its unit, so an exp of 5 shows as "5个经验值".
		holder.tvExperValue.setText(listMsgBeans.get(position).getExp() + "个经验值");
		holder.tvExperDate.setText(listMsgBeans.get(position).getAddDate());
		// Each check is a separate if, but the five codes differ, so at most one icon is set.
		// InvitationRegister and shareCrowdfunding share a drawable, and an empty or unknown code
		// keeps the layout's default image.
		String type = listMsgBeans.get(position).getMethodsEng();
		if (!StringUtils.isEmpty(type)) {
			if (type.equalsIgnoreCase("InvitationRegister")) {
				holder.iv_type.setImageResource(R.drawable.sharecrowdfunding);
			}
			if (type.equalsIgnoreCase("shareActivity")) {
				holder.iv_type.setImageResource(R.drawable.shareactivity);
			}
			if (type.equalsIgnoreCase("shareCrowdfunding")) {
				holder.iv_type.setImageResource(R.drawable.sharecrowdfunding);
			}
			if (type.equalsIgnoreCase("signDay")) {
				holder.iv_type.setImageResource(R.drawable.signday);
			}
			if (type.equalsIgnoreCase("ShareCardVoucher")) {
				holder.iv_type.setImageResource(R.drawable.sharecardvoucher);
			}
		}

		return convertView;
	}

	/**
	 * Row views looked up once per inflation and stored as the row's tag.
	 */
	class ViewHolder {
		TextView tvExperWord, tvExperValue, tvExperDate;
		CircleImageView iv_type;
	}
}
