/*
 * When run, calls the fragment's onScrollStateChanged with its listView and SCROLL_STATE_IDLE, so
 * the fragment's handling for a stopped scroll runs as if the list had just come to rest.
 */
package com.bravero.xigua.fragment;

import android.widget.AbsListView;

class LikeSubjectsScrollRunnable implements Runnable {

	/** Declaration of external variables. */
	final LikeSubjectsContentFragment likeSubjectsFragment;
	
	LikeSubjectsScrollRunnable(
			final LikeSubjectsContentFragment likeSubjectsFragment) {
		
		this.likeSubjectsFragment = likeSubjectsFragment;
	}
	
	@Override
	public void run() {
		
		// Trigger the scroll listener.
		likeSubjectsFragment.onScrollStateChanged(
				likeSubjectsFragment.listView,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
