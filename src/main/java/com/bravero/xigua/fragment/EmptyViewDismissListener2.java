/*
 * On dialog dismissal, removes the empty view from the subject view only while isEmptyViewShow
 * reports it shown, so a dismissal with no empty view showing changes nothing.
 */
package com.bravero.xigua.fragment;

import android.content.DialogInterface;

import com.bravero.xigua.uiwidget.SubjectBodyView;

class EmptyViewDismissListener2 implements DialogInterface.OnDismissListener {
    final SubjectBodyView subjectView;
    final DiscoverTagContent tagContent;

    EmptyViewDismissListener2(DiscoverTagContent tagContent, SubjectBodyView subjectView) {
        this.tagContent = tagContent;
        this.subjectView = subjectView;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        if (this.subjectView.isEmptyViewShow()) {
            this.subjectView.removeEmptyView();
        }
    }
}
