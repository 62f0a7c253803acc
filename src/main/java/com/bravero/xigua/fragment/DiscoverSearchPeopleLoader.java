/*
 * A list data manager for DiscoverSearchPeople whose refresh and load-more requests do nothing, so
 * it never fetches data itself.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.LoadCallback;

class DiscoverSearchPeopleLoader extends ListDataManager {

	final DiscoverSearchPeople owner;

	public DiscoverSearchPeopleLoader(DiscoverSearchPeople owner,
			boolean isReverse) {
		super(isReverse);
		this.owner = owner;
	}

	@Override
	public void requestRefresh(LoadCallback callback, String loadUrl) {
	}

	@Override
	public void requestLoadMore(LoadCallback callback, String requestUrl) {
	}

}
