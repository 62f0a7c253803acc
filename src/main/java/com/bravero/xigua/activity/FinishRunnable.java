/*
 * Finishes the register info activity when run, so the finish can be posted or delayed.
 */
package com.bravero.xigua.activity;

class FinishRunnable implements Runnable {
    final FillRegisterInfoActivity activity;

    FinishRunnable(FillRegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
