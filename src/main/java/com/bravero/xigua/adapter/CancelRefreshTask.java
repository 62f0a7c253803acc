/*
 * Runnable that calls the inProgressCancel hook on the adapter's data manager;
 * PagedRecyclerAdapter.refreshData posts it after 300 ms when the manager is busy.
 */
package com.bravero.xigua.adapter;

class CancelRefreshTask implements Runnable {

    final PagedRecyclerAdapter adapter;

    CancelRefreshTask(PagedRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.dataHolder.inProgressCancel();
    }
}
