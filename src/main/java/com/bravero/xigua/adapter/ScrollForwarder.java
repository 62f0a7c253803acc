/*
 * InterceptLayout scroll listener that turns any scroll into an onDismiss call on the owner's
 * listener, and does nothing when no listener is set.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.uiwidget.InterceptLayout;

class ScrollForwarder implements InterceptLayout.OnScrollListener {

    final CommentAdapter owner;

    ScrollForwarder(CommentAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll() {
        if (owner.listener != null) {
            owner.listener.onDismiss();
        }
    }

}
