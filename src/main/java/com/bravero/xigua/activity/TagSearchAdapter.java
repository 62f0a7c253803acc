/*
 * Backs the tag search list with its own copy of XGData items shown as three row kinds: users, a
 * header and a divider. getItemViewType picks the kind from each item's class. createView inflates
 * the matching layout once per new view. getView binds only user rows, through
 * UnregisteredFriendViewHolder, always marked as selected. setData replaces the whole list, and
 * the adapter must then be notified to redraw.
 */
package com.bravero.xigua.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.models.XGUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag Search Activity中的内容Adapter
 * 
 */
class TagSearchAdapter extends BaseAdapter {

	private ArrayList<XGData> data = new ArrayList<XGData>();
	final TagSearchActivity activity;

	TagSearchAdapter(TagSearchActivity activity) {
		this.activity = activity;
	}

	private View createView(ViewGroup group, int type) {
		View view = null;
		// Header and divider rows get fixed label text here, so reused views of those kinds need
		// no rebinding.
		if (type == 1) {
			view = LayoutInflater.from(activity).inflate(R.layout.tag_search_header_item, group, false);
			TextView label = (TextView) view.findViewById(R.id.header_label);
			label.setText(activity.getString(R.string.tag_search_other_tag));
			label.setTextColor(activity.getResources().getColor(R.color.text_primary));
		} else if (type == 2) {
			view = LayoutInflater.from(activity).inflate(R.layout.tag_search_divider_item, group, false);
			TextView label = (TextView) view.findViewById(R.id.header_label);
			label.setText(activity.getString(R.string.show_as_other_tag));
			label.setTextColor(activity.getResources().getColor(R.color.text_primary));
		} else if (type == 0) {
			view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.settings_honey_friend_item, group, false);
			// The holder is kept in the tag and fetched again by getView whenever this view is
			// recycled.
			UnregisteredFriendViewHolder viewHolder = new UnregisteredFriendViewHolder(this, view);
			view.setTag(viewHolder);
		}
		return view;
	}

	public ArrayList<XGData> getData() {
		return data;
	}

	public void setData(List<XGData> data) {
		// Copies the given items into the adapter's own list, so later changes to the caller's
		// list do not show until setData runs again.
		this.data.clear();
		this.data.addAll(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The three kinds match the values 0, 1 and 2 from getItemViewType; the list reuses a view
		// only for a row of the same kind.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Any item that is not a user, header or divider falls back to 0, the user row.
		int type = 0;
		Object item = getItem(position);
		if (item instanceof XGUser) {
			type = 0;
		} else if (item instanceof TagSearchHeaderItem) {
			type = 1;
		} else if (item instanceof TagSearchDividerItem) {
			type = 2;
		}

		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = convertView;
		if (view == null) {
			view = createView(parent, type);
		}
		if (type == 0) {
			UnregisteredFriendViewHolder viewHolder = (UnregisteredFriendViewHolder) view.getTag();
			XGData data = (XGData) getItem(position);
			// Only XGUnregisteredFriend items carry the image and alias the holder shows, so the
			// cast is guarded by this check.
			if (data instanceof XGUnregisteredFriend) {
				viewHolder.bind((XGUnregisteredFriend) data, true);
			}
		}

		return view;
	}

}
