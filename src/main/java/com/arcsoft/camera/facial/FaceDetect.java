/*
 * Static JNI entry points into the native "facial" library, which the static block loads once when
 * the class is initialized; FD_Create returns an int handle that every other method takes first,
 * and FD_Process returns an MFaceResult for a byte buffer of the given width and height.
 */
package com.arcsoft.camera.facial;

import com.arcsoft.camera.engine.def.MFaceResult;

public class FaceDetect {

	static {
		System.loadLibrary("facial");
	}

	public static native int FD_Create();

	public static native int FD_Destroy(int nHandle);

	public static native void FD_SetMaxFaceNumber(int nHandle, int nMax);

	public static native MFaceResult FD_Process(int nHandle,
			byte[] dataPreviewY, int nWidth, int nHeight);

	public static native int FD_EnableVSignDetect(int nHandle, boolean bEnable);

	public static native int FD_EnableBlinkDetect(int nHandle, boolean bEnable);

	public static native int FD_EnableSmileDetect(int nHandle, boolean bEnable);
}
