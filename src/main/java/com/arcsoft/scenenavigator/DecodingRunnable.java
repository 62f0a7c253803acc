/*
 * Runs a background loop that asks an INavigatorHelper for the next identifier, fetches its
 * bitmap, hands the bitmap to the helper's cache and recycles it. It then posts the identifier to
 * mHandler, so onBitmapDecoded runs on the thread whose looper the handler was bound to at
 * construction. Work starts only after setDecodingHelper has supplied a helper. Until then, and
 * while no identifier is pending or decoding is paused, the loop sleeps in 100 ms steps.
 * enableThreadDecoding toggles the pause and waits out a decode already under way, and exit ends
 * the loop and drops the helper and sync references.
 */
package com.arcsoft.scenenavigator;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class DecodingRunnable extends Thread implements Runnable
{
	protected static final int  MSG_THUMB_DECODETHREAD      = 1;

	protected boolean           m_IsDecodeThreadRuning      = true;
	protected boolean           m_bPauseThreadDecoding      = false;
	protected Thread            m_ThreadThumbDecode         = null;
	protected Object            m_ObjDecodeFrameSync        = new Object();
	protected boolean           m_bDecoding                 = false;
	
	protected INavigatorHelper  mDecodingHelper             = null;
	
	private int                 mSleepTime                  = 100;

	public DecodingRunnable(int sleepTime)
	{
		m_ThreadThumbDecode  = new Thread(this);
		mSleepTime           = sleepTime;
		
	}

	/**
	 * When disabling, this returns only after m_bDecoding clears, polling every 50 ms, so a decode
	 * already under way has finished by the time the caller continues.
	 */
	public void enableThreadDecoding(boolean enable)
	{
		m_bPauseThreadDecoding = !enable;

		while (m_bDecoding)
		{
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * @brief 解码线程退出
	 */
	public void exit()
	{
		// The flag is cleared first so that run leaves its loop and releases the sync lock this
		// block then waits on.
		m_IsDecodeThreadRuning = false;

		synchronized (m_ObjDecodeFrameSync)
		{
			mHandler.removeMessages(MSG_THUMB_DECODETHREAD);
		}

		m_ObjDecodeFrameSync  = null;
		m_ThreadThumbDecode   = null;
		
		mDecodingHelper       = null;
	}


	/**
	 * @brief 解码线程
	 */
	@Override
	public void run()
	{
		synchronized (m_ObjDecodeFrameSync)
		{
			while (m_IsDecodeThreadRuning)
			{
				if (mDecodingHelper == null)
				{
					try
					{
						Thread.sleep(100);
					}
					catch (InterruptedException e)
					{
						
					}
					
					continue;
				}

				BaseIdentifier identifier = mDecodingHelper.queryNextIdentifier();

				if (null == identifier || m_bPauseThreadDecoding)
				{
					// Waits up to one second in 100 ms steps and checks the running flag after
					// each step, so exit is noticed within about 100 ms.
					for (int i = 0; i < 10; i++)
					{
						try
						{
							Thread.sleep(100);
						}
						catch (InterruptedException e)
						{
						}

						if (!m_IsDecodeThreadRuning)
						{
							break;
						}
					}

					continue;
				}
				else
				{
					m_bDecoding = true;
					
					Bitmap decodeBMP = mDecodingHelper.fetchDecodedBitmap(identifier);
						
					if (null != decodeBMP)
					{
						mDecodingHelper.cacheDecodedBitmap(identifier, decodeBMP);
						
						if (!decodeBMP.isRecycled())
						{
							decodeBMP.recycle();
						}
						
						// Only the identifier is posted, because the bitmap has already been
						// handed to the cache and recycled.
						Message msg = new Message();

						msg.what  = MSG_THUMB_DECODETHREAD;
						msg.obj   = identifier;
						mHandler.sendMessage(msg);
					}

					m_bDecoding = false;
					try
					{
						Thread.sleep(mSleepTime);
					}
					catch (InterruptedException e)
					{
					}
				}
			}
		}
	}
	
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_THUMB_DECODETHREAD:
				{
					if (m_IsDecodeThreadRuning && mDecodingHelper != null)
					{
						mDecodingHelper.onBitmapDecoded((BaseIdentifier) msg.obj);
					}
				}
				break;
				
				default:
				break;
			}
	    }
	};
	
	public void setDecodingHelper(INavigatorHelper decodeHelper)
	{
		mDecodingHelper = decodeHelper;
	}
	
	@Override
	public void start()
	{
		if (!isAlive())
		{
			super.start();
		}
	}
}
