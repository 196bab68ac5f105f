/*
 * Supplies one page per introduction entry to an adapter view. getView reuses a recycled page when
 * it is given one and otherwise inflates fun_desc_item. It then asks the shared ImageLoader to
 * load that entry's image URL into the page's image view.
 */
package com.zalsanor.android.woo.function.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.bean.IntroduceMsgBean;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;

import java.util.List;

/**
 * WOO功能介绍翻页的页面：每页一张介绍图，左上角是返回按钮（android:onClick="btnBack"，由所在的
 * FlipHorizontalLayoutActivity 处理）。列表按引用保存，添加页面后由调用者通知刷新。
 */
public class TravelAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<IntroduceMsgBean> introduceList;

    public TravelAdapter(Context context, List<IntroduceMsgBean> introduceList) {
        // 页面要用 Activity 的 Context 填充，android:onClick 才能找到 Activity 的 btnBack
        this.inflater = LayoutInflater.from(context);
        this.introduceList = introduceList;
    }

    @Override
    public int getCount() {
        return introduceList.size();
    }

    @Override
    public IntroduceMsgBean getItem(int position) {
        return introduceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View page = convertView;
        if (page == null) {
            // attachToRoot is false because the adapter view attaches the page itself. Passing the
            // parent still lets the layout params of the XML root apply.
            page = inflater.inflate(R.layout.fun_desc_item, parent, false);
        }

        ImageView ivImage = (ImageView) page.findViewById(R.id.image);
        // This runs on every bind, including recycled pages, so a reused page gets the new entry's
        // image instead of keeping the old one.
        ImageLoader.getInstance().displayImage(getItem(position).getImage(), ivImage,
                ImageLoaderConfig.initWidthDisplayOptions(true, null));

        return page;
    }
}
