/*
 * Exposes the user search paging state to a search request. The page size and page are read from
 * the refresher at call time, and the keyword from the activity's current query.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.api.SearchApis.SearchParam;

/**
 * 用户搜索参数
 * 
 */
class UserSearchParam implements SearchParam {

	final UserSearchRefresher loader;

	UserSearchParam(UserSearchRefresher loader) {
		this.loader = loader;
	}

	@Override
	public int getCountOfPage() {
		return loader.pageSize;
	}

	@Override
	public String getKeyword() {
		return loader.activity.searchQuery;
	}

	@Override
	public int getPage() {
		return loader.page;
	}

}
