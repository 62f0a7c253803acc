/*
 * Runs paged user searches for the search screen. Each request builds its parameters from this
 * loader's page, its page size and the host keyword, and each successful response advances the
 * page. When the fragment's static searchCounter no longer matches this loader's id, refresh
 * results skip the screen update, so only the latest search changes what is shown.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.SearchApis;

import java.util.ArrayList;

class UserSearchLoader extends ListDataManager {
	final UserSearchFragment host;
	/**
	 * Sent as the count per page through UserSearchParam.
	 */
	int pageSize = 20;
	/**
	 * Starts at 0 and is incremented by UserSearchCallback after each successful page.
	 */
	int page;
	/**
	 * The fragment's search counter when this loader was made, compared again in refreshDone.
	 */
	private int requestId = 0;

	public UserSearchLoader(UserSearchFragment userSearchFragment, boolean isReverse, int searchCounter) {
		super(isReverse);
		this.host = userSearchFragment;
		this.requestId = searchCounter;
	}

	@Override
	protected void beforeRefresh() {
		super.beforeRefresh();
		// While the host has no adapter yet, only the base step runs.
		if (host.adapter != null) {
			host.adapter.clearItems();
			host.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void loadMoreDone(ArrayList<? extends XGData> result) {
		super.loadMoreDone(result);
		if (host.adapter.isEmpty()) {
			host.refreshEmptyView();
		} else {
			host.updateTagVisibility();
			host.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void refreshDone(ArrayList<? extends XGData> tempData) {
		// The base step runs even for an outdated search; only the screen update below is skipped.
		super.refreshDone(tempData);
		// results of an outdated search are not shown
		if (host.isDetached() || UserSearchFragment.searchCounter != requestId) {
			return;
		}
		if (host.adapter.isEmpty()) {
			host.refreshEmptyView();
		} else {
			host.updateTagVisibility();
		}
		host.adapter.notifyDataSetChanged();
	}

	/**
	 * Sent with LOAD_DATA style, not LOAD_MORE; the page number in UserSearchParam is what moves
	 * the search forward.
	 */
	@Override
	public void requestLoadMore(LoadCallback callback, String query) {
		SearchApis.requestSearchUsers(new UserSearchParam(this), new UserSearchCallback(this, ListLoadStyle.LOAD_DATA, callback));
	}

	@Override
	public void requestRefresh(LoadCallback callback, String query) {
		SearchApis.requestSearchUsers(new UserSearchParam(this), new UserSearchCallback(this, ListLoadStyle.REFRESH, callback));
	}
}
