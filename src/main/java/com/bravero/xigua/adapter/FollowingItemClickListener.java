/*
 * Receives the user whose following-list row or avatar was tapped.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGUser;

public interface FollowingItemClickListener {
	void onItemClick(XGUser user);
}
