/*
 * When a dialog on the profile screen is dismissed, removes the empty view from the given subject
 * body view if that view is currently showing. The profile reference is kept but not read here.
 */
package com.bravero.xigua.fragment;

import android.content.DialogInterface;

import com.bravero.xigua.uiwidget.SubjectBodyView;

class UserProfileDismissListener implements DialogInterface.OnDismissListener{
    final UserProfile userProfile;
    final SubjectBodyView subjectBodyView;

    UserProfileDismissListener(UserProfile userProfile, SubjectBodyView subjectBodyView) {
        this.userProfile = userProfile;
        this.subjectBodyView = subjectBodyView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (subjectBodyView.isEmptyViewShow()) {
            subjectBodyView.removeEmptyView();
        }
    }
}
