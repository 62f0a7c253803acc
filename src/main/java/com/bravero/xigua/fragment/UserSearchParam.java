/*
 * Search parameters read from the loader and its fragment each time they are requested, so a
 * request uses the current page and keyword.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.api.SearchApis.SearchParam;

class UserSearchParam implements SearchParam {
	final UserSearchLoader loader;

	UserSearchParam(UserSearchLoader userSearchLoader) {
		this.loader = userSearchLoader;
	}

	@Override
	public int getCountOfPage() {
		return loader.pageSize;
	}

	@Override
	public String getKeyword() {
		return loader.host.keyword;
	}

	@Override
	public int getPage() {
		return loader.page;
	}
}
