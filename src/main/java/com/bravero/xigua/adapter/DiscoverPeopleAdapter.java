/*
 * Shows one DiscoverPeopleViewHolder row per XGUserWithSubjects and alternates two view types by
 * position parity. Each holder is built with its type, so the list recycles a row only into a
 * position of the same parity. The optional listener is attached only when a row is first created,
 * so it reaches only rows built after it is set.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.holder.DiscoverPeopleViewHolder;
import com.bravero.xigua.holder.DiscoverPeopleViewHolder.DiscoverPeopleViewHolderListener;
import com.bravero.xigua.models.XGUserWithSubjects;

public class DiscoverPeopleAdapter extends BaseListAdapter {
	private Context context;
	private FragmentBase fragment;
	private DiscoverPeopleViewHolderListener listener;

	public void setViewHolderListener(DiscoverPeopleViewHolderListener listener) {
		this.listener = listener;
	}

	public DiscoverPeopleAdapter(ListDataManager dataManager, Context context, FragmentBase fragment) {
		super(dataManager, null);
		this.context = context;
		this.fragment = fragment;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Even positions get type 0 and odd positions type 1; for example, position 5 gets type 1.
		return position % 2 == 0 ? 0 : 1;
	}

	@Override
	public int getCount() {
		return dataManager.getArray() != null ? dataManager.getArray().size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemType = getItemViewType(position);
		DiscoverPeopleViewHolder holder;
		if (convertView == null) {
			holder = new DiscoverPeopleViewHolder(context, fragment, itemType);
			if (listener != null) holder.setViewHolderListener(listener);
			convertView = holder.getWholeView();
			convertView.setTag(holder);
		} else {
			holder = (DiscoverPeopleViewHolder) convertView.getTag();
		}
		// Data is set before showContent on every bind, including recycled rows.
		holder.setData((XGUserWithSubjects) dataManager.getArray().get(position));
		holder.showContent();
		return convertView;
	}

}
