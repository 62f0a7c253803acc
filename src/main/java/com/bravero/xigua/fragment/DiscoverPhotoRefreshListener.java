/*
 * Pull-to-refresh listener for the photo list whose pull-down gesture makes the header request its
 * banner.
 */
package com.bravero.xigua.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DiscoverPhotoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final DiscoverPhotoContent content;

    DiscoverPhotoRefreshListener(DiscoverPhotoContent content) {
        this.content = content;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down acts through content.headerView, not on the photo adapter or its loader.
        content.headerView.requestBanner();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
