/*
 * Lists XGRecommendation rows through DiscoverUserItemViewHolder and registers itself as the
 * follow listener of each holder it creates. When a holder reports a follow through onAddFollow,
 * the whole list is redrawn, so each visible row binds its recommendation again.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.holder.DiscoverUserHeaderViewHolder;
import com.bravero.xigua.holder.DiscoverUserItemViewHolder;
import com.bravero.xigua.models.XGRecommendation;

public class DiscoverUserAdapter extends BaseListAdapter implements DiscoverUserHeaderViewHolder.AddFollowListener {
    private Context context = null;
    private FragmentBase fragment;

    public DiscoverUserAdapter(Context context, FragmentBase fragment, ListDataManager dataManager) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscoverUserItemViewHolder holder;
        if (convertView == null) {
            holder = new DiscoverUserItemViewHolder(context, fragment);
            // Set once at creation; a recycled holder keeps this adapter as its listener.
            holder.setAddFollowListener(this);
            convertView = holder.getWholeView();
            convertView.setTag(holder);
        } else {
            holder = (DiscoverUserItemViewHolder) convertView.getTag();
        }
        holder.showContent((XGRecommendation) getDataManager().getArray().get(position));
        return convertView;
    }

    @Override
    public void onAddFollow() {
        // Redrawing calls getView for the visible rows, which runs showContent again with current
        // data.
        this.notifyDataSetChanged();
    }
}
