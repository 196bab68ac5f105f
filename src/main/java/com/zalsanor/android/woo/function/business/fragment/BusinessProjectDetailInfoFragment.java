/*
 * Shows an HTML string in a WebView, first a placeholder and then whatever setContent supplies.
 * onCreateView inflates the layout, configures the WebView and loads the current string;
 * setContent swaps the string and reloads it into the same WebView.
 */
package com.zalsanor.android.woo.function.business.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalsanor.android.woo.R;

public class BusinessProjectDetailInfoFragment extends Fragment {
    private static final String LOG_TAG = BusinessProjectDetailInfoFragment.class.getSimpleName();
    private Context mContext;
    private WebView mWvDetailInfo;
    /**
     * Placeholder HTML shown until setContent provides the real content.
     */
    private String mDetailInfo = "Loding";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        View v = inflater.inflate(R.layout.activity_main_webview, container, false);
        mContext = getActivity();
        
        initView(v);
        // Loads whatever mDetailInfo holds now, so a string set earlier, or the placeholder, is
        // what appears first.
        loadData(mWvDetailInfo);
        
        return v;
    }
    
    private void initView(View parentView) {
        mWvDetailInfo = (WebView) parentView.findViewById(R.id.wv_main);
        
        WebSettings settings = mWvDetailInfo.getSettings();
        settings.setLoadsImagesAutomatically(true);// 加载图片
        settings.setSupportZoom(false);// 不支持缩放
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
    }
    
    private void loadData(final WebView wv) {
        // Posting runs the load on the view's message queue rather than inside the current call.
        wv.post(new Runnable() {
            @Override
            public void run() {
                // A null base URL gives relative links and images in the content no base to
                // resolve against.
                wv.loadDataWithBaseURL(null, mDetailInfo, "text/html", "UTF-8", null);
            }
        });
    }
    
    /**
     * mWvDetailInfo is assigned only in onCreateView, so this must be called after the view exists
     * or loadData has no WebView to post to.
     */
    public void setContent(String content) {
        this.mDetailInfo = content;
        loadData(mWvDetailInfo);
    }
}
