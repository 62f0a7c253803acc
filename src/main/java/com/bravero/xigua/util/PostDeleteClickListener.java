/*
 * Click handler on a post row's delete button; it only opens the manager's confirmation dialog for
 * its bound subject id.
 */
package com.bravero.xigua.util;

import android.view.View;

class PostDeleteClickListener implements View.OnClickListener {
    final PostPublishManager owner;
    final String subjectId;

    PostDeleteClickListener(PostPublishManager owner, String subjectId) {
        this.owner = owner;
        this.subjectId = subjectId;
    }

    @Override
    public void onClick(View v) {
        owner.showDeleteDialog(subjectId);
    }
}
