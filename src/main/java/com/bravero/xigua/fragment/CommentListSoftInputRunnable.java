/*
 * Applies the comment list's soft input mode to its host activity's window, and does nothing when
 * the fragment currently has no activity.
 */
package com.bravero.xigua.fragment;

class CommentListSoftInputRunnable implements Runnable {
    final CommentList commentList;

    CommentListSoftInputRunnable(CommentList commentList) {
        this.commentList = commentList;
    }

    @Override
    public void run() {
        if (commentList.getActivity() != null) {
            commentList.getActivity().getWindow().setSoftInputMode(commentList.getSoftInputMode());
        }
    }
}
