package com.bravero.xigua.fragment;

import com.bravero.xigua.models.api.SearchApis.SearchParam;

/**
 * Implementation that implements SearchParam to provide the query word and 
 * paging information for the tag search.
 * */
class LabelSearchParam implements SearchParam {
	
	/** Declaration of external variables. */
	final LabelSearchTagLoader tagLoader;

	LabelSearchParam(final LabelSearchTagLoader tagLoader) {
		
		this.tagLoader = tagLoader;
	}
	
	@Override
	public int getCountOfPage() {
		
		// Defaults to 20 in the loader.
		return tagLoader.countPerPage;
	}

	@Override
	public String getKeyword() {
		
		return tagLoader.labelSearchFragment.keyword;
	}

	@Override
	public int getPage() {
		
		// Read at request time, so it includes the pages already advanced by
		// LabelSearchTagRequest.
		return tagLoader.page;
	}
}
