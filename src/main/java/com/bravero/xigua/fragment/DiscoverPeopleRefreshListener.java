/*
 * Handles pull gestures on the Discover people list. Pulling down asks the parent Discover
 * fragment to refresh its search results; pulling up does nothing.
 */
package com.bravero.xigua.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DiscoverPeopleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final DiscoverPeopleContent content;

    DiscoverPeopleRefreshListener(DiscoverPeopleContent content) {
        this.content = content;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The cast requires this content to be placed inside a Discover fragment.
        Discover parent = (Discover)content.getParentFragment();
        parent.refreshSearchResults();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
}
