/*
 * Lists users for selection from a data manager whose items are XGLike records. getItem unwraps
 * each record to its XGUser, so callers see users rather than likes. Rows are inflated once,
 * tagged with a SelectFriendUserItemHolder, and refilled on each getView.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.R;
import com.bravero.xigua.holder.SelectFriendUserItemHolder;
import com.bravero.xigua.models.XGLike;
import com.bravero.xigua.models.XGUser;

public class SelectFriendAdapter extends BaseListAdapter {

    private Context context;

    public SelectFriendAdapter(ListDataManager listData, Context context) {
        super(listData, null);
        this.context = context;
    }

    public XGUser getUser(int position) {
        // Each item must be an XGLike, or the cast fails.
        return ((XGLike) super.getItem(position)).user;
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectFriendUserItemHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching to it, so the row's root layout
            // parameters apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_select_friend, parent, false);
            holder = new SelectFriendUserItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SelectFriendUserItemHolder) convertView.getTag();
        }
        holder.show(getUser(position), true, false);
        return convertView;
    }

}
