/*
 * Adapts WooSignDetailLogBean rows onto the sign_detail_item layout without an avatar, placing the
 * unit before the amount. When given a recycled row, getView reuses it and reads the widgets from
 * the tag set when that row was first inflated.
 */
package com.zalsanor.android.woo.function.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.jsonbean.WooSignDetailLogBean;

import java.util.List;

public class SignDetailAdapter1 extends BaseAdapter {

    private Context context;

    private List<WooSignDetailLogBean> logLis;

    public SignDetailAdapter1(Context context, List<WooSignDetailLogBean> logLis) {
        this.logLis = logLis;
        this.context = context;
    }

    @Override
    public int getCount() {
        return logLis.size();
    }

    @Override
    public WooSignDetailLogBean getItem(int i) {
        return logLis.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // For a recycled view, this new holder is replaced by the one in the view's tag, so every
        // inflated row must call setTag.
        ViewHolder holder = new ViewHolder();
        WooSignDetailLogBean logBean = getItem(i);
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.sign_detail_item, null);
            holder.tvWord = (TextView) view.findViewById(R.id.tv_sign_word);
            holder.tvWordSalary = (TextView) view.findViewById(R.id.tv_sign_word_salary);
            holder.tvWordDate = (TextView) view.findViewById(R.id.tv_sign_salary_date);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvWord.setText(logBean.getContent());
        holder.tvWordDate.setText(logBean.getSigninDate());

        // Type "1" gives 蜗币 followed by the amount, such as "蜗币5", and any other type gives "￥5".
        // A null type throws here.
        if (logBean.getSalaryType().equals("1")) {
            holder.tvWordSalary.setText("蜗币" + logBean.getSalary());
        } else {
            holder.tvWordSalary.setText("￥" + logBean.getSalary());
        }
        return view;
    }

    public static class ViewHolder {
        public TextView tvWordDate;

        public TextView tvWordSalary;

        public TextView tvWord;

    }
}
