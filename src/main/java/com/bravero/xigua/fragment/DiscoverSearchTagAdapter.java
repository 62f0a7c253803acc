/*
 * Adapts the tag data manager's array to list rows and always binds each row with its divider
 * shown. Each row keeps its DiscoverSearchTagViewHolder in the view's tag for reuse.
 */
package com.bravero.xigua.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.models.XGData;

class DiscoverSearchTagAdapter extends BaseListAdapter {

	final DiscoverSearchTag owner;

	public DiscoverSearchTagAdapter(DiscoverSearchTag owner,
			ListDataManager dataManager) {
		super(dataManager, null);
		this.owner = owner;
	}

	@Override
	public int getCount() {
		// A null array counts as zero rows instead of failing.
		return (this.dataManager.getArray() != null) ? this.dataManager
				.getArray().size() : 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DiscoverSearchTagViewHolder holder;
		// A new row creates a holder and stores it as the view's tag. A recycled row fetches its
		// holder back, so the view is inflated only once.
		if (view == null) {
			holder = new DiscoverSearchTagViewHolder(owner);
			view = holder.getView();
			view.setTag(holder);
		} else {
			holder = (DiscoverSearchTagViewHolder) view.getTag();
		}
		holder.bindData((XGData) this.dataManager.getArray().get(position),
				true);
		return view;
	}

}
