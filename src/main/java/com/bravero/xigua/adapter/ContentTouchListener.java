/*
 * Forwards clicks and long clicks on the comment at one fixed position to the CommentAdapter's
 * listener, passing that position's comment. With no listener set, a long click is reported as
 * handled and a click does nothing.
 */
package com.bravero.xigua.adapter;

import android.view.View;

import com.bravero.xigua.uiwidget.InterceptLayout.OnTouchProcessListener;

class ContentTouchListener implements OnTouchProcessListener {
    final int position;
    final CommentAdapter outer;

    ContentTouchListener(CommentAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    public boolean onContentLongClickListener(View v) {
        return outer.listener != null ? outer.listener.onCommentLongClicked(outer.getComment(this.position),
                this.position, v)
                : true;
    }

    public void onContentClickListener(View v) {
        if (outer.listener != null) {
            outer.listener.onCommentClicked(outer.getComment(this.position), this.position, v);
        }
    }
}
