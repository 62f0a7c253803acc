/*
 * Completion handler for refresh requests. PagedRecyclerAdapter.refreshData sets replaceData to
 * true when the list had no key ("0" or null). In that case the result replaces the list;
 * otherwise new items are merged at the refresh end.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

/**
 * The callback class for refresh request.
 */
class RefreshListener implements RequestListener {

    final PagedDataManager dataHolder;
    final boolean replaceData;

    RefreshListener(PagedDataManager dataHolder, boolean replaceData) {
        this.dataHolder = dataHolder;
        this.replaceData = replaceData;
    }

    @Override
    public void onFailure(Throwable throwable) {
        dataHolder.setInProgress(false);
        if (dataHolder.shouldCallDoneOnFailure()) {
            dataHolder.refreshDone(null);
        }
        dataHolder.handleFailure(throwable);
    }

    @Override
    public void onSuccess(ArrayList<? extends XGData> new_array, int serverSideCount) {
        // Replacing also re-enables prefetching that a failed or empty load-more had turned off.
        if (replaceData) {
            dataHolder.resetPreFetching();
            dataHolder.replace(new_array);
        } else if (new_array != null) {
            dataHolder.appendDataForRefresh(new_array, serverSideCount);
        }

        dataHolder.refreshDone(new_array);
        dataHolder.setInProgress(false);
    }

}
