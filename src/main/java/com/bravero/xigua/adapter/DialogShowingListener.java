/*
 * When a subject body view is about to show a dialog, stores that view in the bodyView field of
 * the holder's host, replacing any earlier one.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.uiwidget.SubjectBodyView;
import com.bravero.xigua.uiwidget.SubjectBodyView.OnDialogShowingListener;

class DialogShowingListener implements OnDialogShowingListener {
    final SubjectItemHolder holder;
    final SubjectCommentAdapter host;

    DialogShowingListener(SubjectItemHolder holder, SubjectCommentAdapter host) {
        this.holder = holder;
        this.host = host;
    }

    public void onDialogShowing(SubjectBodyView subjectBodyView) {
        holder.host.bodyView = subjectBodyView;
    }
}
