/*
 * Turns a people search reply into the owner's list of users and advances its page counter. While
 * loading is set, it also shows a total-count line in an extra header row.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.R;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.SearchResult;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class DiscoverSearchPeopleResultLoader extends ListRequestDelegate {

	final DiscoverSearchPeople owner;

	public DiscoverSearchPeopleResultLoader(DiscoverSearchPeople owner,
			ListLoadStyle style, LoadCallback callback) {
		super(style, callback, false);
		this.owner = owner;
	}

	@Override
	protected ArrayList<? extends XGData> getArray(BaseDTO dto) {
		// A detached owner or an unsuccessful reply yields null, which the data loader treats as
		// an error.
		if (owner.isDetached() || (dto != null && !dto.isSucceeded())) {
			return null;
		}
		if (dto != null) {
			owner.page++;
			SearchResult result = (SearchResult) dto;
			if (owner.loading) {
				// The extra header is added only while exactly one header exists, so later replies
				// don't add it twice. With it, the item listener skips two rows when loading is
				// set.
				if (owner.listView.getRefreshableView().getHeaderViewsCount() == 1) {
					owner.listView.getRefreshableView().addHeaderView(
							owner.footerView);
				}
				owner.footerText
						.setText(owner.footerText.getContext().getString(
								R.string.search_people_total,
								result.totalCount));
			}
			return result.users;
		}
		return null;
	}

	@Override
	public boolean isShowError() {
		// Errors are reported only when the adapter already holds rows.
		return owner.userAdapter.isEmpty() ? false : true;
	}

}
