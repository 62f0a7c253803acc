/*
 * Delayed task posted by refresh that asks the adapter's current data manager to cancel its
 * running load.
 */
package com.bravero.xigua.adapter;

class RefreshCancelTask implements Runnable {
    final BaseListAdapter adapter;

    RefreshCancelTask(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        adapter.dataManager.inProgressCancel();
    }
}
