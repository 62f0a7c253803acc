/*
 * Creates one TextureFilterEnvImp and passes each call to it unchanged, so callers can initialise,
 * size, feed, snapshot and shut down the rendering without seeing its command thread.
 */
package com.arcsoft.camera.filtereffect.texture;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import evmetia.utils.MRect;

public class TextureFilterEnvironment {

private TextureFilterEnvImp mTxtrFltEvnImp = null;

	public TextureFilterEnvironment()
	{
		mTxtrFltEvnImp = new TextureFilterEnvImp();
	}

	public void updatePreviewData(byte[] data)
	{
		mTxtrFltEvnImp.updatePreviewData(data);
	}

	/**
	 * Returns the implementation object, not the rendering context; the context is reached through
	 * its own getContext.
	 */
	public TextureFilterEnvImp getContext()
	{
		return mTxtrFltEvnImp;
	}

	/**
	 * Only usable after init in stream-texture mode, because the implementation reads the surface
	 * from its stream texture, which exists only in that mode.
	 */
	public SurfaceTexture getSurfaceTexture()
	{
		return mTxtrFltEvnImp.getSurfaceTexture();
	}
	
	public void setPreviewSize(int width, int height)
	{
		mTxtrFltEvnImp.setPreviewSize(width, height);
	}
	
	public void setSurfaceSize(int width, int height)
	{
		mTxtrFltEvnImp.setSurfaceSize(width, height);
	}
	
	public void moveViewOffset(int x, int y)
	{
		mTxtrFltEvnImp.moveViewOffset(x, y);
	}
	
	/**
	 * Blocks until the looper thread has taken the snapshot.
	 */
	public Bitmap renderToBuffer(MRect rect)
	{
	        return mTxtrFltEvnImp.renderToBuffer(rect);
	}

	public boolean init(int w, int h, SurfaceHolder surfaceHolder,
            			int previewW,int previewH, boolean bUsingStreamTexture)
	{
		return mTxtrFltEvnImp.init(w, h, surfaceHolder, previewW, previewH, bUsingStreamTexture);
	}

	public boolean	init(int w, int h, SurfaceHolder surfaceHolder,
    				int previewW,int previewH, boolean bUsingStreamTexture, String resPathString)
	{
		return mTxtrFltEvnImp.init(w, h, surfaceHolder, previewW, previewH, bUsingStreamTexture, resPathString);
	
	}
	

	/**
	 * Returns false when init never ran; otherwise it blocks until the thread has released
	 * everything.
	 */
	public boolean uninit()
	{
		return mTxtrFltEvnImp.uninit();
	}
}
