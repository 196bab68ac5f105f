/*
 * Adapts a list of top-level coterie classes to rows of the filter panel. Each row shows the class
 * id in one text view and the class text in another. A ViewHolder kept in the view tag means views
 * are looked up only when a row is first inflated. The item id is the position, and the list is
 * held by reference, so changes show after notifyDataSetChanged.
 */
package com.zalsanor.android.woo.function.nearby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.nearby.bean.NearbyCoterieFilterClass;

import java.util.List;

public class NearbyCoterieFilterParentClassAdapter extends BaseAdapter {

    private Context mContext;
    private List<NearbyCoterieFilterClass> mCoterieClassList;

    public NearbyCoterieFilterParentClassAdapter(Context context, List<NearbyCoterieFilterClass> coterieClassList) {
        mContext = context;
        mCoterieClassList = coterieClassList;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives an empty panel.
        return mCoterieClassList.size();
    }

    @Override
    public NearbyCoterieFilterClass getItem(int position) {
        return mCoterieClassList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NearbyCoterieFilterClass coterieFilterClass = getItem(position);
        ViewHolder viewHolder;
        // Only a new row is inflated and looked up; a recycled row reuses its tagged holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.nearby_coterie_filter_parent_class, null);
            viewHolder = new ViewHolder();
            viewHolder.tvClassId =(TextView) convertView.findViewById(R.id.tv_nearby_coterie_filter_parent_class_id);
            viewHolder.tvClassContext=(TextView) convertView.findViewById(R.id.tv_nearby_coterie_filter_parent_class_context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The id is converted to a String first, because setText with an int would be read as a
        // resource id. For example, class 7 is shown as "7".
        viewHolder.tvClassId.setText(String.valueOf(coterieFilterClass.getClassId()));
        viewHolder.tvClassContext.setText(coterieFilterClass.getClassText());

        return convertView;
    }

    /**
     * The private fields can still be set by the enclosing adapter because this class is nested in
     * it.
     */
    public static class ViewHolder {
        private TextView tvClassId;
        private TextView tvClassContext;
    }

}
