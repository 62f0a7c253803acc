/*
 * List adapter whose count and items come straight from the data manager's array, with each item's
 * id equal to its position. Ids therefore shift whenever an item is inserted, as when a tag is
 * added at position 0.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.adapter.ListDataManager;

class LabelSearchResultAdapter extends BaseListAdapter {

    final LabelSearchActivity activity;

    public LabelSearchResultAdapter(LabelSearchActivity activity, ListDataManager manager,
            ItemViewProvider itemViewProvider) {
        super(manager, itemViewProvider);
        this.activity = activity;
    }

    @Override
    public int getCount() {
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

}
