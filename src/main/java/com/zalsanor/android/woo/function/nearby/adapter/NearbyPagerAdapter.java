/*
 * Supplies a fixed list of fragments to a pager, one page per list entry in list order, with the
 * page count and each page read straight from that list.
 */
package com.zalsanor.android.woo.function.nearby.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近滑动页适配器<br>
 * 
 */
public class NearbyPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Starts empty so the one-argument constructor yields zero pages; the two-argument constructor
	 * replaces it with the caller's list by reference, so later changes to that list change the
	 * pages.
	 */
	private List<Fragment> mNearbyFragmentList = new ArrayList<Fragment>();
	
	/**
	 * 构造NearbyPagerAdapter对象<br>
	 */
	public NearbyPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	/**
	 * 构造NearbyPagerAdapter对象<br>
	 * @param fragments  页面列表
	 */
	public NearbyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mNearbyFragmentList = fragments;
	}
	
	@Override
	public int getCount() {
		return mNearbyFragmentList.size();
	}

	@Override
	public Fragment getItem(int location) {
		return mNearbyFragmentList.get(location);
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

}
