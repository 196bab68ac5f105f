/*
 * Hosts the nearby screen: a title button showing the application's current district, and a
 * ViewPager whose pages come from a list handed to NearbyPagerAdapter. The pager opens on the
 * coterie index. Each selection of that index restyles the title button and asks the coterie
 * fragment to load its list. Tapping the title button toggles the pager between the two page
 * indexes.
 */
package com.zalsanor.android.woo.function.nearby.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.nearby.adapter.NearbyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/*********************************
 * 
*	附近主模块
*
**********************************/
public class NearbyFragment extends Fragment implements View.OnClickListener {
	
	/**附近主模块ViewPager数据*/
	private List<Fragment> mNearbyFragmentList;
	
	/**
	 * Kept as a field so the page listener can start its list loading when its page is selected.
	 */
	private NearbyCoterieFragment mCoterieFragment;
	
	private ViewPager mNearbyViewPager;
	private Button btnHomeLocation;
	private Button mBtnNearbyTitle;
	private static final String LOG_TAG = NearbyFragment.class.getSimpleName();
	/**
	 * Pager positions shared by the title toggle and the page listener.
	 */
	private static final int NEARBY_WOYOU_INDEX = 0;
	private static final int NEARBY_WOQUAN_INDEX = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.nearby, container, false);
		initView(view);
		initViewPager(view);
		return view;
	}
	
	private void initView(View view) {
		btnHomeLocation = (Button) view.findViewById(R.id.btn_nearby_title_location);
		btnHomeLocation.setText(WooApplication.getInstance().getDistrict());
		
		mBtnNearbyTitle = (Button) view.findViewById(R.id.btn_nearby_title);
		mBtnNearbyTitle.setOnClickListener(this);
	}
	
	private void initViewPager(View view) {
		mNearbyViewPager = (ViewPager) view.findViewById(R.id.vp_nearby);
		mNearbyFragmentList = new ArrayList<Fragment>();
		mCoterieFragment = new NearbyCoterieFragment();
		
		mNearbyFragmentList.add(mCoterieFragment);
		// support-v4 r7 has no child fragment manager, so the pages go through the activity's one.
		mNearbyViewPager.setAdapter(new NearbyPagerAdapter(getFragmentManager(), mNearbyFragmentList));
		mNearbyViewPager.setCurrentItem(NEARBY_WOQUAN_INDEX);
		mNearbyViewPager.setOnPageChangeListener(new NearbyOnPageChangeListener());
	}

	/**ViewPager页面切换监听*/
	public class NearbyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int location) {
			switch (location) {
			case NEARBY_WOQUAN_INDEX:
				mBtnNearbyTitle.setBackgroundResource(R.drawable.btn_nearby_title_woquan);
				// Runs on every selection of this page, not only the first.
				mCoterieFragment.initNearbyCoterieList();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_nearby_title:
			// From the coterie index go to index 0; from any other index go back to the coterie
			// index.
			if (mNearbyViewPager.getCurrentItem() == NEARBY_WOQUAN_INDEX) {
				mNearbyViewPager.setCurrentItem(NEARBY_WOYOU_INDEX);
			} else {
				mNearbyViewPager.setCurrentItem(NEARBY_WOQUAN_INDEX);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on each resume so the title shows the district the application holds now, not
		// only the one read in initView.
		btnHomeLocation.setText(WooApplication.getInstance().getDistrict());
	}
}
