/*
 * List adapter for TagSearchActivity's people list that reads counts and items straight from the
 * current data manager's array. Swapping the manager with setDataManager therefore changes what
 * the list shows.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.adapter.ListDataManager;

class TagSearchListAdapter extends BaseListAdapter {
    final TagSearchActivity activity;

    public TagSearchListAdapter(TagSearchActivity activity, ListDataManager listdatamanager, ItemViewProvider itemviewprovider) {
        super(listdatamanager, itemviewprovider);
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        return getDataManager().getArray().size();
    }

    @Override
    public Object getItem(int i)
    {
        return getDataManager().getArray().get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The position serves as the id, so ids change when rows move.
        return (long)i;
    }
}
