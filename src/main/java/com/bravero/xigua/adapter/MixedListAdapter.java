/*
 * Renders a list of mixed items from a ListDataManager: users, titles, placeholders, section
 * headers, pinned headers, dividers and empty states. PinnedSectionListView keeps the pinned
 * header type in view. The adapter passes no item delegate and picks each row's type from the
 * item's class. Only user and section rows have holders and get rebound, the other rows are static
 * layouts, and only user rows are enabled for clicks.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PinnedSectionListView.PinnedSectionListAdapter;
import com.bravero.xigua.R;
import com.bravero.xigua.models.XGUser;

public class MixedListAdapter extends BaseListAdapter implements
        PinnedSectionListAdapter {

    /**
     * Type values run from 0 to 6 and must stay below VIEW_TYPE_COUNT, because ListView uses them
     * as indexes into its recycle pools.
     */
    private static final int VIEW_TYPE_USER = 0;
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_PLACE_HOLDER = 2;
    private static final int VIEW_TYPE_SECTION = 3;
    private static final int VIEW_TYPE_PINNED_SECTION = 4;
    private static final int VIEW_TYPE_DIVIDER = 5;
    private static final int VIEW_TYPE_EMPTY_STATE = 6;
    private static final int VIEW_TYPE_COUNT = 7;

    private Context context;

    public MixedListAdapter(ListDataManager listDataManager, Context context) {
        super(listDataManager, null);
        this.context = context;
    }

    /**
     * Updates a visible user row's selected state from its bound user without a full rebind, and
     * ignores other rows.
     */
    public void refreshViewSelection(View convertView) {
        Object tag = convertView.getTag();
        if (tag != null && tag instanceof UserItemHolder) {
            UserItemHolder holder = (UserItemHolder) tag;
            holder.refreshSelected();
        }
    }

    /**
     * Only user and section rows get a holder tag, since only they are bound in getView.
     */
    private View createView(ViewGroup parent, int type) {
        View convertView = null;
        if (type == VIEW_TYPE_TITLE) {
            convertView = LayoutInflater.from(context).inflate(R.layout.title_view, parent, false);
        } else if (type == VIEW_TYPE_PLACE_HOLDER) {
            convertView = LayoutInflater.from(context).inflate(R.layout.placeholder_list_item, parent, false);
        } else if (type == VIEW_TYPE_USER) {
            convertView = LayoutInflater.from(context).inflate(R.layout.top_talent_list_item, parent, false);
            UserItemHolder holder = new UserItemHolder(convertView);
            convertView.setTag(holder);
        } else if (type == VIEW_TYPE_SECTION) {
            convertView = LayoutInflater.from(context).inflate(R.layout.section_divider, parent, false);
            TextItemHolder holder = new TextItemHolder(convertView);
            convertView.setTag(holder);
        } else if (type == VIEW_TYPE_PINNED_SECTION) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pinned_section_list_item, parent, false);
        } else if (type == VIEW_TYPE_DIVIDER) {
            convertView = LayoutInflater.from(context).inflate(R.layout.divider, parent, false);
        } else if (type == VIEW_TYPE_EMPTY_STATE) {
            convertView = LayoutInflater.from(context).inflate(R.layout.empty_state_list_item, parent, false);
        }
        return convertView;
    }

    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Any unlisted class, or the null returned for an out-of-range position, falls back to the
        // placeholder type.
        int type = VIEW_TYPE_PLACE_HOLDER;
        if (item instanceof XGUser) {
            type = VIEW_TYPE_USER;
        } else if (item instanceof TitleItem) {
            type = VIEW_TYPE_TITLE;
        } else if (item instanceof PlaceholderItem) {
            type = VIEW_TYPE_PLACE_HOLDER;
        } else if (item instanceof SectionItem) {
            type = VIEW_TYPE_SECTION;
        } else if (item instanceof PinnedSectionItem) {
            type = VIEW_TYPE_PINNED_SECTION;
        } else if (item instanceof DividerItem) {
            type = VIEW_TYPE_DIVIDER;
        } else if (item instanceof EmptyStateItem) {
            type = VIEW_TYPE_EMPTY_STATE;
        }
        return type;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            // A recycled convertView always has this same type, so its tag already holds the right
            // holder.
            convertView = createView(parent, type);
        }
        if (type == VIEW_TYPE_USER) {
            UserItemHolder holder = (UserItemHolder) convertView.getTag();
            holder.bind((XGUser) getItem(position));
        } else if (type == VIEW_TYPE_SECTION) {
            TextItemHolder holder = (TextItemHolder) convertView.getTag();
            // The title comes from toString, which for a SectionItem returns its raw text.
            holder.setTitle(getItem(position).toString());
        }
        return convertView;
    }

    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    public boolean isItemViewTypePinned(int viewType) {
        // Only the PinnedSectionItem row type is reported to PinnedSectionListView as pinned.
        return viewType == VIEW_TYPE_PINNED_SECTION;
    }

    public boolean isEnabled(int position) {
        // Disables every non-user row, so headers, dividers and placeholders take no clicks.
        return getItem(position) instanceof XGUser;
    }
}
