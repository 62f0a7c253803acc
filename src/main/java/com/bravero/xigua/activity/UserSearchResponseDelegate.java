/*
 * Turns a user search reply into list data for the refresher. A successful SearchResult yields its
 * users and advances the refresher's page; any other reply yields null. Errors are flagged for
 * display only when the list already has items.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.SearchResult;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGUser;

import java.util.ArrayList;

/**
 * 用户搜索结果处理
 * 
 */
class UserSearchResponseDelegate extends ListRequestDelegate {
	final UserSearchRefresher loader;

	public UserSearchResponseDelegate(UserSearchRefresher loader, ListLoadStyle loadStyle, LoadCallback loadCallback) {
		super(loadStyle, loadCallback, false);
		this.loader = loader;
	}

	@Override
	protected ArrayList<? extends XGData> getArray(BaseDTO base) {
		ArrayList<XGUser> result = null;
		if (base != null && base.isSucceeded()) {

			// The page advances on each success, so the next request asks for the following page;
			// for example, 0 becomes 1.
			loader.page++;
			SearchResult apiResult = (SearchResult) base;
			result = apiResult.users;
		}
		return result;
	}

	@Override
	public boolean isShowError() {
		// Returns false for an empty list and true otherwise.
		return !loader.activity.adapter.isEmpty();
	}
}
