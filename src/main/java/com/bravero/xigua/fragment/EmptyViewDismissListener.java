/*
 * When a dialog is dismissed, removes the empty view from the given SubjectBodyView. It does this
 * only if that view reports the empty view is showing; otherwise dismissal changes nothing here.
 */
package com.bravero.xigua.fragment;

import android.content.DialogInterface;

import com.bravero.xigua.uiwidget.SubjectBodyView;

class EmptyViewDismissListener implements DialogInterface.OnDismissListener {
    final DirectDetail detail;
    final SubjectBodyView view;

    EmptyViewDismissListener(DirectDetail detail, SubjectBodyView view) {
        this.detail = detail;
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (view.isEmptyViewShow()) {
            view.removeEmptyView();
        }
    }
}
