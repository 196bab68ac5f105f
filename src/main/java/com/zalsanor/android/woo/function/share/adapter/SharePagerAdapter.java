/*
 * Serves a fixed list of fragments to a ViewPager: the page count is the list size, and each
 * position returns the fragment at that index.
 */
package com.zalsanor.android.woo.function.share.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SharePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mShareFragmentList = new ArrayList<Fragment>();

    public SharePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Stores the given list by reference, so later changes to it change the pages. The
     * one-argument constructor keeps an empty list, which gives zero pages.
     */
    public SharePagerAdapter(FragmentManager fm, List<Fragment> 	shareFragmentList) {
        super(fm);
        this.mShareFragmentList = 	shareFragmentList;
    }

    @Override
    public int getCount() {
        return mShareFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mShareFragmentList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to the superclass, so existing pages keep their positions when
        // notifyDataSetChanged is called.
        return super.getItemPosition(object);
    }
}
