/*
 * Starts a refresh of the direct-message list adapter when the user pulls the list down.
 */
package com.bravero.xigua.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DirectListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final DirectList directList;

    DirectListRefreshListener(DirectList directList) {
        this.directList = directList;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        directList.listAdapter.refresh();
    }
}
