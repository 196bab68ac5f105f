/*
 * Switches between two pages, each showing a fragment, by tapping a header or swiping. A tap
 * updates the selection state and moves the pager; the pager's page-selected callback then sets
 * the text and underline colors. selectList, textViewList and selectedID together hold which
 * header is active. The adapter reads selectList for its page count, so initData fills it before
 * attaching the adapter.
 */
package com.zalsanor.android.woo.function.near.activity;

import android.content.Context;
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
import com.zalsanor.android.woo.function.near.fragment.NearNativeNewFragment;
import com.zalsanor.android.woo.function.near.fragment.NearWholeNewFragment;

public class NearMainActivity extends FragmentActivity {

    private ViewPager viewPager;
    private RelativeLayout relativeLayoutNative;
    private RelativeLayout relativeLayoutWhole;
    private TextView textViewTabNaive, textViewTabWhole, tvNativeLine, tvWholeLine;
    private Context context;
    /**
     * One entry per page: 0 marks the selected page and 1 an unselected one. Its length is the
     * pager's page count.
     */
    private int[] selectList; //选择项列表
    private TextView[] textViewList;//页卡列表
    /**
     * Index of the current page. It starts at 0 to match the pager's first page.
     */
    private int selectedID = 0;

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ignores taps on the page already selected; otherwise it updates the headers and
            // moves the pager, which triggers onPageSelected.
            switch (v.getId()) {
                case R.id.layout_near_native:
                    if (selectedID != 0) {
                        setSelectedTitle(0);
                        viewPager.setCurrentItem(0);
                    }
                    break;
                case R.id.layout_near_whole:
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
            // Runs for both taps and swipes. setSelectedTitle only grays the old header, so the
            // selected header's text and underline colors are set here.
            setSelectedTitle(position);
            if (position == 0) {
                textViewList[0].setTextColor(Color.parseColor("#DA3932"));
                textViewList[1].setTextColor(Color.parseColor("#484848"));
                tvNativeLine.setBackgroundColor(Color.parseColor("#CA4341"));
                tvWholeLine.setBackgroundColor(Color.parseColor("#DCDCDC"));
            } else {
                textViewList[1].setTextColor(Color.parseColor("#DA3932"));
                textViewList[0].setTextColor(Color.parseColor("#484848"));
                tvNativeLine.setBackgroundColor(Color.parseColor("#DCDCDC"));
                tvWholeLine.setBackgroundColor(Color.parseColor("#CA4341"));
            }
        }
    };

    /**
     * Returns a new fragment for position 0 or 1. Any other position gets null, which getCount
     * prevents while selectList has two entries.
     */
    private FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public int getCount() {
            return selectList.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new NearNativeNewFragment();
                    break;
                case 1:
                    fragment = new NearWholeNewFragment();
                    break;
            }
            return fragment;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_main);

        initLayout();
        initData();
    }

    private void initLayout() {

        relativeLayoutNative = (RelativeLayout) findViewById(R.id.layout_near_native);
        relativeLayoutWhole = (RelativeLayout) findViewById(R.id.layout_near_whole);
        textViewTabNaive = (TextView) findViewById(R.id.tv_tab_native);
        textViewTabWhole = (TextView) findViewById(R.id.tv_tab_whole);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvNativeLine = (TextView) findViewById(R.id.native_line);
        tvWholeLine = (TextView) findViewById(R.id.whole_line);
    }

    /**
     * Runs after initLayout, because textViewList holds the views it finds.
     */
    private void initData() {
        selectList = new int[]{0, 1};
        textViewList = new TextView[]{textViewTabNaive, textViewTabWhole};
        // onPageSelected does not fire for the first page, so its selected colors are set directly
        // here.
        textViewList[0].setTextColor(Color.parseColor("#DA3932"));
        textViewList[1].setTextColor(Color.parseColor("#484848"));

        tvNativeLine.setBackgroundColor(Color.parseColor("#CA4341"));
        tvWholeLine.setBackgroundColor(Color.parseColor("#DCDCDC"));

        //添加监听事件
        relativeLayoutNative.setOnClickListener(listener);
        relativeLayoutWhole.setOnClickListener(listener);
        //适配器
        viewPager.setAdapter(adapter);
        //监听事件
        viewPager.setOnPageChangeListener(changeListener);
    }

    public void btnBack(View view) {
        finish();
    }

    /**
     * 选择标题的切换
     */
    private void setSelectedTitle(int id) {

        //回复未选择状态
        for (int i = 0; i < selectList.length; i++) {
            if (selectList[i] == 0) {
                selectList[i] = 1;
                textViewList[i].setVisibility(View.VISIBLE);
                textViewList[i].setTextColor(Color.parseColor("#484848"));
            }
        }
        selectList[id] = 0;
        textViewList[id].setVisibility(View.VISIBLE);
        selectedID = id;
    }
}
