/*
 * Runnable that finishes the held LaunchActivity when run, closing the launch screen.
 */
package com.bravero.xigua.activity;

class LaunchFinishTask implements Runnable {

    final LaunchActivity activity;

    LaunchFinishTask(LaunchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
