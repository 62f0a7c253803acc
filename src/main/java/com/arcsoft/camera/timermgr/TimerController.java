/*
 * Drives the camera self-timer countdown. startTimer reads the configured seconds and schedules a
 * repeating 1000 ms TimerMgr tick under TIMER_NOTIFY. Each tick reaches onNotify on the Handler's
 * thread, which shows the count through TimerUI and then decrements it. When the count reaches 0,
 * onNotify cancels the timer and reports onTimerFinished. Calling startTimer while a countdown
 * runs ends that countdown as finished.
 */
package com.arcsoft.camera.timermgr;

import android.content.Context;
import android.os.Handler;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.configmgr.ConfigMgr.MConfigResult;
import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera.systemmgr.SoundPlayer;
import com.arcsoft.camera.systemmgr.TimerMgr;
import com.arcsoft.camera.ui.PreviewLayout;

public class TimerController implements IBase {
	private static final int TIMER_NOTIFY = 1;

	private TimerMgr mTimerMgr;
    private TimerUI mUI;
	private int mSeconds = 0;
	private TimerCallback mTimerCallback;

	private SoundPlayer mSoundPlayer;

	private ConfigMgr mConfigMgr;

	public TimerController(Context context, Handler handler,
			ConfigMgr configMgr, PreviewLayout previewLayout) {
		mConfigMgr = configMgr;
		mTimerMgr = new TimerMgr(this, handler);
        mUI = new TimerUI(context, previewLayout);
        mSoundPlayer = new SoundPlayer();
	}

    private boolean isShutterSoundOn() {
        boolean bOn = true;

        if (mConfigMgr != null) {
            MConfigResult config = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_SHUTTER_SOUND);
            // An Integer value of 0 means off and any other value means on; with no ConfigMgr the
            // sound counts as on.
            bOn = ((Integer) config.value == 0) ? false : true;
        }

        return bOn;
    }

	/**
	 * Always clears the count and removes the TIMER_NOTIFY timer; passing false for bCallback
	 * skips onTimerCanceled, for callers that report the end themselves.
	 */
	public boolean cancelTimer(boolean bCallback) {
        mUI.showTime(0);
		mSeconds = 0;
		mTimerMgr.cancelTimer(TIMER_NOTIFY);

        if (bCallback) {
            if (mTimerCallback != null)
                mTimerCallback.onTimerCanceled();
        }
        
		return true;
	}

    public boolean isTimerEnabled() {
        boolean bEnabled = false;

        if (mConfigMgr != null) {
            MConfigResult result = mConfigMgr
                    .getConfig(ConfigMgr.KEY_CONFIG_SELF_TIMER);
            // An unsupported self-timer setting counts as off, whatever its stored value.
            if(result.bSupported){
            	bEnabled = ((Integer) result.value == 0) ? false : true;
            }
        }

        return bEnabled;
    }

	public int onNotify(int what, Object arg) {
		switch (what) {
		case TIMER_NOTIFY: {
			// A tick posted before cancelTimer removed the key is dropped here, so a cancelled
			// countdown takes no further step.
			if (!mTimerMgr.isTimerExist(TIMER_NOTIFY))
				break;

			// With a setting of 3, the ticks at 0, 1 and 2 s show 3, 2 and 1, and the tick at 3 s
			// finds 0 and finishes.
			if (mSeconds == 0) {
				cancelTimer(false);

				if (mTimerCallback != null)
					mTimerCallback.onTimerFinished();

			} else {
                mUI.showTime(mSeconds);

				--mSeconds;
			}
		}
			break;
		default:
			break;
		}
		return 0;
	}

    public void rotate(int orientation) {
        mUI.rotate(orientation);
    }

	/**
	 * Ends the TimerMgr's Timer thread; the controller is not used after this.
	 */
	public void release() {
		mTimerMgr.release();
	}

	public void setTimerCallback(TimerCallback callback) {
		mTimerCallback = callback;
	}

    public void showTimeIndicate(int seconds) {
        mUI.showTimeIndicate(seconds);
    }

	/**
	 * Returns true only when a countdown was started; it returns false both when the timer is off
	 * and when a running countdown was just ended.
	 */
	public boolean startTimer() {
		if (!isTimerEnabled()) {
			return false;
		} else if (mTimerMgr.isTimerExist(TIMER_NOTIFY)) {
			cancelTimer(false);
			mSeconds = 0;

			if (mTimerCallback != null)
				mTimerCallback.onTimerFinished();
		} else {
            MConfigResult config = mConfigMgr
                    .getConfig(ConfigMgr.KEY_CONFIG_SELF_TIMER);
			mSeconds = (Integer) config.value;
			mTimerMgr.startTimer(TIMER_NOTIFY, 0, 1000);

			if (mTimerCallback != null)
				mTimerCallback.onTimerStarted();

			return true;
		}

		return false;
	}
}
