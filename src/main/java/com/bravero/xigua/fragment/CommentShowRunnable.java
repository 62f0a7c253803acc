/*
 * Deferred action that opens the comment input from the comment list for one comment. It acts only
 * when show is true and isNotAdded() returns false.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGComment;

class CommentShowRunnable implements Runnable {
    final CommentList commentList;
    final boolean show;
    final XGComment comment;

    CommentShowRunnable(CommentList commentList, boolean show, XGComment comment) {
        this.commentList = commentList;
        this.show = show;
        this.comment = comment;
    }

    @Override
    public void run() {
        if (!commentList.isNotAdded()) {
            if (this.show) {
                // Inside this branch show is true, so the keyboard flag equals showSoftKey; the 0
                // and false arguments are fixed.
                commentList.inputView.showFromCommentList(comment, 0, commentList.showSoftKey && show, false);
            }
        }
    }
}
