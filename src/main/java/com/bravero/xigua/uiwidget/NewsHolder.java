/*
 * Sets up the news list with pull-to-refresh only from the top and an adapter that pairs
 * NewsLoader for data with NewsViewProvider for rows.
 */
package com.bravero.xigua.uiwidget;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.adapter.BaseListAdapter;

final class NewsHolder extends ViewHolder {

    NewsHolder(FriendNewsView host, PullToRefreshListView listview) {
        super(host, listview);
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void createAdapter() {
        // The true passed to NewsLoader is its initial has-more-data flag.
        mAdapter = new BaseListAdapter(new NewsLoader(this, true),
                new NewsViewProvider(this));
    }

    @Override
    protected void showViewAccordingToData() {
        // This is the same resource id that NewsLoader and NewsLoadCallback pass after a load.
        showViewAccordingToData(2131230983);
    }
}
