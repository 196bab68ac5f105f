/*
 * Sorts Woyou items by their getAlphabetOfName key and uses String.compareTo for keys other than
 * the two markers.
 */
package com.zalsanor.android.woo.util;

import com.zalsanor.android.woo.bean.Woyou;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Woyou> {

	// "@" 排在最前，"#" 排在最后，其余按首字母排序
	@Override
	public int compare(Woyou o1, Woyou o2) {
		
		// Equal keys tie first, so two "@" entries don't each sort first; a null key throws.
		if (o1.getAlphabetOfName().equals(o2.getAlphabetOfName())) {
			return 0;
		}
		if (o1.getAlphabetOfName().equals("@") || o2.getAlphabetOfName().equals("#")) {
			return -1;
		} else if (o1.getAlphabetOfName().equals("#") || o2.getAlphabetOfName().equals("@")) {
			return 1;
		} else {
			return o1.getAlphabetOfName().compareTo(o2.getAlphabetOfName());
		}

	}
}
