/*
 * Base for capture modes that order focus and shutter. Subclasses turn UI notifications into
 * doStartFocus, doPrepareCapture, startCapture and stopCapture. Focus-state changes and timer
 * expiry come back through onChangingFocusState and onTimerFinished. mState moves to
 * STATE_CAPTURING when the callback accepts a start, to STATE_CAPTURED in finishCapture, and back
 * to STATE_NONE on reset or on an accepted cancel. The callback and focus controller must be
 * non-null.
 */
package com.arcsoft.camera.capturemgr;

import android.graphics.Point;
import android.view.KeyEvent;

import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camerahawk.ArcGlobalDef;

public abstract class AbsCaptureMode implements IBase {
	private static final String TAG = "AbsCaptureMode ";

	public static final int STATE_NONE = 0;
	public static final int STATE_CAPTURING = 1;
	public static final int STATE_CAPTURED = 2;

	protected int mState;
	private boolean mbWaitingFocus;
	private boolean mbWaitingTimer;
	protected Point mFocusPoint;

	private boolean mbBurstCapture;

	protected CaptureCallback mCaptureCallback;
	protected FocusController mFocusController;

	protected AbsCaptureMode(CaptureCallback callback,
			FocusController focusController) {
		mFocusPoint = null;
		mState = STATE_NONE;
		mbWaitingFocus = false;
		mbWaitingTimer = false;
		mbBurstCapture = false;

		mCaptureCallback = callback;
		mFocusController = focusController;

		// This runs inside the base constructor, before any subclass field initialisers, so an
		// override must not rely on them.
		onCreate();
	}

	/**
	 * Clears both waits and drops focus, but leaves mState unchanged.
	 */
	private void cancelPrepare() {
		mFocusController.cancelFocus(true);
		mbWaitingFocus = false;
		mbWaitingTimer = false;
	}

	/**
	 * Acts only while capturing, and resets state only if the callback agrees to cancel.
	 */
	protected boolean cancelCapture() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "cancelCapture ...");

		boolean retVal = false;

		if (mState == STATE_CAPTURING) {
			retVal = mCaptureCallback.onCancelCapture();

			if (retVal) {
				mFocusController.cancelFocus(true);
				mbWaitingFocus = false;
				mState = STATE_NONE;
			}
		}

		return retVal;
	}

	protected void cancelFocusDelay(int delayTime) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG + "call hideFocusView in cancelFocusDelay");
		mFocusController.hideFocusView();
		mFocusController.cancelFocusDelay(delayTime);
	}
	
	protected boolean doCancelFocus(boolean bClearUI) {
		return mFocusController.cancelFocus(bClearUI);
	}

	/**
	 * Returns true when the shot must wait. While a timer is pending, focus is not prepared and
	 * mbWaitingFocus keeps its old value.
	 */
	protected boolean doPrepareCapture(boolean burst) {
		mbBurstCapture = burst;

		if (mbBurstCapture || mbWaitingFocus) {
		}

		if (!mbWaitingTimer) {
			mbWaitingFocus = mFocusController.prepareCapture();
		}

		return mbWaitingFocus || mbWaitingTimer;
	}

	/**
	 * Focuses at mFocusPoint, or at (0,0) when it is null. It does nothing and returns false while
	 * a timer is pending.
	 */
	protected boolean doStartFocus() {
		boolean result = false;

		if (!mbWaitingTimer) {
			result = mFocusController.startFocus(mFocusPoint != null ? mFocusPoint.x : 0,
					mFocusPoint != null ? mFocusPoint.y : 0);
		}

		return result;
	}

	/**
	 * With a preview restart, the focus view is hidden and cancelled after a delay; otherwise
	 * focus is cancelled at once and the UI is kept.
	 */
	protected void finishCapture(boolean bNeedRestartPreview) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "finishCapture ...");

		if (bNeedRestartPreview) {
			cancelFocusDelay(ArcGlobalDef.CANCEL_FOCUS_DELAY_TIME);
		} else {
		    doCancelFocus(false);
		}

		mState = STATE_CAPTURED;
	}

	protected void onChangingFocusState(int oldFocusState, int newFocusState) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onChangingFocusState " + oldFocusState + " to " + newFocusState);

		// Only the change from focus state 2 to 4 fires the waiting shot. Burst or single depends
		// on the flag saved by doPrepareCapture.
		if ((oldFocusState == 2) && (newFocusState == 4)) {
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onChangingFocusState call takePicture.");

			mbWaitingFocus = false;
			if (mbBurstCapture) {
				startBurstCapture();
			} else {
				startCapture();
			}
		}
	}

	protected void onCreate() {
	}

	protected void onDestrory() {
	}

	/**
	 * The back key is only consumed here while a timer is pending; the actual cancel happens on
	 * key up.
	 */
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = false;

		if (keyCode == KeyEvent.KEYCODE_BACK && mbWaitingTimer) {
			retVal = true;
		}

		return retVal;
	}

	/**
	 * Back with a timer pending drops the preparation. Back at any other time tries to cancel a
	 * running capture.
	 */
	protected boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retVal = false;

		if (keyCode == KeyEvent.KEYCODE_BACK && mbWaitingTimer) {
			cancelPrepare();
			retVal = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			retVal = cancelCapture();
		}

		return retVal;
	}

	/**
	 * Starts focus once the timer ends. If no focus wait results, it shoots at once; otherwise
	 * onChangingFocusState fires the shot later.
	 */
	protected void onTimerFinished() {
		mbWaitingTimer = false;
		mbWaitingFocus = doStartFocus();
		mFocusController.prepareCapture();

		if (!mbWaitingFocus) {
			if (mbBurstCapture) {
				startBurstCapture();
			} else {
				startCapture();
			}
		}
	}
	
	protected void prepareCapture(boolean burst) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "prepareCapture ...");
		mCaptureCallback.onPrepareCapture(burst);
	}
	
	protected void reset() {
		cancelPrepare();
		mState = STATE_NONE;
	}

	/**
	 * The callback hears about preparation first; the state becomes capturing only when the start
	 * is accepted.
	 */
	protected boolean startBurstCapture() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "startBurstCapture ...");
		prepareCapture(true);
		boolean retVal = mCaptureCallback.onStartBurstCapture();
		if (retVal) {
			mState = STATE_CAPTURING;
		}
		return retVal;
	}

	protected boolean startCapture() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "startCapture ...");
		prepareCapture(false);
		boolean retVal = mCaptureCallback.onStartCapture();
		if (retVal) {
			mState = STATE_CAPTURING;
		}
		return retVal;
	}
	
	/**
	 * Leaves mState unchanged; finishCapture or cancelCapture moves it on.
	 */
	protected boolean stopCapture() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "stopCapture ...");
		if (mState == STATE_CAPTURING) {
			return mCaptureCallback.onStopCapture();
		}
		return false;
	}
}
