/*
 * Turns storage broadcasts into mIBase.onNotify calls with a fixed code for each action and a null
 * argument: mounted 17, checking 18, scanner started 19, unmounted 20, scanner finished 21.
 * registerMgr builds the filter and registers the receiver once. unregisterMgr unregisters it and
 * clears the filter, so a later registerMgr repeats both steps. The same Context has to be passed
 * to both calls, since the receiver is unregistered from the Context given there.
 */
package com.arcsoft.camera.systemmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class StorageMgr
{
	
	IBase mIBase = null;
	
	private IntentFilter mediaFilter = null;

	private boolean mbRegistered = false;

	public StorageMgr(IBase base)
	{
		mIBase = base;
	}

	private final BroadcastReceiver mMediaActionReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{

			final String action = intent.getAction();

			if (Intent.ACTION_MEDIA_MOUNTED.equals(action))
			{

				if (mIBase != null)
				{
					mIBase.onNotify(17, null);
				}

			} else if (Intent.ACTION_MEDIA_CHECKING.equals(action))
			{

				if (mIBase != null)
				{
					mIBase.onNotify(18, null);
				}

			} else if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action))
			{

				if (mIBase != null)
				{
					mIBase.onNotify(19, null);
				}

			} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action))
			{

				if (mIBase != null)
				{
					mIBase.onNotify(20, null);
				}

			} else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action))
			{

				if (mIBase != null)
				{
					mIBase.onNotify(21, null);
				}

			}

		}
	};

	public void registerMgr(Context context)
	{
		if (!mbRegistered)
		{
			mbRegistered = true;

			if (null == mediaFilter)
			{
				mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
				mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
				mediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
				mediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
				mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
				mediaFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
				// Media broadcasts carry a file URI as their data, and a filter without a data
				// scheme matches only intents with no data, so without this line none of these
				// actions would arrive.
				mediaFilter.addDataScheme("file");

				context.registerReceiver(mMediaActionReceiver, mediaFilter);
			}
		}
	}

	public void unregisterMgr(Context context)
	{
		if (mbRegistered)
		{
			mbRegistered = false;

			if (null != mediaFilter)
			{
				context.unregisterReceiver(mMediaActionReceiver);

				mediaFilter = null;
			}
		}
	}

}
