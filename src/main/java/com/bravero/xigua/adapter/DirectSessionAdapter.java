/*
 * Shows XGDirectSession rows from the data manager's array, with a single view type. Each row is
 * drawn by a FriendItemViewHolder that builds its own view from the context. A new view is tagged
 * with its holder, so later getView calls reuse both the view and the holder.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.holder.FriendItemViewHolder;
import com.bravero.xigua.models.XGDirectSession;

public class DirectSessionAdapter extends BaseListAdapter {

    private Context context = null;

    public DirectSessionAdapter(Context context, ListDataManager listData) {
        super(listData, null);
        this.context = context;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Count and items come straight from the data manager's array instead of the base adapter's
     * versions.
     */
    public int getCount() {
        return getDataManager().getArray().size();
    }

    public Object getItem(int position) {
        return getDataManager().getArray().get(position);
    }

    /**
     * Every row's id is simply its current position.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FriendItemViewHolder holder;
        if (convertView == null) {
            holder = new FriendItemViewHolder(context);
            convertView = holder.getWholeView();
            convertView.setTag(holder);
        } else {
            holder = (FriendItemViewHolder) convertView.getTag();
        }
        // The row position is handed to the holder together with the session.
        holder.show((XGDirectSession) getDataManager().getArray().get(
                position), position);
        return convertView;
    }
}
