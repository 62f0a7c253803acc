/*
 * Handles clicks in a tag container. A tap removes that tag from the LabelInsertActivity, and a
 * long press switches the activity into delete mode.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.uiwidget.LabelsContainerView.OnUserItemClickListener;

/**
 * 标签点击事件监听
 * 
 */
class LabelInsertTagItemHandler implements OnUserItemClickListener {

    final LabelInsertActivity activity;

    LabelInsertTagItemHandler(LabelInsertActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onUserItemClicked(XGTag tag) {
        activity.removeTag(tag);
    }

    /**
     * The long-press callback carries no tag, so it affects the whole activity rather than one
     * item.
     */
    @Override
    public void onUserItemLongClicked() {
        activity.setDeleteMode(true);
    }

}
