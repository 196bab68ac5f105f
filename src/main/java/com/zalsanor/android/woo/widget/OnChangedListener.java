/*
 * Declares one callback that receives the boolean check state on change.
 */
package com.zalsanor.android.woo.widget;

public interface OnChangedListener {
    public void OnChanged(boolean CheckState);
}
