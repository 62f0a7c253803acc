/*
 * Builds row views for TagSearchActivity's people list, which mixes users, a section header and a
 * divider. getItemViewType classifies the entry at a position as 0, 1 or 2, and createViewForType
 * inflates the matching layout only when no view is recycled. getView reuses that view and binds a
 * user only on type 0 rows, through the holder stored in the view's tag.
 */
package com.bravero.xigua.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.XGUser;

class TagSearchResultAdapter extends ItemViewProvider {

    final TagSearchActivity activity;

    TagSearchResultAdapter(TagSearchActivity activity) {
        super();
        this.activity = activity;
    }

    private View createViewForType(ViewGroup parent, int type)
    {
        View view = null;
        // Header and divider rows get their label and colour here, at creation, and getView never
        // rebinds them.
        if (type == 1)
        {
            view = LayoutInflater.from(activity).inflate(2130903184, parent, false);
            TextView textview = (TextView)view.findViewById(2131362367);
            textview.setText(activity.getString(2131231503));
            textview.setTextColor(activity.getResources().getColor(2131165189));
        } else
        if (type == 2)
        {
            view = LayoutInflater.from(activity).inflate(2130903186, parent, false);
            TextView textview = (TextView)view.findViewById(2131362367);
            textview.setText(activity.getString(2131231520));
            textview.setTextColor(activity.getResources().getColor(2131165189));
        } else
        if (type == 0)
        {
            TagSearchUserViewHolder holder = new TagSearchUserViewHolder(this);
            view = holder.getRootView();
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Any entry that is neither a header nor a divider, such as an XGFollowing, falls to type
        // 0 and gets a user row.
        int type = 0;
        Object item = activity.peopleAdapter.getDataManager().getArray().get(position);
        if (item instanceof XGUser)
        {
            type = 0;
        } else
        if (item instanceof TagSearchHeaderItem)
        {
            type = 1;
        } else
        if (item instanceof TagSearchDividerItem)
        {
            type = 2;
        }
        return type;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        int type = getItemViewType(position);

        XGUser user = null;

        // A recycled view is reused as it is; it matches because the framework recycles views per
        // item view type.
        if (view == null)
        {
            view = createViewForType(parent, type);
        }
        if (type != 0)
        {
            return view;
        }
        TagSearchUserViewHolder holder = (TagSearchUserViewHolder)view.getTag();
        Object item = activity.peopleAdapter.getDataManager().getArray().get(position);
        // A following is unwrapped to its user; a plain XGUser is bound directly.
        if (item instanceof XGFollowing)
        {
            user = ((XGFollowing)item).user;
        }
        if (item instanceof XGUser)
        {
            user = (XGUser)item;
        }
        holder.bindUser(user);
        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must cover the three types 0 to 2 that getItemViewType returns.
        return 3;
    }
}
