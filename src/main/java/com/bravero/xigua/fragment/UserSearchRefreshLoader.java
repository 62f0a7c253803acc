/*
 * List data manager for the search screen whose load-more and refresh request hooks are empty, so
 * calling them starts no request.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.LoadCallback;

class UserSearchRefreshLoader extends ListDataManager {

	final UserSearchFragment host;

	public UserSearchRefreshLoader(UserSearchFragment userSearchFragment, boolean isReverse) {
		super(isReverse);
		this.host = userSearchFragment;
	}

	@Override
	public void requestLoadMore(LoadCallback callback, String queryKey) {
	}

	@Override
	public void requestRefresh(LoadCallback callback, String query) {
	}
}
