/*
 * Serves a list of detail-info fragments to a ViewPager, one page for each list element, in list
 * order.
 */
package com.zalsanor.android.woo.function.business.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalsanor.android.woo.function.business.fragment.BusinessProjectDetailInfoFragment;

import java.util.List;

public class BusinessProjectDetailInfoAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference; FragmentPagerAdapter keeps created fragments in the manager, so getItem
     * runs only the first time a position is shown.
     */
    private List<BusinessProjectDetailInfoFragment> mDetailInfoList;
    
    public BusinessProjectDetailInfoAdapter(FragmentManager fm, List<BusinessProjectDetailInfoFragment> list) {
        super(fm);
        
        this.mDetailInfoList = list;
    }
    
    @Override
    public BusinessProjectDetailInfoFragment getItem(int position) {
        return mDetailInfoList.get(position);
    }
    
    @Override
    public int getCount() {
        return mDetailInfoList.size();
    }
    
    @Override
    public int getItemPosition(Object object) {
        // The default returns POSITION_UNCHANGED, so notifyDataSetChanged never replaces pages
        // that already exist.
        return super.getItemPosition(object);
    }
}
