/*
 * Dialog dismiss listener that removes the empty placeholder from the given SubjectBodyView when
 * the placeholder is showing.
 */
package com.bravero.xigua.fragment;

import android.content.DialogInterface;

import com.bravero.xigua.uiwidget.SubjectBodyView;

class FeedDismissListener implements DialogInterface.OnDismissListener {
    final Feed feed;
    final SubjectBodyView view;

    FeedDismissListener(Feed feed, SubjectBodyView view) {
        this.feed = feed;
        this.view = view;

    }

    public void onDismiss(DialogInterface dialog) {
        if (view.isEmptyViewShow()) {
            view.removeEmptyView();
        }
    }
}
