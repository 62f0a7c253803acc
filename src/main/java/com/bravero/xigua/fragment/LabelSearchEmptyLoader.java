/*
 * Data manager for the label search list whose refresh and load-more requests both do nothing, so
 * no request is ever sent through it.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.LoadCallback;

class LabelSearchEmptyLoader extends ListDataManager {
	
	/** Declaration of external variables. */
	final LabelSearchFragment labelSearchFragment;
	
	public LabelSearchEmptyLoader(
			final LabelSearchFragment labelSearchFragment,
			final boolean isReverse) {
		
		// isReverse is passed to ListDataManager unchanged.
		super(isReverse);
		
		this.labelSearchFragment = labelSearchFragment;
	}
	
	/***************************Override base class*****************************/

	@Override
	public void requestLoadMore(final LoadCallback callback, 
			final String itemCode) {
		
		// Do nothing.
	}

	@Override
	public void requestRefresh(final LoadCallback callback, 
			final String itemCode) {
		
		// Do nothing.
	}
}
