/*
 * Orders users by lowercased pinyin using String.compareTo; when called from sortUsersByPinyin it
 * only sees pinyin that is non-empty and starts with a letter.
 */
package com.bravero.xigua.util;

import com.bravero.xigua.models.XGUser;

import java.util.Comparator;
import java.util.Locale;

final class UserPinyinComparator implements Comparator<Object> {

	public int comparePinyin(XGUser o1, XGUser o2) {
		return o1.pinyin.toLowerCase(Locale.CHINA).compareTo(
				o2.pinyin.toLowerCase(Locale.CHINA));
	}

	@Override
	public int compare(Object o1, Object o2) {
		return comparePinyin((XGUser) o1, (XGUser) o2);
	}
}
