/*
 * Builds rows for the user search list. It reuses or creates a row whose holder sits in the view's
 * tag, reads the entry at the index from the host's data manager, and binds the user it holds.
 */
package com.bravero.xigua.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.XGUser;

class UserSearchItemAdapter extends ItemViewProvider {
	final UserSearchFragment host;

	UserSearchItemAdapter(UserSearchFragment userSearchFragment) {
		this.host = userSearchFragment;
	}

	/**
	 * Each new row gets its holder as its tag, which the cast in getView relies on for recycled
	 * rows too.
	 */
	private View createItemView(ViewGroup parent, int itemType) {
		UserSearchItemHolder holder = new UserSearchItemHolder(this);
		View view = holder.getView();
		view.setTag(holder);
		return view;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		int type = getItemViewType(index);
		if (convertView == null) {
			convertView = createItemView(parent, type);
		}

		UserSearchItemHolder holder = (UserSearchItemHolder) convertView.getTag();
		// Reads from the data manager's array directly, so the index must be within its current
		// size.
		Object entity = host.adapter.getDataManager().getArray().get(index);
		XGUser user = null;
		if(entity instanceof XGFollowing){
			user = ((XGFollowing)entity).user;
		}
		// Entries may be users or following records; a following record is unwrapped to its user,
		// and a user entry is bound directly.
		holder.bindUser(entity instanceof XGUser ? (XGUser)entity : user);
		return convertView;
	}
}
