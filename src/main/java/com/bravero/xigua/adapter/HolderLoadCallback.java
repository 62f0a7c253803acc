/*
 * Completion handler for a full load that drives a ListDataManager. On success it resets
 * prefetching, replaces the list and reports done, and only then clears the in-progress flag. On
 * failure it clears the flag first, may report done with null, and then passes the error on.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

/**
 * The callback class for load request.
 */
class HolderLoadCallback implements LoadCallback {

    final ListDataManager loader;

    HolderLoadCallback(ListDataManager loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(Throwable throwable) {
        loader.setInProgress(false);
        if (loader.shouldCallDoneOnFailure()) {
            loader.loadDataDone(null);
        }
        loader.handleFailure(throwable);
    }

    @Override
    public void onSuccess(ArrayList<? extends XGData> new_array, int total) {
        loader.resetPreFetching();
        loader.replace(new_array);
        loader.loadDataDone(new_array);
        loader.setInProgress(false);
    }

}
