/*
 * Fills a calendar grid of day cells for a sign-in view. The constructor takes one day-number
 * string per cell plus a list of signed-in records. For each position, getView inflates a new cell
 * and labels the first seven cells with weekday names starting from 六. It writes no day text in
 * the first week positions. It highlights the cell equal to day and marks every day found in the
 * sign list.
 */
package com.zalsanor.android.woo.function.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsanor.android.woo.R;

import java.util.ArrayList;
import java.util.List;

public class SignAdapter extends BaseAdapter {
    Context context;
    /**
     * Holds one string per grid cell, and getCount uses its size. Each entry from position week
     * onward must parse as an int, or getView throws NumberFormatException.
     */
    private List<String> list = new ArrayList<String>();

    /**
     * Holds signed-in records. Only the last two characters of each record are read, as a day of
     * the month, so every entry needs at least two characters.
     */
    private List<String> signlist = new ArrayList<String>();

    /**
     * The day number to highlight; it is compared with the parsed value of each cell.
     */
    private int day;

    /**
     * The number of leading cells that get no day text or marks. With week 3, positions 0 to 2
     * show only their weekday label, and day numbers start at position 3.
     */
    private int week;

    public SignAdapter(Context _context, int _day, int _week,
                       List<String> _list, List<String> _signList) {
        context = _context;
        list = _list;
        signlist = _signList;
        this.day = _day;
        this.week = _week;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LinearLayout.inflate(context, R.layout.list_item_sign, null);
        TextView txtWeek = (TextView) view.findViewById(R.id.txtWeekDateMB);
        TextView txtDay = (TextView) view.findViewById(R.id.txtDayDateMB);
        View line = (View) view.findViewById(R.id.line);
        TextView view_sign = (TextView) view.findViewById(R.id.view_sign);
        RelativeLayout ll_sign = (RelativeLayout) view.findViewById(R.id.ll_sign);

        // The seven labels run 六, 日, 一, 二, 三, 四, 五, so column 0 belongs to 六; positions 7 and up
        // get no label.
        switch (position) {
            case 0:
                txtWeek.setText("六");
                break;

            case 1:
                txtWeek.setText("日");
                break;
            case 2:
                txtWeek.setText("一");
                break;
            case 3:
                txtWeek.setText("二");
                break;
            case 4:
                txtWeek.setText("三");
                break;
            case 5:
                txtWeek.setText("四");
                break;
            case 6:
                txtWeek.setText("五");
                break;

        }

        if (position < 7) {
            line.setVisibility(View.VISIBLE);
            txtWeek.setVisibility(View.VISIBLE);
        }

        if (position >= week) {

            // 是当前天显示蓝色
            int lstDay = Integer.parseInt(list.get(position));
            if (day == lstDay) {
                txtDay.setTextColor(Color.WHITE);
                ll_sign.setBackgroundResource(R.drawable.bg_blue);
                txtDay.setTypeface(Typeface.DEFAULT_BOLD);
            }

            txtDay.setText(list.get(position).toString());
            if (signlist != null && signlist.size() > 0) {
                // Every record is compared, so a duplicate only sets the same mark again. A record
                // ending in "07" parses to 7 and marks the cell whose value is 7.
                for (int i = 0; i < signlist.size(); i++) {
                    String temp = signlist.get(i);
                    String t = temp.substring(temp.length() - 2);
                    int signDay = Integer.parseInt(t);
                    if (lstDay == signDay) {
                        view_sign.setVisibility(View.VISIBLE);
                        // 已经签过到的天数
                        if (day == lstDay) {
                            view_sign.setTextColor(Color.WHITE);
                        } else {
                            view_sign.setTextColor(Color.GRAY);
                        }

                    }

                }
            }

        }

        return view;
    }

}
