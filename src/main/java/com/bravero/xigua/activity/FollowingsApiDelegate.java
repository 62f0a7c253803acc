/*
 * Handles the followings response for SelectFriendActivity and hides loading in onFinish.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Followings;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class FollowingsApiDelegate  extends ApiBaseDelegate
{
    final SelectFriendActivity activity;

    FollowingsApiDelegate(SelectFriendActivity activity) { this.activity = activity; }

    @Override
    public void onFinish() { activity.dismissLoading(); }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        if (dto.isSucceeded()) {
            Followings result = (Followings) dto;
            if (result != null) {
                // A missing or empty list is not shown, so whatever the cache already displayed
                // stays on screen; a failed response changes nothing either.
                if (result.follows != null && !result.follows.isEmpty()) {
                    activity.showFollowings(result.follows);
                }
            }
        }
    }
}
