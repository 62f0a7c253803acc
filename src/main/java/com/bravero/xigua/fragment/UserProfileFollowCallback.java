/*
 * Applies the result of a follow request to the profile screen. On success it sets the button
 * label, marks the user as followed, raises the follower count unless the profile is the user's
 * own, and expands the follow toggler. An "already following" error is handled as a success too.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.R;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;

class UserProfileFollowCallback extends HttpApiBase.ApiBaseDelegate {

    final UserProfile userProfile;

    UserProfileFollowCallback(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * This override is empty, so the base delegate's onFinish does not run for this request.
     */
    @Override
    public void onFinish() {

    }

    @Override
    public void onRequestComplete(BaseDTO obj) {
        boolean success = false;
        if (obj.isSucceeded()) {
            // The label is follow_back when the user is known to follow back, and following
            // otherwise; a null isFollowingMe counts as not following.
            userProfile.followButtonText.setText(userProfile.user.isFollowingMe != null && userProfile.user.isFollowingMe ? R.string.follow_back : R.string.following);
            userProfile.user.isFollowedByMe = true;
            if (!userProfile.isSelf) {
                // The count is left alone on one's own profile. Otherwise a null count becomes 1
                // and, for example, 4 becomes 5.
                userProfile.user.followerCount = userProfile.user.followerCount == null ? 1 : userProfile.user.followerCount + 1;
            }
            userProfile.updateCounts();
            success = true;
        } else {
            // 已经关注过此用户（错误码：9000002）
            if (obj.errorCode == 9000002) {
                // Only the flag and the cancel_following label change in this case; the follower
                // count stays the same.
                userProfile.user.isFollowedByMe = true;
                userProfile.followButtonText.setText(userProfile.getString(R.string.cancel_following));
                success = true;
            }
        }
        if (userProfile.followToggler != null && success) {
            userProfile.followToggler.expand();
        }
        // This runs on every outcome, including failures with other error codes.
        userProfile.updateFollowButton();
    }
}
