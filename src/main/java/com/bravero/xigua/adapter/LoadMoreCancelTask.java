/*
 * Delayed task that asks the adapter's current data manager to cancel its running load.
 */
package com.bravero.xigua.adapter;

class LoadMoreCancelTask implements Runnable {

    final BaseListAdapter adapter;

    LoadMoreCancelTask(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        adapter.dataManager.inProgressCancel();
    }
}
