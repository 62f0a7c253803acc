/*
 * Supplies row views for the user search list. Each row keeps a UserItemViewHolder in its tag.
 * getView takes the item at the position from the activity's list adapter data and binds either
 * the item itself or, for an XGFollowing, its user.
 */
package com.bravero.xigua.activity;

import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.XGUser;

/**
 * 好友搜索的adapter
 * 
 */
class UserSearchAdapter extends ItemViewProvider {
	final UserSearchActivity activity;

	UserSearchAdapter(UserSearchActivity activity) {
		this.activity = activity;
	}

	/**
	 * 生产ViewHolder的界面
	 */
	private View createView(ViewGroup group, int type) {
		// The type argument is not used; every row gets the same holder and layout.
		UserItemViewHolder viewHolder = new UserItemViewHolder(this);
		View view = viewHolder.getRootView();
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = convertView;
		if (view == null) {
			view = createView(parent, type);
		}
		UserItemViewHolder holder = (UserItemViewHolder) view.getTag();
		Object item = activity.adapter.getDataManager().getArray().get(position);
		// An XGUser is bound as it is, and an XGFollowing is bound through its user field.
		XGUser user = item instanceof XGFollowing ? ((XGFollowing) item).user : null;
		holder.bind(item instanceof XGUser ? (XGUser) item : user);
		return view;
	}

}
