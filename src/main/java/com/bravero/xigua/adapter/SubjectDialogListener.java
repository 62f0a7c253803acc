/*
 * Records which SubjectBodyView is showing a dialog in the adapter's dialogBody, so that
 * SubjectAdapter2.dismissDialog can later close it.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.uiwidget.SubjectBodyView;

class SubjectDialogListener implements SubjectBodyView.OnDialogShowingListener {
    final SubjectAdapter2 adapter;

    SubjectDialogListener(SubjectAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDialogShowing(SubjectBodyView subjectBodyView) {
        adapter.dialogBody = subjectBodyView;
    }
}
