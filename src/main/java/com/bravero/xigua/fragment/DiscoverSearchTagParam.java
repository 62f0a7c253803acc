/*
 * Builds tag search parameters from the keyword and index of the owning loader's fragment, with a
 * fixed page size of 20 per request.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.api.SearchApis;

class DiscoverSearchTagParam implements SearchApis.SearchParam {

	final DiscoverSearchTagSearchLoader owner;
	
	private int pageSize ;
	
	DiscoverSearchTagParam(DiscoverSearchTagSearchLoader owner) {
		this.owner = owner;
		pageSize = 20;
	}

	@Override
	public String getKeyword() {
		return owner.owner.keyword;
	}

	@Override
	public int getPage() {
		return owner.owner.index;
	}

	@Override
	public int getCountOfPage() {
		return pageSize;
	}

}
