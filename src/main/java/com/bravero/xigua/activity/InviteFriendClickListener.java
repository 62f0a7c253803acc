/*
 * A click listener on the friend selection screen that opens user search without finishing the
 * current screen.
 */
package com.bravero.xigua.activity;

import android.view.View;

import com.bravero.xigua.util.IntentRouter;

class InviteFriendClickListener implements View.OnClickListener
{
    final SelectFriendActivity activity;

    InviteFriendClickListener(SelectFriendActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        IntentRouter.openUserSearch(activity);
    }
}
