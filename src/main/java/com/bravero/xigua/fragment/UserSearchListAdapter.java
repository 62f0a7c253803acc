/*
 * Search list adapter whose count and items come straight from the data manager's array. Each
 * position serves as its own item id.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.adapter.ListDataManager;

class UserSearchListAdapter extends BaseListAdapter {
	final UserSearchFragment host;

	public UserSearchListAdapter(UserSearchFragment userSearchFragment, ListDataManager listDataManager, ItemViewProvider itemViewProvider) {
		super(listDataManager, itemViewProvider);
		this.host = userSearchFragment;
	}

	@Override
	public int getCount() {
		return getDataManager().getArray().size();
	}

	@Override
	public Object getItem(int position) {
		return getDataManager().getArray().get(position);
	}

	/**
	 * Ids are positions, so a row's id changes when rows before it are added or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
}
