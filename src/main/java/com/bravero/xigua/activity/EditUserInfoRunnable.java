/*
 * Runnable that attaches the activity's text watchers through addTextWatchers whenever it is
 * executed.
 */
package com.bravero.xigua.activity;

class EditUserInfoRunnable implements Runnable {

    final EditUserInfoActivity activity;

    EditUserInfoRunnable(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.addTextWatchers();
    }
}
