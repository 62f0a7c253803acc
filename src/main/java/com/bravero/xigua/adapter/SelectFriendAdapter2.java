/*
 * ListView adapter for a friend picker with pinned section headers. Each row's type comes from its
 * item's class: a String is a pinned header, an XGUser a selectable user and a StringBuilder a
 * clickable divider. Anything else, StringBuffer included, becomes an empty divider. Clicking a
 * user row flips that user's isChecked flag, rebinds the list and notifies the
 * SelectFriendListener. Clicking a StringBuilder divider's text calls onMoreClicked.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PinnedSectionListView.PinnedSectionListAdapter;
import com.bravero.xigua.R;
import com.bravero.xigua.holder.SelectFriendUserItemHolder;
import com.bravero.xigua.models.XGUser;

import java.util.List;

public class SelectFriendAdapter2 extends BaseAdapter implements View.OnClickListener, PinnedSectionListAdapter {

    private Context context;
    /**
     * Mixed list of String, XGUser, StringBuilder and other objects, stored by reference, so the
     * caller's changes show after notifyDataSetChanged.
     */
    private List<Object> items;
    private SelectFriendListener listener;

    public SelectFriendAdapter2(Context context, List<Object> items, SelectFriendListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions give null, which falls through to type 3.
        Object item = getItem(position);
        if (item instanceof String) {
            return 0;
        } else if (item instanceof XGUser) {
            return 1;
        } else if (item instanceof StringBuilder) {
            return 2;
        } else if (item instanceof StringBuffer) {
            return 3;
        }
        return 3;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover types 0 through 3 returned above, because ListView recycles views by type.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        // Views are inflated only when there is nothing to recycle; ListView recycles by view
        // type, so a reused convertView already holds the matching holder.
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_select_friend_sign_item, parent, false);
                TextViewHolder holder = new TextViewHolder(convertView);
                convertView.setTag(holder);
            } else if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_select_friend_item2, parent, false);
                SelectFriendUserItemHolder holder = new SelectFriendUserItemHolder(convertView);
                // The whole row is clickable; onClick finds the holder in the row's tag.
                convertView.setOnClickListener(this);
                convertView.setTag(holder);
            } else if (type == 2){
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_select_friend_divider_item, parent, false);
                TagTextViewHolder holder = new TagTextViewHolder(convertView);
                // Only StringBuilder dividers get a click listener; bindText stores the text in
                // the view's tag, which onClick reads as a String to call onMoreClicked.
                holder.textView.setOnClickListener(this);
                convertView.setTag(holder);
            } else if (type == 3) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_select_friend_divider_item_empty, parent, false);
                TagTextViewHolder holder = new TagTextViewHolder(convertView);
                convertView.setTag(holder);
            }
        }

        if (type == 0) {
            TextViewHolder holder = (TextViewHolder) convertView.getTag();
            holder.bindText(getItem(position).toString());
        } else if (type == 1) {
            SelectFriendUserItemHolder holder = (SelectFriendUserItemHolder) convertView.getTag();
            // A user row directly followed by a header hides its divider. Example: in [header,
            // userA, userB, header2], userB at position 2 has a header at 3, so show receives
            // false as its second argument.
            boolean hideDivider = getItemViewType(position) == 1 && position + 1 < getCount() && getItemViewType(position + 1) == 0;
            holder.show((XGUser) getItem(position), !hideDivider, true);
        } else if (type == 2 || type == 3) {
            TagTextViewHolder holder = (TagTextViewHolder) convertView.getTag();
            holder.bindText(getItem(position).toString());
        }
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only String headers stay pinned.
        return viewType == 0;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof String && listener != null) {
            listener.onMoreClicked();
        } else if (tag instanceof SelectFriendUserItemHolder) {
            SelectFriendUserItemHolder holder = (SelectFriendUserItemHolder) tag;
            // The user is read from the userItem view's tag rather than from the position, so that
            // tag must be set when the row is bound.
            XGUser user = (XGUser) holder.userItem.getTag();
            // The toggle runs before the listener call, so the listener sees the new isChecked
            // value.
            toggleUserChecked(holder, user);
            if (listener != null) {
                listener.onUserSelected(user);
            }
        }
    }

    /**
     * Flips isChecked on the XGUser object held in the items list and rebinds every row through
     * notifyDataSetChanged.
     */
    public void toggleUserChecked(SelectFriendUserItemHolder holder, XGUser user) {
        user.isChecked = !user.isChecked;
        notifyDataSetChanged();
    }
}
