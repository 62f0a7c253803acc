/*
 * Click handler that flips the fragment's firstShow flag, swaps the toTopButton icon to match, and
 * keeps hasPendingRefresh set to the opposite of firstShow.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.R;

class LikeSubjectsToggleListener implements View.OnClickListener {

	/** Declaration of external variables. */
	final LikeSubjectsContentFragment likeSubjectsFragment;
	
	LikeSubjectsToggleListener(LikeSubjectsContentFragment fragment) {
		
		this.likeSubjectsFragment = fragment;
	}
	
	@Override
	public void onClick(final View view) {

		likeSubjectsFragment.firstShow = !likeSubjectsFragment.firstShow;
		
		likeSubjectsFragment.toTopButton.setImageResource(
				likeSubjectsFragment.firstShow ? 
						R.drawable.feed_listorbanner : 
							R.drawable.feed_bannerorlist);
		
		// Turning firstShow on rebinds the image pause listener. Turning it off resets the feed,
		// and hasPendingRefresh is set before resetFeed runs.
		if (likeSubjectsFragment.firstShow) {

			likeSubjectsFragment.hasPendingRefresh = false;
			likeSubjectsFragment.bindImagePauseListener();
			
		} else {
			likeSubjectsFragment.hasPendingRefresh = true;
			likeSubjectsFragment.resetFeed();
		}
	}
}
