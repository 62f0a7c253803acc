/*
 * Receives a load-more page, merges it into the manager's list and clears the busy flag. The
 * prefetch flag holds the adapter's fromBackIntent value.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class LoadMoreResultListener implements LoadCallback {

    final ListDataManager manager;
    final boolean prefetch;

    LoadMoreResultListener(ListDataManager manager, boolean prefetch) {
        this.manager = manager;
        this.prefetch = prefetch;
    }

    public void onFailure(Throwable error) {
        // A failed prefetch stops later back-intent prefetches until an initial refresh resets
        // them.
        if (this.prefetch) this.manager.mIsNeedPreFetching = false;

        this.manager.setInProgress(false);
        if (this.manager.shouldCallDoneOnFailure()) {
            this.manager.loadMoreDone(null);
        }

        this.manager.handleFailure(error);
    }

    public void onSuccess(ArrayList<? extends XGData> items, int count) {
        if (this.prefetch && (items == null || items.isEmpty())) {
            this.manager.mIsNeedPreFetching = false;
        }

        if (items != null) {
            this.manager.appendDataForLoadMore(items, count);
        }

        // loadMoreDone runs while isInProgress is still true, whereas on failure the flag is
        // cleared first.
        this.manager.loadMoreDone(items);
        this.manager.setInProgress(false);
    }
}
