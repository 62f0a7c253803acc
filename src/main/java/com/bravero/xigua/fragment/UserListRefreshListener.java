/*
 * Starts a fresh load of the user list when the list is pulled down, by calling the adapter's
 * loadData directly. Pulling up does nothing, so that gesture never triggers a request from this
 * listener.
 */
package com.bravero.xigua.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final DiscoverUserContent userContent;

    UserListRefreshListener(DiscoverUserContent userContent) {
        this.userContent = userContent;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.userContent.adapter.loadData();
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
