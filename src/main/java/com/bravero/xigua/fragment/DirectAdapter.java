/*
 * List adapter in which every direct takes two consecutive rows: the row count is twice the stored
 * size, and row index i maps to direct i / 2.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.models.XGDirect;

class DirectAdapter extends BaseListAdapter {
    final DirectDetail detail;

    public DirectAdapter(DirectDetail detail, ListDataManager newDataManager, ItemViewProvider itemProvider) {
        super(newDataManager,itemProvider);
        this.detail = detail;
    }

    public XGDirect getDirect(int index) {
        // Integer division folds both rows of a pair onto one direct. For example, with 3 directs
        // there are 6 rows, and rows 4 and 5 both give position 2.
        int position = index / 2;
        XGDirect local = (XGDirect) dataManager.getArray().get(position);

        return local;
    }

    @Override
    public int getCount() {
        int count = 0;
        int size = dataManager.getArray().size();
        if (size != 0) {
            count = size * 2;
        }
        return count;
    }

    @Override
    public Object getItem(int index) {
        return getDirect(index);
    }
}
