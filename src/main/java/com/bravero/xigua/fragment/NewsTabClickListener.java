/*
 * Handles taps on the news tab: when the tab is not already selected, it records a stats event and
 * switches the pager to page 1.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.util.StatsTracker;

class NewsTabClickListener implements View.OnClickListener {
    final Friend friend;

    NewsTabClickListener(final Friend friend) {
        this.friend = friend;
    }

    @Override
    public void onClick(final View view) {
        if (!this.friend.newsTab.isSelected()) {
            StatsTracker.trackEventEnd(friend.getActivity(), "A21", "信息-新闻");
            friend.viewPager.setCurrentItem(1);
        }
    }
}
