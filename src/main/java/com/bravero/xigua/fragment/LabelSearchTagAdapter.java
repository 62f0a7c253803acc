/*
 * List adapter for the label search results. Items live in the data manager's array, and each
 * position is read back as an XGTag, or as null when the element is not one, for the count, item
 * and id lookups.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.models.XGTag;

/**
 * Extension of BaseListAdapter class to convert the search result data into
 * item view for rendering.
 * */
class LabelSearchTagAdapter extends BaseListAdapter {
	
	/** Declaration of external variables. */
	final LabelSearchFragment labelSearchFragment;
	
	public LabelSearchTagAdapter(
			final LabelSearchFragment labelSearchFragment,
			final ListDataManager dataManager, 
			final ItemViewProvider viewProvider) {
		
		super(dataManager, viewProvider);
		
		this.labelSearchFragment = labelSearchFragment;
	}
	
	/***************************Public interface********************************/
	
	public XGTag getTagAt(final int position) {
		
		// The element is read straight from the manager's array, so position must be below
		// getCount().
		final Object obj = getDataManager().getArray().get(position);
		
		final XGTag tag;
		
		if (obj != null && obj instanceof XGTag) {
			
			tag = (XGTag)obj;
			
		} else {
			
			tag = null;
		}
		
		return tag;
	}
	
	/*************************Override of base class****************************/
	
	@Override
	public int getCount() {
		
		return getDataManager().getArray().size();
	}
	
	@Override
	public Object getItem(final int positon) {
		
		return getTagAt(positon);
	}
	
	@Override
	public long getItemId(final int position) {
		
		// The position doubles as the id, so an item's id changes when items are inserted before
		// it.
		return position;
	}
}
