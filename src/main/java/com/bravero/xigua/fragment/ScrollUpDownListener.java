/*
 * Loads more search results on upward-scroll callbacks, but only in search mode while the current
 * search source feeds the adapter.
 */
package com.bravero.xigua.fragment;

import android.widget.AbsListView;

import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;

class ScrollUpDownListener implements ListViewOnScrollHelper.OnScrollUpDownListener {
    final ForwardSubjectFragment owner;

    ScrollUpDownListener(ForwardSubjectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (owner.mode == SearchMode.Search
                && owner.adapter.getDataManager() == owner.searchTask) {
            // Example: total 20, first 10, visible 7 gives 20 - 16 = 4, which triggers loadMore.
            // The test is equality, so it fires at that one position.
            int scrollLeft = totalItemCount - (firstVisibleItem + visibleItemCount - 1);
            if (scrollLeft == 4) {
                owner.adapter.loadMore();
            }
        }
    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
