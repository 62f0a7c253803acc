/*
 * Forwards a pull-down gesture to the adapter's refresh, which leads to
 * FriendLoader.requestRefresh and a server update.
 */
package com.bravero.xigua.uiwidget;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FriendDirectView directView;

    RefreshListener(FriendDirectView directView) {
        this.directView = directView;
    }

    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.directView.mFriendAdapter.refresh();
    }
}
