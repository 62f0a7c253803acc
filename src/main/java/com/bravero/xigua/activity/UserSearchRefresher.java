/*
 * Loads user search results page by page for UserSearchActivity. Both refresh and load-more send a
 * search with the current keyword, page and page size, using a response delegate that advances the
 * page on each successful reply. Before a refresh the activity's list is cleared. After results
 * arrive, the activity updates its empty state and the list is redrawn. A refresh updates the
 * screen only when its mode equals the activity's current search sequence.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.SearchApis;

import java.util.ArrayList;

/**
 * 用户搜索的列表数据管理
 * 
 */
class UserSearchRefresher extends ListDataManager {
	final UserSearchActivity activity;
	/**
	 * The number of results requested per page, sent as the search's count.
	 */
	int pageSize = 20;
	int page;
	private int mode = 0;

	public UserSearchRefresher(UserSearchActivity activity, boolean canLoadMore) {
		this(activity, canLoadMore, 0);
	}

	public UserSearchRefresher(UserSearchActivity activity, boolean canLoadMore, int mode) {
		super(canLoadMore);
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	protected void beforeRefresh() {
		super.beforeRefresh();

		// The null check lets a refresh run before the activity has created its adapter.
		if (activity.adapter != null) {
			activity.adapter.clearItems();
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void loadMoreDone(ArrayList<? extends XGData> data) {
		super.loadMoreDone(data);
		// An empty list after load-more shows the empty state; otherwise the type-specific state
		// is set and the list is redrawn.
		if (activity.adapter.isEmpty()) {
			activity.updateEmptyState();
		} else {
			activity.updateEmptyForType();
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void refreshDone(ArrayList<? extends XGData> data) {
		super.refreshDone(data);
		// A refresh whose mode differs from the sequence finishes without touching the screen; for
		// example, mode 1 against sequence 2 updates nothing.
		if (mode == UserSearchActivity.searchSequence) {

			if (activity.adapter.isEmpty()) {
				activity.updateEmptyState();
			} else {
				activity.updateEmptyForType();
			}
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void requestLoadMore(LoadCallback callback, String url) {
		UserSearchParam discoveryParam = new UserSearchParam(this);
		UserSearchResponseDelegate handler = new UserSearchResponseDelegate(this, ListLoadStyle.LOAD_DATA, callback);
		// The url argument is ignored; the request is built from the paging state alone.
		SearchApis.requestSearchUsers(discoveryParam, handler);
	}

	@Override
	public void requestRefresh(LoadCallback callback, String url) {
		UserSearchParam discoveryParam = new UserSearchParam(this);
		UserSearchResponseDelegate handler = new UserSearchResponseDelegate(this, ListLoadStyle.REFRESH, callback);
		SearchApis.requestSearchUsers(discoveryParam, handler);
	}

}
