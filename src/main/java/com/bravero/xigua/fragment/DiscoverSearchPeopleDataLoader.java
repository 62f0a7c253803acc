/*
 * Drives the people search list for DiscoverSearchPeople. Each refresh or load-more sends a user
 * search built from the owner's keyword, page and page size, and a result loader feeds the reply
 * back. The completion hooks hide the loading view, refresh the adapter and put the owner in its
 * list, empty or error state.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.SearchApis;

import java.util.ArrayList;

class DiscoverSearchPeopleDataLoader extends ListDataManager {

	final DiscoverSearchPeople owner;

	public DiscoverSearchPeopleDataLoader(DiscoverSearchPeople owner,
			boolean isReverse) {
		super(isReverse);
		this.owner = owner;
	}

	@Override
	public void beforeLoadData() {
		super.beforeLoadData();
		owner.showLoading();
	}

	@Override
	public void loadDataDone(ArrayList<? extends XGData> datas) {
		owner.hideLoading();
		// A null list marks a failed or dropped reply, so the list is hidden and the error state
		// is shown.
		if (datas != null) {
			owner.userAdapter.notifyDataSetChanged();
			owner.updateEmptyState();
		} else {
			owner.listView.setVisibility(View.GONE);
			owner.updateErrorState();
		}
	}

	@Override
	public void requestRefresh(LoadCallback callback, String loadUrl) {
		// A refresh restarts at page 0. The result loader bumps page after each successful reply,
		// so a load-more continues from there.
		owner.page = 0;
		SearchApis.requestSearchUsers(new DiscoverSearchPeopleParam(owner),
				SearchApis.SearchUserFilter.ALL,
				new DiscoverSearchPeopleResultLoader(owner,
						ListLoadStyle.LOAD_DATA, callback));
	}

	@Override
	public void loadMoreDone(ArrayList<? extends XGData> datas) {
		super.loadMoreDone(datas);
		owner.listView.onRefreshComplete();
		owner.userAdapter.notifyDataSetChanged();
	}

	@Override
	public void requestLoadMore(LoadCallback callback, String requestUrl) {
		SearchApis.requestSearchUsers(new DiscoverSearchPeopleParam(owner),
				SearchApis.SearchUserFilter.ALL,
				new DiscoverSearchPeopleResultLoader(owner,
						ListLoadStyle.LOAD_DATA, callback));

	}

}
