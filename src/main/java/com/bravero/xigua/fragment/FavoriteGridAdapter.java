/*
 * List adapter for favorites that derives its row count from the data manager's array. Items are
 * grouped three to a row, except when the fragment's loadingFlag gives each item a row of its own.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.adapter.ListDataManager;

class FavoriteGridAdapter extends BaseListAdapter {
    final FavoriteContentFragment fragment;

    FavoriteGridAdapter(FavoriteContentFragment fragment, ListDataManager dataManager,
            ItemViewProvider itemViewProvider) {
        super(dataManager, itemViewProvider);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        int result = 0;

        if (dataManager != null) {
            int totalCount = dataManager.getArray().size();
            // three items per row unless each item takes its own row
            if (totalCount > 0) {
                // This is ceiling division. For example, 7 items give (6/3)+1 = 3 rows, 3 items
                // give 1 row, and 1 item gives 1 row.
                result = ((totalCount - 1) / 3) + 1;
            }
            if (fragment.loadingFlag) {
                result = totalCount;
            }
        }

        return result;
    }
}
