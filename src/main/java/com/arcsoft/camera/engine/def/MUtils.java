/*
 * Static helpers: two native calls implemented in native code, and the device's API level read
 * from Build.VERSION.SDK_INT.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.Bitmap;
import android.os.Build;

public class MUtils 
{	
	public static native int CreateAMCM();
	
	public static native int DestroyAMCM(int handler);
	
	public static int GetAndroidVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	public static Bitmap GetVideoThumb(String path)
	{
		Bitmap res = null;
		return res;
	}
}
