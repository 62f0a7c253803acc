/*
 * Reports an idle scroll state for the fragment's listView by calling onScrollStateChanged
 * directly, which runs the fragment's idle-scroll handling without any real scroll.
 */
package com.bravero.xigua.fragment;

import android.widget.AbsListView;

class LikeSubjectsScrollStateRunnable implements Runnable {

	/** Declaration of external variables. */
	final LikeSubjectsContentFragment likeSubjectsFragment;
	
	LikeSubjectsScrollStateRunnable(
			final LikeSubjectsContentFragment likeSubjectsFragment) {
		
		this.likeSubjectsFragment = likeSubjectsFragment;
	}
	
	@Override
	public void run() {

		likeSubjectsFragment.onScrollStateChanged(
						likeSubjectsFragment.listView,
						AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
