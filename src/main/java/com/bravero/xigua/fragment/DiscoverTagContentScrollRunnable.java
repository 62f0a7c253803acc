/*
 * Passes an idle scroll state to the owner's scroll handler, so the work done when scrolling stops
 * runs without a real scroll.
 */
package com.bravero.xigua.fragment;

import android.widget.AbsListView;

class DiscoverTagContentScrollRunnable implements Runnable {

	final DiscoverTagContent owner;

	DiscoverTagContentScrollRunnable(DiscoverTagContent owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.onScrollStateChanged(owner.listView.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
