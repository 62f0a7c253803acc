/*
 * Click handler on a friend row's delete button; it only opens the manager's confirmation dialog
 * for the subject id it was built with.
 */
package com.bravero.xigua.util;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final FriendPublishManager owner;
    final String subjectId;

    DeleteClickListener(FriendPublishManager owner, String subjectId) {
        this.owner = owner;
        this.subjectId = subjectId;
    }

    @Override
    public void onClick(View v) {
        owner.showDeleteDialog(subjectId);
    }
}
