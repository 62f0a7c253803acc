/*
 * Completion handler that PagedDataManager creates for a full load. On success it resets
 * prefetching, replaces mData (a null result leaves it empty) and calls loadDataDone. On failure
 * it clears the in-progress flag first, calls loadDataDone(null) if shouldCallDoneOnFailure allows
 * it, then calls handleFailure.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

/**
 * The callback class for load request.
 */
class LoadDataListener implements RequestListener {

    final PagedDataManager dataHolder;

    LoadDataListener(PagedDataManager dataHolder) {
        this.dataHolder = dataHolder;
    }

    @Override
    public void onFailure(Throwable throwable) {
        dataHolder.setInProgress(false);
        if (dataHolder.shouldCallDoneOnFailure()) {
            dataHolder.loadDataDone(null);
        }
        dataHolder.handleFailure(throwable);
    }

    @Override
    public void onSuccess(ArrayList<? extends XGData> new_array, int serverSideCount) {
        dataHolder.resetPreFetching();
        dataHolder.replace(new_array);
        dataHolder.loadDataDone(new_array);
        // Clearing the flag last means loadDataDone still sees isInProgress as true.
        dataHolder.setInProgress(false);
    }

}
