/*
 * Pull-to-refresh listener for a comment ListView that reacts only to pull-up gestures by asking
 * the CommentList's adapter to refresh; a pull-down gesture is received and ignored.
 */
package com.bravero.xigua.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CommentList commentList;

    CommentListRefreshListener(CommentList commentList) {
        this.commentList = commentList;
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        commentList.adapter.refresh();
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
