/*
 * Declares a single callback that takes the new boolean check state.
 */
package com.zalsanor.android.woo.widget;

public interface WooOnChangedListener {
	
	public void WooOnChanged(boolean CheckState);
}
