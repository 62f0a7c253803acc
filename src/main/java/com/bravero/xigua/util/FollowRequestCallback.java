/*
 * Handles the reply to a follow request from a recommendation row: on success the row redraws its
 * follow button, a failed reply toasts the server message, and a null reply shows nothing.
 */
package com.bravero.xigua.util;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class FollowRequestCallback extends ApiBaseDelegate {
    final RecommendRowHolder owner;

    FollowRequestCallback(RecommendRowHolder owner) {
        this.owner = owner;
    }
    @Override
    public void onRequestComplete(BaseDTO result) {
        super.onRequestComplete(result);

        if(result != null && result.isSucceeded()) {
            owner.refreshViews();
        } else if (result != null) {
            CommonUtils.showToast(result.msg);
        }
    }
}
