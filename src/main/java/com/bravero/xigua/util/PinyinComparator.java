/*
 * Orders users by nickname one character at a time, comparing the pinyin syllables of differing
 * characters instead of raw code units. Each syllable it finds is cached in the user's spelling
 * array, which CommonUtils.matchesSearch also fills and reads, so later comparisons and searches
 * reuse it. pinyinInitial maps a CJK ideograph (U+4E00 to U+9FA5) through pinyin4j, an ASCII
 * letter to its lowercase form, and any other character to "#".
 */
package com.bravero.xigua.util;

import com.bravero.xigua.models.XGUser;

import java.util.Comparator;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinComparator implements Comparator<Object> {

	public String getNickname(XGUser user) {
		return user == null ? null : user.nickname;
	}

	/**
	 * For a character with several readings, only the first reading that pinyin4j lists is used,
	 * tone digit included (for example "zhong1"); an ideograph with no reading also becomes "#".
	 */
	public static String pinyinInitial(char locChar) {
		String first = "";
		String str = Character.toString(locChar);
		if (str.matches("[\\u4E00-\\u9FA5]+")) {
			String[] temp = PinyinHelper.toHanyuPinyinStringArray(locChar);
			if (temp == null) {
				first = "#";
			} else {
				first = temp[0];
			}
		} else if (locChar >= 'a' && locChar <= 'z') {
			first = str;
		} else if (locChar >= 'A' && locChar <= 'Z') {
			first = str.toLowerCase(Locale.US);
		} else {
			first = "#";
		}
		return first;
	}

	public int compare(Object o1, Object o2) {
		return compareByNickname((XGUser) o1, (XGUser) o2);
	}

	/**
	 * A null name becomes empty. At the first pair of differing characters whose syllables also
	 * differ, the String order of the syllables decides, so 李 (li3) sorts before 张 (zhang1);
	 * homophones move on to the next character.
	 */
	public int compareByNickname(XGUser user1, XGUser user2) {
		assert (user1 != null);
		assert (user2 != null);
		String name1 = getNickname(user1);
		String name2 = getNickname(user2);
		if (name1 == null) {
			name1 = "";
		}
		if (name2 == null) {
			name2 = "";
		}

		String first1 = "";
		String first2 = "";
		int len = Math.min(name1.length(), name2.length());
		for (int i = 0; i < len; ++i) {
			char loc1 = name1.charAt(i);
			char loc2 = name2.charAt(i);

			if (Character.isSupplementaryCodePoint(loc1)
					|| Character.isSupplementaryCodePoint(loc2)) {
				++i;
			}

			if (loc1 != loc2) {
				if (Character.isSupplementaryCodePoint(loc1)
						|| Character.isSupplementaryCodePoint(loc2)) {
					return loc1 - loc2;
				} else {
					if (user1.spelling != null && user1.spelling[i] != null) {
						first1 = user1.spelling[i];
					} else {
						first1 = pinyinInitial(loc1);
						if (user1.spelling == null) {
							user1.spelling = new String[name1.length()];
						}
						user1.spelling[i] = first1;
					}
					
					if (user2.spelling != null && user2.spelling[i] != null) {
						first2 = user2.spelling[i];
					} else {
						first2 = pinyinInitial(loc2);
						if (user2.spelling == null) {
							user2.spelling = new String[name2.length()];
						}
						user2.spelling[i] = first2;
					}
					if (first1 == null || first2 == null) {
						return loc1 - loc2;
					}
					if (!first1.equals(first2)) {
						return first1.compareTo(first2);
					}
				}
			}
		}
		// If the shared part is equal, the longer name sorts later by the length difference; "ab"
		// against "abc" returns 2 - 3 = -1.
		if (name1.length() > len) {
			return name1.length() - len;
		}
		if (name2.length() > len) {
			return len - name2.length();
		}
		return 0;
	}

}
