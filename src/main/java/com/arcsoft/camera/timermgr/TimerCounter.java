/*
 * Fires a repeating tick for one IBase listener. A daemon java.util.Timer runs a single TickTask,
 * which sends messages with what 1 to a Handler bound to the constructing thread. handleMessage
 * turns each of these into onNotify with the id given to init. init must come before startTimer,
 * because handleMessage calls mIBase directly. Delay and period default to 0 and 1000 ms.
 */
package com.arcsoft.camera.timermgr;

import android.os.Handler;
import android.os.Message;

import com.arcsoft.camera.systemmgr.IBase;

import java.util.Timer;
import java.util.TimerTask;

public class TimerCounter implements Handler.Callback {

    private final static int TIME_IS_UP = 1;
    private int mNofity;
    private IBase mIBase = null;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    Handler mHandler = null;

    private long mDelay = 0;
    private long mPeriod = 1000;

    public TimerCounter() {

        mTimer = new Timer(true);
        mHandler = new Handler(this);
        mTimerTask = new TickTask(this);
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
        case TIME_IS_UP:

            mIBase.onNotify(mNofity, null);
            break;
        default:
            break;
        }

        return true;
    }

    public void init(IBase iBase, int notify) {

        mIBase = iBase;
        mNofity = notify;
    }

    public void init(IBase iBase, int nofity, long delay, long period) {

        mIBase = iBase;
        mNofity = nofity;
        mDelay = delay;
        mPeriod = period;
    }

    public void setDelay(long delay) {
        mDelay = delay;
    }

    public void setPeriod(long period) {
        mPeriod = period;
    }

    public void startTimer() {

        mTimer.schedule(mTimerTask, mDelay, mPeriod);

    }

    public void stopTimer() {

        // A cancelled java.util.Timer accepts no new tasks, so startTimer cannot be used again
        // afterwards.
        mTimer.cancel();

    }
}
