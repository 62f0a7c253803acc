/*
 * Runs on the java.util.Timer thread for one TimerMgr key. Under the manager's lock it posts a
 * NotifyRunnable to the manager's Handler and drops one-shot entries from the key map.
 */
package com.arcsoft.camera.systemmgr;

import java.util.TimerTask;

class NotifyTask extends TimerTask {
    final TimerMgr mTimerMgr;
    final int mKey;
    final int mPeriod;

    NotifyTask(TimerMgr timerMgr, int key, int period) {
        mTimerMgr = timerMgr;
        mKey = key;
        mPeriod = period;
    }

    public void run() {
        synchronized (mTimerMgr) {
            if (mTimerMgr.mIBase != null) {
                mTimerMgr.mKey = mKey;
                mTimerMgr.mHandler.post(new NotifyRunnable(this));
            }

            // one-shot timers remove themselves once fired
            if (mPeriod == 0) {
                mTimerMgr.mHashMap.remove(mKey);
            }
        }
    }
}
