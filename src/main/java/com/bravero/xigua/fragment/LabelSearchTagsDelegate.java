/*
 * Handles the hot tags response for the label search. When the request succeeds with at least one
 * tag, a title entry and then the tags are appended to the fragment's searchTags, which become the
 * tag source data before the list is redrawn. The progress indicator is dismissed when the request
 * finishes.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Tags;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

import java.util.ArrayList;

/**
 * API callback delegate class to render the returned hot tags under a title.
 * */
class LabelSearchTagsDelegate extends ApiBaseDelegate {

	final LabelSearchFragment labelSearchFragment;
	
	LabelSearchTagsDelegate(final LabelSearchFragment labelSearchFragment) {
		
		this.labelSearchFragment = labelSearchFragment;
	}
	
	@Override
	public void onFinish() {
		
		super.onFinish();
		
		labelSearchFragment.dismissProgressLoading();
	}
	
	@Override
	public void onRequestComplete(final BaseDTO response) {
		
		super.onRequestComplete(response);
		
		if (response != null && response.isSucceeded()) {
			
			final ArrayList<XGTag> tags = ((Tags)response).tags;
			
			// A null or empty tag list adds nothing, not even the title.
			if (tags != null && !tags.isEmpty()) {
				
				// Add the hot tag title on the top.
				labelSearchFragment.searchTags.add(
						labelSearchFragment.createTag("热门标签", true));
				
				labelSearchFragment.searchTags.addAll(tags);
				
				labelSearchFragment.tagSource.setData(
						labelSearchFragment.searchTags);
				
				labelSearchFragment.tagAdapter.notifyDataSetChanged();
			}
		}
	}
}
