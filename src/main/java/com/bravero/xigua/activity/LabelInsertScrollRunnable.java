/*
 * Runnable that scrolls the activity's scrollView to its bottom with fullScroll(FOCUS_DOWN);
 * scrollView must already be set when run is called.
 */
package com.bravero.xigua.activity;

import android.widget.ScrollView;

class LabelInsertScrollRunnable implements Runnable {

    final LabelInsertActivity activity;

    LabelInsertScrollRunnable(LabelInsertActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

}
