/*
 * Completion handler for a load-more started by PagedRecyclerAdapter.loadMore. On success it
 * merges the page into the data manager and calls loadMoreDone before clearing the in-progress
 * flag. On failure it clears the flag first, may call loadMoreDone(null), then calls
 * handleFailure.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

/**
 * The callback class for load-more request
 */
class LoadMoreListener implements RequestListener {

    final PagedDataManager dataHolder;
    final boolean checkPreFetch;

    LoadMoreListener(PagedDataManager dataHolder, boolean checkPreFetch) {
        this.dataHolder = dataHolder;
        this.checkPreFetch = checkPreFetch;
    }

    @Override
    public void onFailure(Throwable throwable) {
        // For prefetch-triggered loads, a failure turns off automatic prefetching until
        // resetPreFetching runs after a full load or a replacing refresh.
        if (checkPreFetch) {
            dataHolder.mIsNeedPreFetching = false;
        }
        dataHolder.setInProgress(false);
        if (dataHolder.shouldCallDoneOnFailure()) {
            dataHolder.loadMoreDone(null);
        }
        dataHolder.handleFailure(throwable);
    }

    @Override
    public void onSuccess(ArrayList<? extends XGData> new_array, int serverSideCount) {
        // An empty or null page also turns prefetching off, so later loadMore(true) calls return
        // early.
        if (checkPreFetch && (new_array == null || new_array.isEmpty())) {
            dataHolder.mIsNeedPreFetching = false;
        }

        // A null page skips the merge, but loadMoreDone still receives the null.
        if (new_array != null) {
            dataHolder.appendDataForLoadMore(new_array, serverSideCount);
        }

        dataHolder.loadMoreDone(new_array);
        dataHolder.setInProgress(false);
    }

}
