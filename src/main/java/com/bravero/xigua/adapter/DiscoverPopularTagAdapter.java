/*
 * Shows one DiscoverPopularTagViewHolder row per XGHotTag with a single view type. Each holder is
 * created once per row view and kept in its tag, then given the current tag on every bind.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.holder.DiscoverPopularTagViewHolder;
import com.bravero.xigua.models.XGHotTag;

public class DiscoverPopularTagAdapter extends BaseListAdapter {
	private Context context = null;
	private FragmentBase fragment;

	public DiscoverPopularTagAdapter(Context context, FragmentBase fragment, ListDataManager dataManager) {
		super(dataManager, null);
		this.context = context;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// Reads the array without a null check, so the manager must hold a non-null list.
		return getDataManager().getArray().size();
	}

	@Override
	public Object getItem(int position) {
		return getDataManager().getArray().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscoverPopularTagViewHolder holder;
		if (convertView == null) {
			holder = new DiscoverPopularTagViewHolder(context, fragment);
			convertView = holder.getWholeView();
			convertView.setTag(holder);
		} else {
			holder = (DiscoverPopularTagViewHolder) convertView.getTag();
		}
		holder.showContent((XGHotTag) getDataManager().getArray().get(position));
		return convertView;
	}
		
}
