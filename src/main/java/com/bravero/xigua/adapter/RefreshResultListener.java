/*
 * Receives a refresh result and updates the manager's list. An initial load replaces the data, and
 * otherwise the page is merged at the refresh end.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class RefreshResultListener implements LoadCallback {
    final ListDataManager manager;
    final boolean resetOnSuccess;

    RefreshResultListener(ListDataManager manager, boolean resetOnSuccess) {
        this.manager = manager;
        this.resetOnSuccess = resetOnSuccess;
    }

    public void onFailure(Throwable error) {
        this.manager.setInProgress(false);

        if (this.manager.shouldCallDoneOnFailure()) {
            this.manager.refreshDone(null);
        }

        this.manager.handleFailure(error);
    }

    public void onSuccess(ArrayList<? extends XGData> items, int count) {
        // resetOnSuccess is refresh's isInitialLoad value, and replace also accepts null, in which
        // case it just clears the list.
        if (resetOnSuccess) {
            this.manager.resetPreFetching();
            this.manager.replace(items);
        } else if (items != null) {
            this.manager.appendDataForRefresh(items, count);
        }

        // refreshDone runs while the busy flag is still set.
        this.manager.refreshDone(items);
        this.manager.setInProgress(false);
    }
}
