/*
 * Passes recommendation results to FriendRecommendSection. Null or failed replies are dropped, as
 * are replies that arrive once the fragment is no longer added, so no rows are built for a
 * fragment that has left its activity.
 */
package com.bravero.xigua.util;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.RecommendationUser;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class RecommendRequestCallback extends ApiBaseDelegate {
	final FriendRecommendSection owner;
	
	RecommendRequestCallback(FriendRecommendSection owner) {
		this.owner = owner;
	}
	
    @Override
    public void onRequestComplete(BaseDTO result) {
        if(result == null || !result.isSucceeded()) {
            return;
        }
        if(owner.fragment == null || !owner.fragment.isAdded()) {
        	return;
        }
        RecommendationUser recommendationUser = (RecommendationUser)result;
        owner.showRecommendations(recommendationUser.recommendations);
    }
}
