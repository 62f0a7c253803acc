/*
 * Wraps Android version checks and surface handling: from API level 18 (the Android_4_3 constant)
 * a SurfaceHolder is accepted only when its Surface is valid and is unwrapped to that Surface,
 * while below that level the holder itself is accepted and passed through unchanged.
 */
package evmetia.platform;

import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

public class MPlatform
{
	public static final int Android_4_3 = 18;
	
	public static int getOSVersion()
	{
		return Build.VERSION.SDK_INT;
	}
	
	public static boolean isSurface(Object object)
	{
		if(object instanceof Surface)
			return true;
		else
			return false;
	}
	
	public static boolean isSurfaceHolderValid(Object object)
	{
		if(getOSVersion() >= Android_4_3)
		{
			if(object instanceof SurfaceHolder)
				return ((SurfaceHolder)object).getSurface().isValid();
			else
				return false;
		}
		else
		{
			if(object instanceof SurfaceHolder)
			{
				return true;
			}
			else
				return false;
		}
	}
	
	public static Object getSurface(Object object)
	{
		if(getOSVersion() >= Android_4_3)
		{
			return ((SurfaceHolder)object).getSurface();
		}
		else
		{
			return object;
		}
	}
}
