/*
 * Pull-to-refresh listener that forwards each pull on the list to
 * DirectDetail.loadDirectsIfNeeded. The spinner is stopped in the loader's done and failure hooks.
 */
package com.bravero.xigua.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DirectDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final DirectDetail detail;

    DirectDetailRefreshListener(DirectDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        detail.loadDirectsIfNeeded();
    }
}
