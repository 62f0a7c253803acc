/*
 * Scrolls the selected-friends strip all the way right, so its right end is visible.
 */
package com.bravero.xigua.activity;

import android.view.View;

class ScrollToBottomRunnable implements Runnable
{
    final SelectFriendActivity activity;

    ScrollToBottomRunnable(SelectFriendActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        activity.selectedScrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
