/*
 * Replays an idle scroll-state change to the detail screen, so its scroll handling runs without a
 * real scroll gesture.
 */
package com.bravero.xigua.fragment;

import android.widget.AbsListView;

class DetailScrollRunnable implements Runnable {
	final Detail host;

	DetailScrollRunnable(Detail detail) {
		this.host = detail;
	}

	@Override
	public void run() {
		host.onScrollStateChanged((AbsListView) host.listView.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
