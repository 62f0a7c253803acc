package com.arcsoft.camera.systemmgr;

class NotifyRunnable implements Runnable {
    final NotifyTask mTask;

    NotifyRunnable(NotifyTask notifytask) {
        mTask = notifytask;
    }

    /**
     * Reads mKey when it runs, not when it was posted.
     */
    public void run() {
        mTask.mTimerMgr.mIBase.onNotify(mTask.mTimerMgr.mKey, null);
    }
}
