/*
 * Hosts a two-tab exchange screen: a ViewPager backed by a FragmentPagerAdapter that builds one of
 * two fragments per page, with two clickable header layouts acting as tabs. Tab clicks and page
 * swipes both go through setSelectedTitle, which keeps selectList, textViewList and selectedID in
 * step. Page changes also recolour the tab texts and the two underline views. initLayout must run
 * before initData, since initData uses every view that initLayout looks up.
 */
package com.zalsanor.android.woo.function.exchange.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.exchange.fragment.ExchangeFirstFragment;
import com.zalsanor.android.woo.function.exchange.fragment.ExchangeSecondFragment;

/**
 * Title: 兑换商城主界面
 * Description:兑换商城主界面
 */

public class ExchangeMainActivity extends FragmentActivity {

	private RelativeLayout relativeLayoutFrist, relativeLayoutSecond;
	private TextView textViewTabFrist, textViewTabSecond;
	private ViewPager viewPager;
	private TextView tvFirstLine,tvSecondLine;
	/**
	 * One flag per tab: 0 marks the selected tab and 1 every other, so the initial {0, 1} selects
	 * the first tab; its length also sets the page count.
	 */
	private int[] selectList;
	private TextView[] textViewList;
	/**
	 * Index of the selected tab, which the click handler compares against to skip a tab that is
	 * already selected.
	 */
	private int selectedID = 0;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_main);

		context = this;
		initLayout();
		initData();
	}

	private void initLayout() {

		relativeLayoutFrist = (RelativeLayout) findViewById(R.id.layout_exchange_first);
		relativeLayoutSecond = (RelativeLayout) findViewById(R.id.layout_exchange_second);
		textViewTabFrist = (TextView) findViewById(R.id.tv_tab_first);
		textViewTabSecond = (TextView) findViewById(R.id.tv_tab_second);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tvFirstLine = (TextView) findViewById(R.id.first_line);
		tvSecondLine = (TextView) findViewById(R.id.second_line);
	}

	private void initData() {

		selectList = new int[] { 0, 1 };
		textViewList = new TextView[] { textViewTabFrist, textViewTabSecond };
		
		textViewList[0].setTextColor(Color.parseColor("#DA3932"));
		textViewList[1].setTextColor(Color.parseColor("#919191"));
		tvFirstLine.setBackgroundColor(Color.parseColor("#CA4341"));
		tvSecondLine.setBackgroundColor(Color.parseColor("#DCDCDC"));

		// The listener, changeListener and adapter fields are set by field initializers when the
		// activity object is built, so they are already non-null here.
		relativeLayoutFrist.setOnClickListener(listener);
		relativeLayoutSecond.setOnClickListener(listener);

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(changeListener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			
			case R.id.layout_exchange_first:
				
				// setCurrentItem below fires onPageSelected when the page actually changes, which
				// calls setSelectedTitle again and applies the red text and underline colours for
				// the new tab.
				if (selectedID != 0) {
					setSelectedTitle(0);
					viewPager.setCurrentItem(0);
				}
				
				break;
				
			case R.id.layout_exchange_second:
				
				if (selectedID != 1) {
					setSelectedTitle(1);
					viewPager.setCurrentItem(1);
				}
				
				break;
			}
		}
	};

	private ViewPager.SimpleOnPageChangeListener changeListener = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

			setSelectedTitle(position);
			
			if (position == 0) {
				textViewList[0].setTextColor(Color.parseColor("#DA3932"));
				textViewList[1].setTextColor(Color.parseColor("#919191"));
				tvFirstLine.setBackgroundColor(Color.parseColor("#CA4341"));
				tvSecondLine.setBackgroundColor(Color.parseColor("#DCDCDC"));
			}
			else {
				textViewList[1].setTextColor(Color.parseColor("#DA3932"));
				textViewList[0].setTextColor(Color.parseColor("#919191"));
				tvFirstLine.setBackgroundColor(Color.parseColor("#DCDCDC"));
				tvSecondLine.setBackgroundColor(Color.parseColor("#CA4341"));
			}
		}
	};

	private FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

		@Override
		public int getCount() {

			// Always 2, the length of selectList.
			return selectList.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Only positions 0 and 1 reach this switch because getCount returns 2; a new fragment
			// is created each time the adapter asks for one.
			Fragment ft = null;

			switch (position) {
			case 0:
				ft = new ExchangeFirstFragment();
				break;

			case 1:
				ft = new ExchangeSecondFragment();
				break;
			}
			return ft;
		}
	};

	/**
	 * These public methods take a View, the signature Android needs for click handlers named in a
	 * layout.
	 */
	public void btnSignRule(View v) {

		Intent i = new Intent(ExchangeMainActivity.this, ExchangeRuleActivity.class);
		startActivity(i);
	}
	
	public void btnBack(View v) {
		
		this.finish();
	}
	
	public void btnMyExchange(View v) {
		
		//我的兑换
		Intent i = new Intent(context, MyExchangeActivity.class);
		startActivity(i);
	}

	private void setSelectedTitle(int position) {

		// Demotes the currently selected tab: the entry holding 0 becomes 1 and its text turns
		// grey. Example: selectList {0, 1} with position 1 becomes {1, 0}, the first tab's text
		// turns grey, and selectedID becomes 1.
		for (int i = 0; i < selectList.length; i++) {
			if (selectList[i] == 0) {
				selectList[i] = 1;
				textViewList[i].setVisibility(View.VISIBLE);
				textViewList[i].setTextColor(Color.parseColor("#919191"));
			}
		}

		selectList[position] = 0;
		textViewList[position].setVisibility(View.VISIBLE);
		selectedID = position;
	}
}
