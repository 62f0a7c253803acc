package com.arcsoft.camera.capturemgr;

/**
 * Each method returns whether the receiver accepted the request; modes change state only on true.
 */
public interface CaptureCallback {
	boolean onCancelCapture();

	/**
	 * Notify the caller that the capturing was finished.
	 */
	boolean onFinishCapture(boolean bNeedRestartPreview, boolean bSuccess);
	
	boolean onPrepareCapture(boolean burst);

	boolean onStartBurstCapture();

	boolean onStartCapture();
	
	boolean onStopCapture();
}
