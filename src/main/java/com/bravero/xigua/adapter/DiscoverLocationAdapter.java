/*
 * Shows one DiscoverLocationViewHolder row per XGLocation in the data manager. There is one view
 * type, so any recycled row can be reused directly. The count is zero when the manager's array is
 * null.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.holder.DiscoverLocationViewHolder;
import com.bravero.xigua.models.XGLocation;

public class DiscoverLocationAdapter extends BaseListAdapter {
	private Context context;
	
	public DiscoverLocationAdapter(Context context, ListDataManager dataManager) {
		super(dataManager, null);
		this.context = context;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getCount() {
        return dataManager.getArray() != null ? dataManager.getArray().size() : 0;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		XGLocation item = (XGLocation)dataManager.getArray().get(position);
		DiscoverLocationViewHolder holder;
		// Rows are created only here, so a recycled view always carries a
		// DiscoverLocationViewHolder tag.
		if (convertView == null) {
             holder = new DiscoverLocationViewHolder(context);
             convertView = holder.getWholeView();
             convertView.setTag(holder);
		} else {
             holder = (DiscoverLocationViewHolder) convertView.getTag();
		}
		holder.setLocation(item);
		return convertView;
	}
}
