/*
 * Shows sign-in log entries, one row per WooSignDetailLogBean, with the entry's text, its reward
 * amount and unit, its sign-in date and a shared avatar. For each row, getView builds a new view
 * from sign_detail_item and fills a ViewHolder with its widgets. It then copies the bean's fields
 * into those widgets.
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
import com.zalsanor.android.woo.jsonbean.WooSignDetailLogBean;
import com.zalsanor.android.woo.util.StringUtils;
import com.zalsanor.android.woo.widget.CircleImageButton;

import java.util.List;

public class SignDetailAdapter extends BaseAdapter {

    private Context context;

    private List<WooSignDetailLogBean> logLis;

    private LayoutInflater mInflater;

    /**
     * One image URL is used for the avatar of every row. When it is empty, no image is requested
     * and the avatar keeps what the layout gives it.
     */
    String urlHeader;

    public SignDetailAdapter(Context context, List<WooSignDetailLogBean> logBeans, String urlHeader) {
        this.logLis = logBeans;
        this.context = context;
        this.urlHeader = urlHeader;

        this.mInflater = LayoutInflater.from(context);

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
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Always inflate a fresh item view
        if (true) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.sign_detail_item, null);
            holder.tvSignWord = (TextView) convertView.findViewById(R.id.tv_sign_word);
            holder.tvSignWordSalary = (TextView) convertView.findViewById(R.id.tv_sign_word_salary);
            holder.tvSignSalaryDate = (TextView) convertView.findViewById(R.id.tv_sign_salary_date);
            holder.ivHead = (CircleImageButton) convertView.findViewById(R.id.imgBtn_self_sign_member);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvSignWord.setText(logLis.get(i).getContent());
        // The salary type must be non-null, since equals is called on it. Type "1" appends the 蜗币
        // unit and any other value appends 元, so a salary of 5 with type "1" shows "5蜗币".
        if (logLis.get(i).getSalaryType().equals("1")) {
            holder.tvSignWordSalary.setText(logLis.get(i).getSalary() + "蜗币");
        } else {
            holder.tvSignWordSalary.setText(logLis.get(i).getSalary() + "元");
        }
        if (!StringUtils.isEmpty(urlHeader)) {
            ImageLoader.getInstance().displayImage(urlHeader, holder.ivHead);
        }
        holder.tvSignSalaryDate.setText(logLis.get(i).getSigninDate());
        return convertView;
    }


    /**
     * Caches the row's four widgets and is stored as the row view's tag.
     */
    class ViewHolder {
        TextView tvSignWord;

        TextView tvSignWordSalary;

        TextView tvSignSalaryDate;

        CircleImageButton ivHead;

    }
}
