/*
 * Declares a single no-argument callback for a tap-up event.
 */
package com.zalsanor.android.woo.widget.delslide;

public interface ListViewonSingleTapUpListenner {

	public void onSingleTapUp();//处理抬起事件
	
}
