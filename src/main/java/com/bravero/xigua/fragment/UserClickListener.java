/*
 * Click listener that opens the bound user's profile from the DirectDetail fragment. A null user
 * makes the click do nothing.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.IntentRouter;

class UserClickListener implements View.OnClickListener {
    final DirectDetail detail;
    final XGUser user;

    UserClickListener(DirectDetail detail, XGUser user) {
        this.detail = detail;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (user != null) {
            IntentRouter.openUserProfile(this.detail, user.id);
        }
    }
}
