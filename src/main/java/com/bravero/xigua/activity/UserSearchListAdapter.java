/*
 * Adapts the user search data manager to a list. The count and the items are read directly from
 * the manager's array, and item ids are positions. Row views come from the ItemViewProvider passed
 * to the base class.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.adapter.ListDataManager;

/**
 * 好友搜索的ListAdapter
 * 
 */
class UserSearchListAdapter extends BaseListAdapter {
	final UserSearchActivity activity;

	public UserSearchListAdapter(UserSearchActivity activity, ListDataManager dataManager, ItemViewProvider itemViewProvider) {
		super(dataManager, itemViewProvider);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return getDataManager().getArray().size();
	}

	@Override
	public Object getItem(int position) {
		return getDataManager().getArray().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, so an id changes whenever items shift, for example after a
		// refresh.
		return position;
	}
}
