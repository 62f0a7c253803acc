/*
 * Pull-to-refresh listener for the find-friend list: pulling down refreshes the friend adapter,
 * and pulling up is ignored.
 */
package com.bravero.xigua.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FindFriendRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FindFriendList list;

    FindFriendRefreshListener(final FindFriendList list) {
        this.list = list;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        list.friendAdapter.refresh();
    }

    /**
     * Empty body, so a pull-up gesture loads nothing more.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
