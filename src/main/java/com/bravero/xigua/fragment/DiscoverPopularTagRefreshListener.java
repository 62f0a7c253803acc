/*
 * Pull-to-refresh listener for the popular-tag list; pulling down asks the tag adapter to refresh.
 */
package com.bravero.xigua.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DiscoverPopularTagRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final DiscoverPopularTagContent content;

    DiscoverPopularTagRefreshListener(DiscoverPopularTagContent content) {
        this.content = content;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The listener keeps no state besides the content reference; each pull-down goes straight
        // to tagAdapter.refresh.
        content.tagAdapter.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
