/*
 * Turns a tag search response into the list handed back to the ListDataManager callback. It also
 * decides whether load errors are shown, based on whether the tag adapter already holds items.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Tags;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

/**
 * The request delegate used by the LabelSearchTagLoader instance. It returns
 * the tags from the response and advances the page of the loader.
 * */
class LabelSearchTagRequest extends ListRequestDelegate {

	final LabelSearchTagLoader tagLoader;
	
	public LabelSearchTagRequest(
			final LabelSearchTagLoader tagLoader, 
			final ListLoadStyle loadStyle, 
			final LoadCallback callback) {
		
		super(loadStyle, callback, false);
		
		this.tagLoader = tagLoader;
	}
	
	@Override
	protected ArrayList<? extends XGData> getArray(final BaseDTO response) {
		
		final ArrayList<? extends XGData> array;
		
		if (response != null && response.isSucceeded()) {
			
			// The page advances only on success, so after a failure the next LabelSearchParam asks
			// for the same page again.
			tagLoader.page ++;
			
			array = ((Tags)response).tags;
			
		} else {
			
			array = null;
		}
		
		return array;
	}
	
	@Override
	public boolean isShowError() {
		
		// Errors are shown only while the tag list has items; an empty list suppresses them.
		return !tagLoader.labelSearchFragment.tagAdapter.isEmpty();
	}
}
