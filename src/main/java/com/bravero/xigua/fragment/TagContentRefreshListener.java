/*
 * Handles pull gestures on the tag content list. Pulling down pauses any video through the scroll
 * helper, when one exists, and then runs onRefreshEx. Pulling up does nothing.
 */
package com.bravero.xigua.fragment;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TagContentRefreshListener implements PullToRefreshBase.OnRefreshListener2<PinnedSectionListView> {
    final DiscoverTagContent tagContent;

    TagContentRefreshListener(DiscoverTagContent tagContent) {
        this.tagContent = tagContent;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
    public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
        if (this.tagContent.scrollHelper != null) {
            // The pause comes first, so the refresh begins with playback already stopped.
            this.tagContent.scrollHelper.pauseVideo();
        }
        this.tagContent.onRefreshEx();
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
    public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
    }
}
