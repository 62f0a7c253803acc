/*
 * Supplies the search request with the owner's current keyword, page and page size. The values are
 * read at each call, so later page changes are seen.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.api.SearchApis;

class DiscoverSearchPeopleParam implements SearchApis.SearchParam {

	final DiscoverSearchPeople owner;

	DiscoverSearchPeopleParam(DiscoverSearchPeople owner) {
		this.owner = owner;
	}

	@Override
	public String getKeyword() {
		return owner.keyword;
	}

	@Override
	public int getPage() {
		return owner.page;
	}

	@Override
	public int getCountOfPage() {
		return owner.pageSize;
	}

}
