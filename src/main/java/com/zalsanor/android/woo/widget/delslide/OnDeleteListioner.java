/*
 * Declares callbacks to delete an item by index or ask whether it may be deleted, plus a back
 * action.
 */
package com.zalsanor.android.woo.widget.delslide;

public interface OnDeleteListioner {
	/**点击删除时回调*/
	public void onDelete(int index);
	public boolean isCandelete(int index);//此item是否可以删除
	public void onBack() ;
}
