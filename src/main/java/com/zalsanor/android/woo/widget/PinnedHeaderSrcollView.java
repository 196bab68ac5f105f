/*
 * A scroll view that reports its vertical scroll offset to an optional listener, including while
 * the content keeps moving after the finger lifts. Each touch event reports getScrollY() at once.
 * On ACTION_UP a handler starts polling, first after 20 ms and then every 5 ms while the offset
 * keeps changing. lastScrollY is shared between touch handling and the poll.
 */
package com.zalsanor.android.woo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PinnedHeaderSrcollView extends ScrollView {
	private OnPinnedHeaderScrollListener onScrollListener;

	public PinnedHeaderSrcollView(Context context) {
		super(context);
	}

	public PinnedHeaderSrcollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderSrcollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnPinnedHeaderScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}
	
	@Override  
	public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollListener != null) {
			lastScrollY = getScrollY();
			onScrollListener.onScroll(lastScrollY);
	    }

	    switch (ev.getAction()) {
	    	case MotionEvent.ACTION_UP:{
	    		handler.sendMessageDelayed(handler.obtainMessage(), 20);
	    		break;
	    	}
	    }
	    return super.onTouchEvent(ev);
	}
	
	private int lastScrollY ;
	
	// Keeps polling the scroll position after the finger lifts until it stops changing
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int scrollY = getScrollY();
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			// This runs on every poll, including the last one where the offset matched
			// lastScrollY, so the listener always ends on the resting position.
			if (onScrollListener != null) {
				onScrollListener.onScroll(scrollY);
		    }
	    };
	};
	
	public interface OnPinnedHeaderScrollListener {
		void onScroll(int scrollY);
	};
}
