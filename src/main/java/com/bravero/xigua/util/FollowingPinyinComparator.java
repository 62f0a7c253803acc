/*
 * Orders followings by their user's pinyin, lowercased with the China locale and compared
 * character by character through String.compareTo; a null pinyin on any element throws.
 */
package com.bravero.xigua.util;

import com.bravero.xigua.models.XGFollowing;

import java.util.Comparator;
import java.util.Locale;

final class FollowingPinyinComparator implements Comparator<Object> {

	public int comparePinyin(XGFollowing f1, XGFollowing f2) {
		return f1.user.pinyin.toLowerCase(Locale.CHINA).compareTo(
				f2.user.pinyin.toLowerCase(Locale.CHINA));
	}

	@Override
	public int compare(Object o1, Object o2) {
		return comparePinyin((XGFollowing) o1, (XGFollowing) o2);
	}
}
