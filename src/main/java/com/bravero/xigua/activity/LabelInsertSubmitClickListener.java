/*
 * Submit-button click listener that, like the other insert-screen click listener, opens the label
 * search screen through IntentRouter for the held activity.
 */
package com.bravero.xigua.activity;

import android.view.View;

import com.bravero.xigua.util.IntentRouter;

class LabelInsertSubmitClickListener implements View.OnClickListener {

    final LabelInsertActivity activity;

    LabelInsertSubmitClickListener(LabelInsertActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentRouter.openLabelSearch(activity);
    }

}
