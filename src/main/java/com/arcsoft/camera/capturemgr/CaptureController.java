/*
 * Sits between the UI, the focus controller and an outer CaptureCallback. It registers itself for
 * focus-state changes, forwards keys and notifications to the current mode, and relays the mode's
 * callback calls to the callback given to setCallbacks. Modes receive this controller as their
 * callback, so every relayed call returns false until setCallbacks has run. The constructor starts
 * in NORMAL mode.
 */
package com.arcsoft.camera.capturemgr;

import android.content.Context;
import android.view.KeyEvent;

import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.focusmgr.FocusController.FocusStateCallback;
import com.arcsoft.camera.systemmgr.LogUtils;

public class CaptureController implements CaptureCallback, FocusStateCallback {
	private static final String TAG = "CaptureController ";

	public enum CAPTURE_MODE {
		NORMAL, MULTI
	}

	private AbsCaptureMode mMode;
	private CaptureCallback mCaptureCallback;
	private FocusController mFocusController;

	public CaptureController(Context context, FocusController focusController) {
		mFocusController = focusController;

		if (mFocusController != null) {
			mFocusController.setFocusStateCallback(this);
		}

		// Set the default mode.
		setMode(CAPTURE_MODE.NORMAL);
	}

	@Override
	public boolean onCancelCapture() {
		if (mCaptureCallback == null) {
			return false;
		}

		return mCaptureCallback.onCancelCapture();
	}

	@Override
	public void onChangingFocusState(int oldFocusState, int newFocusState) {
		if (mMode != null) {
			mMode.onChangingFocusState(oldFocusState, newFocusState);
		}
	}

	@Override
	public boolean onFinishCapture(boolean bNeedRestartPreview, boolean bSuccess) {
		if (mCaptureCallback == null) {
			return false;
		}

		return mCaptureCallback.onFinishCapture(bNeedRestartPreview, bSuccess);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mMode != null) {
			return mMode.onKeyDown(keyCode, event);
		}

		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mMode != null) {
			return mMode.onKeyUp(keyCode, event);
		}

		return false;
	}

	/**
	 * Returns -1 when no mode is set.
	 */
	public int onNotify(int type, Object data) {
		if (mMode != null) {
			return mMode.onNotify(type, data);
		}

		return -1;
	}

	@Override
	public boolean onPrepareCapture(boolean burst) {
		if (mCaptureCallback == null) {
			return false;
		}

		return mCaptureCallback.onPrepareCapture(burst);
	}

	@Override
	public boolean onStartBurstCapture() {
		if (mCaptureCallback == null) {
			return false;
		}

		return mCaptureCallback.onStartBurstCapture();
	}

	@Override
	public boolean onStartCapture() {
		if (mCaptureCallback == null) {
			return false;
		}

		return mCaptureCallback.onStartCapture();
	}
	
	@Override
	public boolean onStopCapture() {
		if (mCaptureCallback == null) {
			return false;
		}

		return mCaptureCallback.onStopCapture();
	}

	public void reset() {
		if (mMode != null) {
			mMode.reset();
		}
	}

	public void setCallbacks(CaptureCallback callback) {
		mCaptureCallback = callback;
	}

	/**
	 * The mode's finishCapture receives success as its bNeedRestartPreview argument. The outer
	 * onFinishCapture receives addtoDCF as bSuccess.
	 */
	public void setCaptureFinishedwithDCF(boolean restartpreview,boolean success,boolean addtoDCF) {
		if (mMode != null) {
			mMode.finishCapture(success);
		}
		if (mCaptureCallback != null) {
			mCaptureCallback.onFinishCapture(restartpreview, addtoDCF);
		}
	}

	/**
	 * The old mode is destroyed before the new one is built. Returns whether a mode is now set.
	 */
	public boolean setMode(CAPTURE_MODE captureMode) {
		if (mMode != null) {
			mMode.onDestrory();
			mMode = null;
		}

		switch (captureMode) {
		case NORMAL:
			mMode = new NormalCaptureMode(this, mFocusController);
			break;
		case MULTI:
			mMode = new MultiCaptureMode(this, mFocusController);
			break;
		default:
			LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "unknown capture mode.");
			break;
		}

		return mMode != null;
	}
}
