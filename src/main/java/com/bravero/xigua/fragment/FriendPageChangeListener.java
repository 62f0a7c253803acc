package com.bravero.xigua.fragment;

import android.support.v4.view.ViewPager;

/**
 * Keeps the Friend fragment's tabs in step with the pager. Scroll callbacks are deliberately left
 * empty.
 */
class FriendPageChangeListener implements ViewPager.OnPageChangeListener {

	/** Declaration of external variables. */
	final Friend friend;
	
	FriendPageChangeListener(final Friend friend) {
		
		this.friend = friend;
	}
	
	@Override
	public void onPageScrollStateChanged(final int state) {}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {}

	@Override
	public void onPageSelected(final int pos) {
		
		// Only pages 0 and 1 map to a tab. Any other position leaves the tabs as they are.
		switch (pos) {
		
		case 0: {
			
			// Show the message tab when its page is selected.
			friend.showMessageTab();
			break;
		}
		
		case 1: {
			
			// Show the news tab when its page is selected.
			friend.showNewsTab();
			break;
		}
		
		default:
			break;
		}
	}
}
