package com.arcsoft.camera.systemmgr;

class NotifyRunnable implements Runnable {
    final NotifyTask mTask;

    NotifyRunnable(NotifyTask notifytask) {
        mTask = notifytask;
    }

    /**
     * Reports its own task's key, so firings posted before the Handler runs keep their keys.
     */
    public void run() {
        mTask.mTimerMgr.mIBase.onNotify(mTask.mKey, null);
    }
}
