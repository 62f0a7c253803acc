/*
 * Shows one DiscoverTalentPeopleViewHolder row per data item, with a single view type, and a zero
 * count when the array is null. Each bind passes the raw XGData to the holder and then calls
 * showContent. The listener is handed to a holder only when its row view is first created, so a
 * listener set after rows exist reaches only rows built later.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.holder.DiscoverTalentPeopleViewHolder;
import com.bravero.xigua.holder.DiscoverTalentPeopleViewHolder.DiscoverTalentPeopleViewHolderListener;
import com.bravero.xigua.models.XGData;

public class DiscoverTalentPeopleAdapter extends BaseListAdapter {
	private Context context;
	private FragmentBase fragment;
    private DiscoverTalentPeopleViewHolderListener listener;

	public DiscoverTalentPeopleAdapter(Context context, FragmentBase fragment, ListDataManager dataManager) {
		super(dataManager, null);
        this.context = context;
        this.fragment = fragment;
	}
	
	public void setListener(DiscoverTalentPeopleViewHolderListener listener) {
        this.listener = listener;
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
		DiscoverTalentPeopleViewHolder holder;
        if (convertView == null) {
             holder = new DiscoverTalentPeopleViewHolder(context, fragment);
             if (listener != null) holder.setDiscoverTalentPeopleViewHolderListener(listener);
             convertView = holder.getWholeView();
             convertView.setTag(holder);
        } else {
             holder = (DiscoverTalentPeopleViewHolder) convertView.getTag();
        }

        // The cast is only to XGData, so the holder receives whatever subtype the manager holds
        // and must handle it.
        holder.setData((XGData) dataManager.getArray().get(position));
        holder.showContent();
		return convertView;
	}
}
