/*
 * Runs the feed's shareSubject for the inserted post once PostInsertTask's delay has passed,
 * taking the post id from the parent task.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGPostWrapper;

class DelayedPostInsertTask implements Runnable {
    final PostInsertTask parent;
    final XGPostWrapper wrapper;

    DelayedPostInsertTask(PostInsertTask parent, XGPostWrapper wrapper) {
        this.parent = parent;
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        this.parent.feed.shareSubject(this.parent.postId, this.wrapper);
    }
}
