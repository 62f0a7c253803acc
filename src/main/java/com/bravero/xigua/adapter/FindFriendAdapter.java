/*
 * ListView adapter for the find-friend list with a single row type. Each row is built by
 * FindFriendItemViewHolder, which is stored in the row's tag for reuse. The adapter registers
 * itself as the holder's follow listener, so a follow action redraws the whole list.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.holder.DiscoverUserHeaderViewHolder;
import com.bravero.xigua.holder.FindFriendItemViewHolder;

public class FindFriendAdapter extends BaseListAdapter implements
        DiscoverUserHeaderViewHolder.AddFollowListener {

    private Context context;
    private FragmentBase fragment;

    public FindFriendAdapter(Context context,
            FragmentBase fragment, ListDataManager dataManager) {
        super(dataManager, null);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null array yields 0 rows, so getView is not asked for positions while the data manager
        // has no list.
        return dataManager.getArray() != null ? dataManager.getArray().size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FindFriendItemViewHolder holder = null;
        View view = convertView;
        // A new row creates its holder and hooks the follow callback once; recycled rows get their
        // holder back from the tag and are only rebound to new data.
        if (view == null) {
            holder = new FindFriendItemViewHolder(context, fragment);
            view = holder.getWholeView();
            holder.setAddFollowListener(this);
            view.setTag(holder);
        } else {
            holder = (FindFriendItemViewHolder) view.getTag();
        }
        holder.setData(dataManager.getArray().get(position));
        holder.showContent();
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onAddFollow() {
        // A follow change on any row redraws every visible row, not just the one that was tapped.
        notifyDataSetChanged();
    }
}
