/*
 * Moves the cursor of the activity's descriptionEdit to the end of its text. It reaches the
 * activity through the focus listener that posts it.
 */
package com.bravero.xigua.activity;

import android.text.Selection;

class SelectEndRunnable implements Runnable {
    final EditUserInfoFocusListener listener;

    SelectEndRunnable(EditUserInfoFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Selection.setSelection(listener.activity.descriptionEdit.getText(), listener.activity.descriptionEdit.getText().length());
    }
}
