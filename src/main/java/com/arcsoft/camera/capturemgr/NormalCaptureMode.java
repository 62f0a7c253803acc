/*
 * Single-shot capture mode. A press may focus at (0,0), and a touch focuses at the given point.
 * Capture-up shoots, waits for focus, or stops a running capture. A release cancels focus but
 * keeps the UI.
 */
package com.arcsoft.camera.capturemgr;

import android.graphics.Point;

import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.systemmgr.BuildManager;
import com.arcsoft.camera.ui.UIGlobalDef;

public class NormalCaptureMode extends AbsCaptureMode {
	protected NormalCaptureMode(CaptureCallback callback,
			FocusController focusController) {
		super(callback, focusController);
	}

	@Override
	public int onNotify(int type, Object value) {
		switch (type) {
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED:
			if (mState == STATE_CAPTURED) {
				mState = STATE_NONE;
			}
			if (mFocusController == null)
			    break;

			// Focus states 0 and 4 skip focusing on press unless the BuildManager device check
			// returns true. Focusing also needs camera mode.
			if ((mFocusController.getFocusState() == 0 || mFocusController.getFocusState() == 4)
					&& BuildManager.isMeizuDevice() == false) {
				break;
			} else if (mFocusController.isCameraMode()) {
                mFocusPoint = new Point(0, 0);
                doStartFocus();
            }
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP:
			if (mState == STATE_CAPTURING) {
			    stopCapture();
			} else if (mState == STATE_NONE) {
				// Capture right away when neither focus nor timer is pending.
				if (!doPrepareCapture(false)) {
					startCapture();
				}
			}
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_CAMCORDER_TOUCH_FOCUS:
			// The value must be a Point, because it is cast directly.
			mFocusPoint = (Point) value;
			doStartFocus();
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_RELEASED:
			doCancelFocus(false);
			break;
		}

		return 0;
	}

}
