/*
 * When run, pauses the video through the fragment's scrollHelper, and does nothing while that
 * helper is null.
 */
package com.bravero.xigua.fragment;

class LikeSubjectsPauseVideoRunnable implements Runnable {

	/** Declaration of external variables. */
	final LikeSubjectsContentFragment likeSubjectsFragment;
	
	LikeSubjectsPauseVideoRunnable(
			final LikeSubjectsContentFragment likeSubjectsFragment) {

		this.likeSubjectsFragment = likeSubjectsFragment;
	}
	
	@Override
	public void run() {
		
		if (likeSubjectsFragment.scrollHelper != null) {
			
			// Pause the playing video.
			likeSubjectsFragment.scrollHelper.pauseVideo();
		}
	}
}
