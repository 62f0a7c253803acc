/*
 * Handles taps on the message tab: when the tab is not already selected, it records a stats event
 * and switches the pager to page 0.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.util.StatsTracker;

class FriendTabClickListener implements View.OnClickListener {
    final Friend friend;

    FriendTabClickListener(final Friend friend) {
        this.friend = friend;
    }

    @Override
    public void onClick(final View view) {
        if (!this.friend.messageTab.isSelected()) {
            StatsTracker.trackEventEnd(friend.getActivity(), "A19", "信息-消息");
            friend.viewPager.setCurrentItem(0);
        }
    }
}
