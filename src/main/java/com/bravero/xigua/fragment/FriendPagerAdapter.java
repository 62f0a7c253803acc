/*
 * Feeds a ViewPager from the Friend fragment's pageViews list: each page view is added to the
 * container on demand, removed when the pager drops it, and also serves as its own page key.
 */
package com.bravero.xigua.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class FriendPagerAdapter extends PagerAdapter {

	/** Declaration of external variables. */
	final Friend friend;
	
	FriendPagerAdapter(final Friend friend) {
		
		this.friend = friend;
	}
	
	@Override
	public void destroyItem(
			final ViewGroup container, 
			final int position,
			final Object object) {
		
		container.removeView(friend.pageViews.get(position));
	}

	@Override
	public int getCount() {
		
		return friend.pageViews.size();
	}

	@Override
	public Object instantiateItem(
			final ViewGroup container,
			final int position) {
		
		container.addView(friend.pageViews.get(position), 0);
		return friend.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(
			final View view, 
			final Object object) {
		
		// True only for the very view that instantiateItem returned, because that view is the key.
		return view == object;
	}
}
