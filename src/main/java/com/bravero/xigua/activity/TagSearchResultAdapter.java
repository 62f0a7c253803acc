package com.bravero.xigua.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.XGUser;

/**
 * Builds rows of three view types: 0 for users, 1 for the recent header, 2 for the divider.
 */
class TagSearchResultAdapter extends ItemViewProvider {

    final TagSearchActivity activity;

    TagSearchResultAdapter(TagSearchActivity activity) {
        super();
        this.activity = activity;
    }

    private View createViewForType(ViewGroup viewgroup, int i)
    {
        View view = null;
        // Any type other than 0, 1 or 2 gives a null view.
        if (i == 1)
        {
            view = LayoutInflater.from(activity).inflate(2130903184, viewgroup, false);
            TextView textview = (TextView)view.findViewById(2131362367);
            textview.setText(activity.getString(2131231503));
            textview.setTextColor(activity.getResources().getColor(2131165189));
        } else
        if (i == 2)
        {
            view = LayoutInflater.from(activity).inflate(2130903186, viewgroup, false);
            TextView textview1 = (TextView)view.findViewById(2131362367);
            textview1.setText(activity.getString(2131231520));
            textview1.setTextColor(activity.getResources().getColor(2131165189));
        } else
        if (i == 0)
        {
            // The holder is saved as the view's tag so getView can bind recycled user rows again.
            TagSearchUserViewHolder holder = new TagSearchUserViewHolder(this);
            view = holder.getRootView();
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public int getItemViewType(int i)
    {
        // Items of any other class fall back to type 0 and are bound as users.
        int j = 0;
        Object obj = activity.peopleAdapter.getDataManager().getArray().get(i);
        if (obj instanceof XGUser)
        {
            j = 0;
        } else
        if (obj instanceof TagSearchHeaderItem)
        {
            j = 1;
        } else
        if (obj instanceof TagSearchDividerItem)
        {
            j = 2;
        }
        return j;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        int j = getItemViewType(i);

        XGUser xguser = null;

        // A recycled view is reused as it is, so it must be of the same type as this row.
        if (view == null)
        {
            view = createViewForType(viewgroup, j);
        }
        // Header and divider rows have fixed text, so they need no rebinding.
        if (j != 0)
        {
            return view;
        }
        TagSearchUserViewHolder holder = (TagSearchUserViewHolder)view.getTag();
        Object obj = activity.peopleAdapter.getDataManager().getArray().get(i);
        // Followings wrap a user, while XGUser items are bound directly.
        if (obj instanceof XGFollowing)
        {
            xguser = ((XGFollowing)obj).user;
        }
        if (obj instanceof XGUser)
        {
            xguser = (XGUser)obj;
        }
        holder.bindUser(xguser);
        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        // This must equal the number of distinct values getItemViewType returns.
        return 3;
    }
}
