/*
 * Runnable that calls the held LaunchActivity's routeLaunch at whatever time it is scheduled to
 * run.
 */
package com.bravero.xigua.activity;

class LaunchRefreshTask implements Runnable {

    final LaunchActivity activity;

    LaunchRefreshTask(LaunchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.routeLaunch();
    }

}
