/*
 * Click listener that opens the label search screen through IntentRouter, passing the
 * LabelInsertActivity it holds.
 */
package com.bravero.xigua.activity;

import android.view.View;

import com.bravero.xigua.util.IntentRouter;

class LabelInsertClickListener implements View.OnClickListener {

    final LabelInsertActivity activity;

    LabelInsertClickListener(LabelInsertActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentRouter.openLabelSearch(activity);
    }

}
