/*
 * Extracts the users from a search response and advances the loader's page counter after each
 * successful page.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.SearchResult;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGUser;

import java.util.ArrayList;

class UserSearchCallback extends ListRequestDelegate {
	final UserSearchLoader loader;

	public UserSearchCallback(UserSearchLoader loader, ListLoadStyle style, LoadCallback callback) {
		super(style, callback, false);
		this.loader = loader;
	}

	@Override
	protected ArrayList<? extends XGData> getArray(BaseDTO result) {
		ArrayList<XGUser> users = null;
		// A null or failed result yields no users.
		if (result != null && result.isSucceeded()) {
			// The counter moves only on success, so UserSearchParam asks for the same page number
			// again after a failure.
			loader.page++;
			SearchResult searchResult = (SearchResult) result;
			users = searchResult.users;
		}
		return users;
	}

	/**
	 * Errors are shown only when results are already listed.
	 */
	@Override
	public boolean isShowError() {
		return !loader.host.adapter.isEmpty();
	}
}
