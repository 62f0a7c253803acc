/*
 * When the animation ends, sets the comment list's focusOnResume flag and, unless isNotAdded
 * reports true, reloads its arguments with loadArguments(true). Start and repeat events are
 * ignored.
 */
package com.bravero.xigua.fragment;

import android.view.animation.Animation;

class CommentAnimationListener implements Animation.AnimationListener {
    final CommentList commentList;

    CommentAnimationListener(CommentList commentList) {
        this.commentList = commentList;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // The flag is set before the added check, so it holds even when no reload follows.
        this.commentList.focusOnResume = true;
        if (!this.commentList.isNotAdded()) {
            this.commentList.loadArguments(true);
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }
}
