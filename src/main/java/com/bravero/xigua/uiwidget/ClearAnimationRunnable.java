/*
 * Stops the spinning animation on a NetworkErrorView's progress view when run as a delayed task.
 */
package com.bravero.xigua.uiwidget;

class ClearAnimationRunnable implements Runnable {
    final NetworkErrorView view;

    ClearAnimationRunnable(NetworkErrorView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.mProgress.clearAnimation();
    }
}
