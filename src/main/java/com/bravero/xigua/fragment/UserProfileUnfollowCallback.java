/*
 * Applies the result of an unfollow request. On success it resets the label to follow, clears
 * isFollowedByMe, lowers the follower count, collapses the toggler and updates the follow button.
 * On failure it only toasts the server's message.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.R;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;

class UserProfileUnfollowCallback extends HttpApiBase.ApiBaseDelegate {
    final UserProfile userProfile;

    UserProfileUnfollowCallback(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onRequestComplete(BaseDTO obj) {
        if (obj.isSucceeded()) {
            userProfile.followButtonText.setText(R.string.follow);
            userProfile.user.isFollowedByMe = false;
            if (!userProfile.isSelf) {
                // Only a positive count on someone else's profile drops, so 5 becomes 4, while 0
                // or null stays as it is.
                if (userProfile.user.followerCount != null && userProfile.user.followerCount > 0) {
                    userProfile.user.followerCount--;
                }
            }
            userProfile.updateCounts();
            if (userProfile.followToggler != null) {
                userProfile.followToggler.collapse();
            }
            userProfile.updateFollowButton();
        } else {
            CommonUtils.showToast(obj.msg);
        }
    }
}
