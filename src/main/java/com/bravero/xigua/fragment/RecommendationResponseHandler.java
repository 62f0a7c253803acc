/*
 * Extracts recommended users from a RecommendationUser response. As a side effect, it stores the
 * response's rule type and advances the list's page counter for the next request.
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

class RecommendationResponseHandler extends ListRequestDelegate {
    final FindFriendList list;

    public RecommendationResponseHandler(final FindFriendList list, final ListLoadStyle loadStyle, final LoadCallback callback) {
        super(loadStyle, callback, false);
        this.list = list;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO result) {
        ArrayList<XGRecommendation> recommendations = null;
        // A detached fragment, or a null or failed result, changes no state and returns null.
        if (!this.list.isDetached() && result != null && result.isSucceeded()) {
            RecommendationUser user = (RecommendationUser) result;
            // The rule type is taken from every successful response, including an empty one.
            list.ruleType = user.ruleType;
            // Advance the request counter only when this page returned something
            if (!(user == null || user.recommendations == null || user.recommendations.isEmpty())) {
                // With lastScrollPosition at 2, a page of 10 users moves it to 3; an empty page
                // leaves it at 2, so the same position is requested again.
                list.lastScrollPosition++;
            }
            recommendations = user.recommendations;
        }
        return recommendations;
    }
}
