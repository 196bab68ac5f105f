/*
 * Shows Woyou entries grouped by the first character of getAlphabetOfName, with a letter header
 * and divider above the first row of each group. A section number here is the char code of that
 * first character. getView compares a row's position with the first position holding its section
 * to decide whether to show the header. Headers only group correctly when the list arrives sorted
 * so that equal first characters are next to each other; updateListView swaps in a new list and
 * refreshes.
 */
package com.zalsanor.android.woo.function.woyou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.widget.CircleImageView;
import com.zalsanor.android.woo.bean.Woyou;
import com.zalsanor.android.woo.util.image_cache.ImageUtils;

import java.util.List;

public class WoyouSortAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Every entry needs a non-empty getAlphabetOfName, since the section methods read its
	 * character at index 0.
	 */
	private List<Woyou> mWoyouList = null;
	private Context mContext;

	public WoyouSortAdapter(Context mContext, List<Woyou> list) {
		this.mContext = mContext;
		this.mWoyouList = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<Woyou> list) {
		// The new list reference replaces the old one, and notifyDataSetChanged makes the ListView
		// ask for its count and rows again.
		this.mWoyouList = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.mWoyouList.size();
	}

	public Woyou getItem(int position) {
		return mWoyouList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		final Woyou mContent = mWoyouList.get(position);
		ViewHolder viewHolder = null;
		// Rows are inflated and looked up once; recycled views reuse the holder stored in the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.woyou_list_item, null);
			viewHolder.ivAvatar = (CircleImageView) view
					.findViewById(R.id.iv_woyou_item_avatar);
			viewHolder.tvAlphabet = (TextView) view
					.findViewById(R.id.tv_woyou_item_alphabet);
			viewHolder.tvNickname = (TextView) view
					.findViewById(R.id.tv_woyou_item_nickname);
			viewHolder.vAlphabetDivision = view
					.findViewById(R.id.v_woyou_item_alphabet_division);
			viewHolder.btnAttention = (Button) view
					.findViewById(R.id.btn_woyou_item_attention);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// For example, an alphabet value of "B" gives section 66.
		int section = getSectionForPosition(position);

		// With alphabets A, B, B the rows at 0 and 1 show headers, while row 2 hides its header
		// because getPositionForSection(66) returns 1; the GONE branch is needed because a
		// recycled row may still show a header.
		if (position == getPositionForSection(section)) {
			viewHolder.tvAlphabet.setVisibility(View.VISIBLE);
			viewHolder.vAlphabetDivision.setVisibility(View.VISIBLE);
			viewHolder.tvAlphabet.setText(mContent.getAlphabetOfName());
		} else {
			viewHolder.tvAlphabet.setVisibility(View.GONE);
			viewHolder.vAlphabetDivision.setVisibility(View.GONE);
		}

		viewHolder.tvNickname.setText(this.mWoyouList.get(position)
				.getNickname());
		/**
		 * 头像处理
		 */
		if (!TextUtils.isEmpty(this.mWoyouList.get(position).getMemberAvatar())) {
			// An empty avatar value shows the default drawable, which also clears an image left in
			// a recycled view.
			String avatarURL = ImageUtils.getMemberAvatarURL(mWoyouList.get(position).getMemberAvatar());
			ImageLoader.getInstance().displayImage(avatarURL, viewHolder.ivAvatar);
		} else {
			viewHolder.ivAvatar
					.setImageResource(R.drawable.iv_member_avatar_default);
		}
		return view;

	}

	final static class ViewHolder {
		TextView tvAlphabet;
		CircleImageView ivAvatar;
		TextView tvNickname;
		View vAlphabetDivision;
		public Button btnAttention;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the raw char code without changing case, so "b" gives 98 while the lookup below
		// upper-cases before it compares.
		return mWoyouList.get(position).getAlphabetOfName().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// A linear scan from the top, so it returns the earliest match, or -1 when no entry starts
		// with that code; getView runs it once per bound row.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mWoyouList.get(i).getAlphabetOfName();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		// Trims, takes the first character and upper-cases it, then keeps it only if it matches A
		// to Z: " bob" gives "B" and "3x" gives "#"; a string that is empty after trimming throws
		// from substring.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
