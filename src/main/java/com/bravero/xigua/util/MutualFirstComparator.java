/*
 * Ranks a following whose user follows back ahead of one that does not and returns 0 for any other
 * pair, so a stable sort keeps the original order within each group.
 */
package com.bravero.xigua.util;

import com.bravero.xigua.models.XGFollowing;

import java.util.Comparator;

final class MutualFirstComparator implements Comparator<Object> {

	public int compareMutualFollow(XGFollowing f1, XGFollowing f2) {
		boolean m1 = f1.user.isFollowedEachOther();
		boolean m2 = f2.user.isFollowedEachOther();

		if (m1 && !m2) {
			return -1;
		} else if (!m1 && m2) {
			return 1;
		}
		return 0;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareMutualFollow((XGFollowing) o1, (XGFollowing) o2);
	}
}
