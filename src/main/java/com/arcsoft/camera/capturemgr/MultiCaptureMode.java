/*
 * Capture mode where a press focuses at the point sent with it and capture-up shoots. While a
 * capture is running, a further capture-up calls startCapture again rather than stopping.
 */
package com.arcsoft.camera.capturemgr;

import android.graphics.Point;

import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.ui.UIGlobalDef;

public class MultiCaptureMode extends AbsCaptureMode {
	public MultiCaptureMode(CaptureCallback callback,
			FocusController focusController) {
		super(callback, focusController);
	}

	@Override
	public int onNotify(int type, Object value) {
		switch (type) {
		// The value must be a Point, because it is cast directly.
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED:
			// A finished capture drops back to none so that the next press can focus again.
			if (mState == STATE_CAPTURED) {
				mState = STATE_NONE;
			}

			if (mState == STATE_NONE) {
				mFocusPoint = (Point) value;
				doStartFocus();
			}
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP:
			if (mState == STATE_CAPTURING) {
				startCapture();
			} else if (mState == STATE_NONE) {
				// Capture right away when neither focus nor timer is pending.
				if (!doPrepareCapture(false)) {
					startCapture();
				}
			}
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_RELEASED:
			doCancelFocus(false);
			break;
		}
		return 0;
	}

}
