/*
 * Hosts two swipeable pages, an investment ranking and the member's own investments, under two
 * title tabs. The pager's adapter builds the page fragments. The page-change listener and both tab
 * handlers route through setSelectedTitle, so the highlighted tab follows both swipes and taps.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.fragment.InvestRankingListFragment;
import com.zalsanor.android.woo.function.me.fragment.MyInvestListFragment;

/**
 * @Description 投资排行榜
 */
public class InvestRankingListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking_list);
		initView();
	}

	private ViewPager viewPager;
	private TextView textViewTabFrist;
	private TextView textViewTabSecond;

	private TextView[] textViewList;

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		textViewTabFrist = (TextView) findViewById(R.id.tv_tab_first);
		textViewTabSecond = (TextView) findViewById(R.id.tv_tab_second);

		// 数组位置与selected选中后对应的值是颠倒的
		textViewList = new TextView[] { textViewTabSecond, textViewTabFrist };

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(changeListener);
	}

	private FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {// 适配器
		@Override
		public int getCount() {
			return textViewList.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Only positions 0 and 1 are requested because getCount is 2; any other position would
			// return null.
			switch (position) {
			case 0:
				fragment = new InvestRankingListFragment();
				break;
			case 1:
				fragment = new MyInvestListFragment();
				break;
			}
			return fragment;
		}

	};

	private ViewPager.SimpleOnPageChangeListener changeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			setSelectedTitle(position);
		}
	};

	public void btnBack(View view) {
		finish();
	}

	/**
	 * 我的投资列表
	 * 
	 * @param view
	 */
	public void tabFrist(View view) {
		// Highlighting first also covers a tap on the tab of the page already shown, when the
		// pager fires no page-selected event.
		setSelectedTitle(1);
		viewPager.setCurrentItem(1);
	}

	/**
	 * 投资排行榜
	 * 
	 * @param view
	 */
	public void tabSecend(View view) {
		setSelectedTitle(0);
		viewPager.setCurrentItem(0);
	}

	/**
	 * 点击对应TitleTab选中对应的Title、当ViewPager改变时选中对应的Tab
	 * 
	 * @param position
	 */
	private void setSelectedTitle(int position) {

		// Exactly one entry gets the highlight background and text colour. For example, position 1
		// highlights tv_tab_first and resets tv_tab_second.
		for (int i = 0; i < textViewList.length; i++) {
			if (position == i) {
				textViewList[i].setBackgroundResource(R.drawable.invest_menu_blue);
				textViewList[i].setTextColor(Color.parseColor("#21c17b"));
			} else {
				textViewList[i].setBackgroundResource(R.drawable.bg_white);
				textViewList[i].setTextColor(Color.parseColor("#535353"));
			}
		}
	}
}
