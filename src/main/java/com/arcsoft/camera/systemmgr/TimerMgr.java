/*
 * Keeps a map from integer keys to NotifyTasks, all scheduled on one java.util.Timer, and hands
 * each firing to the IBase listener on the Handler's thread. A key can hold only one task:
 * startTimer ignores a key already in the map, so resetTimer cancels first. NotifyTask locks this
 * manager while touching the map and mKey, as do cancelTimer and release. Once release has run,
 * startTimer does nothing.
 */
package com.arcsoft.camera.systemmgr;

import android.os.Handler;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TimerMgr {
    IBase mIBase = null;
    Handler mHandler = null;
    /**
     * Key of the most recently fired task.
     */
    int mKey = 0;

    private Timer mTimer = null;

    HashMap<Integer, TimerTask> mHashMap = null;

    public TimerMgr(IBase ibase, Handler handler) {
        mIBase = ibase;
        mHandler = handler;
        mTimer = new Timer();
        mHashMap = new HashMap<Integer, TimerTask>();
    }

    public synchronized void cancelTimer(int key) {
        if (mHashMap != null && mHashMap.containsKey(key)) {
            TimerTask task = mHashMap.get(key);
            if (task != null) {
                task.cancel();
            }
            mHashMap.remove(key);
        }
    }

    public boolean isTimerExist(int key) {
        return mHashMap.containsKey(key);
    }

    public synchronized void release() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mHashMap != null) {
            mHashMap.clear();
            mHashMap = null;
        }
    }

    public void resetTimer(int key, int delay, int period) {
        cancelTimer(key);
        startTimer(key, delay, period);
    }

    public void startTimer(int key, int delay, int period) {
        // A period of 0 means one-shot; e.g. startTimer(1, 500, 0) fires once after 500 ms, and
        // the task then removes key 1 itself.
        if (mHashMap != null && !mHashMap.containsKey(key)) {
            NotifyTask task = new NotifyTask(this, key, period);
            mHashMap.put(key, task);

            if (period == 0) {
                mTimer.schedule(task, delay);
            } else {
                mTimer.schedule(task, delay, period);
            }
        }
    }

    public static class TimeController {
        private int mTimeSpace = 0;
        private long mLastTime = 0;

        public TimeController(int timeSpace) {
            mTimeSpace = timeSpace;
            mLastTime = SystemClock.uptimeMillis();
        }

        /**
         * Passes at most once per mTimeSpace ms and restarts the interval when it passes; e.g.
         * with 300, calls at 100 and 250 ms fail and one at 320 ms passes.
         */
        public boolean isReady() {
            long time = SystemClock.uptimeMillis();
            if ((time - mLastTime) >= mTimeSpace) {
                mLastTime = time;
                return true;
            }
            return false;
        }

        public void update() {
            mLastTime = SystemClock.uptimeMillis();
        }
    }
}
