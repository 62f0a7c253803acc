/*
 * Runnable that calls the inProgressCancel hook on the adapter's data manager;
 * PagedRecyclerAdapter.loadMore posts it after 300 ms when the manager is busy.
 */
package com.bravero.xigua.adapter;

class CancelLoadMoreTask implements Runnable {

    final PagedRecyclerAdapter adapter;

    CancelLoadMoreTask(PagedRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.dataHolder.inProgressCancel();
    }
}
