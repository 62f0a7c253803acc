/*
 * Receives the profile's user lookup, which can answer with either a Users list or a single User,
 * stores the user on the profile, and chooses between the content and an empty state. On failure
 * the main page still shows content. Elsewhere an empty state appears, and its message and first
 * flag depend on the exception.
 */
package com.bravero.xigua.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bravero.xigua.R;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.User;
import com.bravero.xigua.http.dto.Users;
import com.bravero.xigua.models.api.HttpApiBase;

import java.net.UnknownHostException;

class UserProfileUserCallback extends HttpApiBase.ApiBaseDelegate {

    final UserProfile userProfile;

    UserProfileUserCallback(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public Fragment getFragment() {
        return userProfile;
    }

    @Override
    public boolean isShowError() {
        return false;
    }

    @Override
    public void onFinish() {
        // Refreshes the adapter whenever a user is set at finish time.
        if (userProfile.user != null) {
            userProfile.listAdapter.refresh();
        }
    }

    @Override
    public void onRequestComplete(BaseDTO obj) {
        userProfile.dismissProgressLoading();
        if (obj instanceof Users) {
            final Users userDto = (Users)obj;
            // Only the first user of a list is taken; an empty list leaves the current user in
            // place.
            if (userDto != null && userDto.users != null && userDto.users.size() > 0) {
                userProfile.user = userDto.users.get(0);
                userProfile.listAdapter.refresh();
            }
        } else if (obj instanceof User) {
            final User userDto = (User)obj;
            if (userDto != null && userDto.user != null) {
                // A single user replaces the old one, but the adapter is refreshed only when there
                // was no user before.
                if (userProfile.user == null) {
                    userProfile.user = userDto.user;
                    userProfile.listAdapter.refresh();
                } else {
                    userProfile.user = userDto.user;
                }
            }
        }
        // A user with a non-empty id, or the main page, shows content; anything else shows
        // no_user_tip with false.
        if ((userProfile.user != null && !TextUtils.isEmpty(userProfile.user.id)) || userProfile.isMainPage) {
            userProfile.showContent();
        } else {
            userProfile.showEmptyState(false, userProfile.getString(R.string.no_user_tip));
        }
    }

    @Override
    public void onRequestFailure(Throwable e) {
        if (userProfile.isMainPage) {
            userProfile.showContent();
            userProfile.listAdapter.refresh();
        } else if (e != null && !(e instanceof UnknownHostException)) {
            String error;
            if (userProfile.getString(R.string.null_user_id_error).equals(e.getMessage())) {
                error = userProfile.getString(R.string.no_user_tip);
                userProfile.showEmptyState(false, error);
            } else {
                error = userProfile.getString(R.string.net_error);
                userProfile.showEmptyState(true, error);
            }
        } else {
            userProfile.showEmptyState(true, userProfile.getString(R.string.net_error));
        }
    }
}
