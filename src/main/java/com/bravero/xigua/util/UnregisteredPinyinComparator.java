/*
 * Orders unregistered friends by their pinyin field, lowercased with the China locale and compared
 * character by character through String.compareTo; every element needs a non-null pinyin.
 */
package com.bravero.xigua.util;

import com.bravero.xigua.models.XGUnregisteredFriend;

import java.util.Comparator;
import java.util.Locale;

final class UnregisteredPinyinComparator implements Comparator<Object> {

	public int comparePinyin(XGUnregisteredFriend o1, XGUnregisteredFriend o2) {
		return o1.pinyin.toLowerCase(Locale.CHINA).compareTo(
				o2.pinyin.toLowerCase(Locale.CHINA));
	}

	@Override
	public int compare(Object o1, Object o2) {
		return comparePinyin((XGUnregisteredFriend) o1, (XGUnregisteredFriend) o2);
	}
}
