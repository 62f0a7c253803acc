package com.bravero.xigua.fragment;

import android.widget.AbsListView;

class LikeSubjectsScrollHeightRunnable implements Runnable {

	/** Declaration of external variables. */
	final LikeSubjectsContentFragment likeSubjectsFragment;
	
	LikeSubjectsScrollHeightRunnable(
			final LikeSubjectsContentFragment likeSubjectsFragment) {
		
		this.likeSubjectsFragment = likeSubjectsFragment;
	}
	
	@Override
	public void run() {
		
		// Set before the idle callback so that callback already sees 400. Without scrollHelper
		// only the callback runs.
		if (likeSubjectsFragment.scrollHelper != null) {
			
			// Set the scroll height of the scroll helper instance.
			likeSubjectsFragment.scrollHelper.setScollHeight(400);
		}
		
		// Trigger the scroll listener.
		likeSubjectsFragment.onScrollStateChanged(
				likeSubjectsFragment.listView,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
