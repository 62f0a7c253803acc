/*
 * Grid adapter over the group share users held in the fragment's reply. It reads the list on every
 * call, so it follows the filtered list that ShareToGroupFragment assigns before creating it. Rows
 * use the send_group_user_list_item layout, and a UserViewHolder is kept in each view's tag.
 */
package com.bravero.xigua.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGUser;

/**
 * @description : 一次显示群的所有成员
 */
class GroupUserAdapter extends BaseAdapter {
    final ShareToGroupFragment fragment;

    GroupUserAdapter(ShareToGroupFragment fragment) {
        this.fragment = fragment;
    }

    public XGUser getUser(int position) {
        return fragment.reply.groupShareUsers.get(position);
    }

    @Override
    public int getCount() {
        return fragment.reply.groupShareUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        // A view is inflated only when none is recycled. A recycled view keeps its tagged holder,
        // so its child views are not looked up again.
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            convertView = inflater.inflate(R.layout.send_group_user_list_item, parent, false);
            holder = new UserViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (UserViewHolder) convertView.getTag();
        }
        XGUser user = getUser(position);
        holder.bind(user);
        return convertView;
    }
}
