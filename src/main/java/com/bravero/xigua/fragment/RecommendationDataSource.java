/*
 * Extracts recommended users from a recommendation response and records the response's rule type
 * as the parent's sort type. It returns null when the user content fragment is detached or the
 * request did not succeed.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.RecommendationUser;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGRecommendation;

import java.util.ArrayList;

class RecommendationDataSource extends ListRequestDelegate {
	
	final UsersLoadCallback parent;

	public RecommendationDataSource(UsersLoadCallback parent, ListLoadStyle style, LoadCallback callback) {
		super(style, callback, false);
		this.parent = parent;
	}
	
	@Override
	protected ArrayList<? extends XGData> getArray(BaseDTO dto) {

		ArrayList<XGRecommendation> recommendations = null;

		if (!parent.userContent.isDetached() && dto.isSucceeded()) {
			synchronized (parent.userContent.loading) {
				parent.userContent.loading = true;
				RecommendationUser recommendationUser = (RecommendationUser)dto;
				parent.sortType = recommendationUser.ruleType;
				recommendations = recommendationUser.recommendations;
			}
		}
		return recommendations;
	}
	
	@Override
	public boolean isShowError() {
		// Errors are shown only when the adapter already holds items.
		return !parent.userContent.adapter.isEmpty();
	}
}
