/*
 * List adapter for the liked subjects whose row count depends on the fragment's hasPendingRefresh
 * flag. Normally elements are grouped three to a row, while a pending refresh gives one row per
 * element.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.adapter.ListDataManager;

class LikeSubjectsPagerAdapter extends BaseListAdapter {

	/** Declaration of external variables. */
	final LikeSubjectsContentFragment likeSubjectsFragment;
	
	LikeSubjectsPagerAdapter(
			final LikeSubjectsContentFragment likeSubjectsFragment,
			final ListDataManager dataManager, 
			final ItemViewProvider viewProvider) {
		
		super(dataManager, viewProvider);
		
		this.likeSubjectsFragment = likeSubjectsFragment;
	}
	
	@Override
	public int getCount() {
		
		int count = 0;
		
		if (dataManager != null) {
			
			final int size = dataManager.getArray().size();
			
			if (size > 0) {
				
				// Three elements make up one item.
				count = (size - 1) / 3 + 1;
			}
			
			if (likeSubjectsFragment.hasPendingRefresh) {
				
				// This replaces the grouped count: 7 elements give 7 rows here instead of (7 - 1)
				// / 3 + 1 = 3.
				count = size;
			}
		}
		
		return count;
	}
}
