/*
 * Overrides only getLayoutId, and that layout must still contain the list view the parent class
 * looks up.
 */
package com.zalsanor.android.woo.function.near.fragment;

import com.zalsanor.android.woo.R;

/**
 * 全国活动列表（NearMainActivity 的第二页），与主界面的“全部圈子”相同，只是布局不同。
 */
public class NearWholeNewFragment extends NearWholeFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_near_whole_new;
    }
}
