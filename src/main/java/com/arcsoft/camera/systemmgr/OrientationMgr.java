/*
 * Forwards device orientation changes to mIBase.onNotify with code 49 and the new orientation,
 * between registerMgr and unregisterMgr. mbRegistered makes a repeated call of either method do
 * nothing. Unregistering disables the listener and drops it, so the next registerMgr builds a new
 * one bound to that call's Context.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationMgr
{
	private static final String TAG = "OrientationMgr";
	
	IBase mIBase = null;

	protected OrientationEventListener mOrientationListener = null;

	private boolean mbRegistered = false;

	public OrientationMgr(IBase base)
	{
		mIBase = base;
	}

	public void registerMgr(Context context)
	{
		if (!mbRegistered)
		{
			mbRegistered = true;

			if (null == mOrientationListener)
			{
				mOrientationListener = new OrientationEventListener(context)
				{
					@Override
					public void onOrientationChanged(int newOrientation)
					{
						if (mIBase != null)
						{
							mIBase.onNotify(49, newOrientation);
						}
					}
				};
			}

			mOrientationListener.enable();
		}
	}

	public void unregisterMgr(Context context)
	{
		if (mbRegistered)
		{
			mbRegistered = false;

			if (null != mOrientationListener)
			{
				mOrientationListener.disable();
				mOrientationListener = null;
			}
		}
	}

}
