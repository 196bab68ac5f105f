/*
 * Adapts a list of distance-sort options to filter rows. Each row shows the option's distance
 * value in one text view and its label in another. Rows are reused through a ViewHolder kept in
 * the view tag, so views are looked up only when a row is first inflated. The position doubles as
 * the item id, and the list is held by reference, so changes show after notifyDataSetChanged.
 */
package com.zalsanor.android.woo.function.nearby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.nearby.bean.NearbyCoterieFilterDistanceSort;

import java.util.List;

public class NearbyCoterieFilterDistanceSortAdapter extends BaseAdapter {

    private Context mContext;
    private List<NearbyCoterieFilterDistanceSort> mDistanceSortList;

    public NearbyCoterieFilterDistanceSortAdapter(Context context, List<NearbyCoterieFilterDistanceSort> distanceSortList) {
        mContext = context;
        mDistanceSortList = distanceSortList;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list shows no rows.
        return mDistanceSortList.size();
    }

    @Override
    public NearbyCoterieFilterDistanceSort getItem(int position) {
       return mDistanceSortList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NearbyCoterieFilterDistanceSort distanceSort = getItem(position);
        ViewHolder viewHolder;
        // Inflation and view lookup happen only for new rows; recycled rows get their holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.nearby_coterie_filter_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvItemId       =   (TextView) convertView.findViewById(R.id.tv_nearby_coterie_filter_item_id);
            viewHolder.tvItemContext       =   (TextView) convertView.findViewById(R.id.tv_nearby_coterie_filter_item_context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The distance number is turned into text before it is set, because setText with an int
        // would be read as a resource id. For example, 1000 becomes "1000".
        viewHolder.tvItemId.setText(String.valueOf(distanceSort.getDistance()));
        viewHolder.tvItemContext.setText(distanceSort.getDistanceText());

        return convertView;
    }

    /**
     * The fields are private, but the enclosing adapter can still assign them because this class
     * is nested in it.
     */
    public static class ViewHolder {
        private TextView tvItemId;
        private TextView tvItemContext;
    }

}
