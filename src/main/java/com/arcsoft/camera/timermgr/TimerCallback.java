/*
 * Listener told when a self-timer countdown starts, is cancelled or finishes.
 */
package com.arcsoft.camera.timermgr;

public interface TimerCallback {
    void onTimerCanceled();

    void onTimerFinished();

    void onTimerStarted();
}
