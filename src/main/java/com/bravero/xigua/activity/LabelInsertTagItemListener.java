/*
 * Tag container listener for LabelInsertActivity. A tap on a tag removes it through removeTag, and
 * any long press turns on delete mode for the activity.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.uiwidget.LabelsContainerView.OnUserItemClickListener;

class LabelInsertTagItemListener implements OnUserItemClickListener {

    final LabelInsertActivity activity;

    LabelInsertTagItemListener(LabelInsertActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onUserItemClicked(XGTag tag) {
        activity.removeTag(tag);
    }

    @Override
    public void onUserItemLongClicked() {
        activity.setDeleteMode(true);
    }

}
