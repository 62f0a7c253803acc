/*
 * Base list manager for the tag screen. On completion it refreshes the tag adapter and list state,
 * or hides the list and shows the error state when the result is null. Its own requests do
 * nothing, so subclasses supply them.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class DiscoverSearchTagLoader extends ListDataManager {

	final DiscoverSearchTag owner;

	public DiscoverSearchTagLoader(DiscoverSearchTag owner, boolean isReverse) {
		super(isReverse);
		this.owner = owner;
	}

	@Override
	public void beforeLoadData() {
		super.beforeLoadData();
	}

	@Override
	public void loadDataDone(ArrayList<? extends XGData> datas) {
		if (datas != null) {
			owner.tagAdapter.notifyDataSetChanged();
			owner.updateListState();
		} else {
			owner.listView.setVisibility(View.GONE);
			owner.updateErrorState();
		}
	}

	@Override
	public void requestRefresh(LoadCallback callback, String loadUrl) {
	}

	@Override
	public void requestLoadMore(LoadCallback callback, String requestUrl) {
	}
}
