/*
 * On any intercepted touch while the static LabelsContainerView.isShowDel flag is set, turns
 * delete mode off in the label insert screen.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.uiwidget.InterceptTouchView;
import com.bravero.xigua.uiwidget.LabelsContainerView;

class LabelInsertTouchListener implements InterceptTouchView.OnInterceptTouchListener {
    final LabelInsertActivity activity;

    LabelInsertTouchListener(LabelInsertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch() {
        if (LabelsContainerView.isShowDel) {
            activity.setDeleteMode(false);
        }
    }
}
