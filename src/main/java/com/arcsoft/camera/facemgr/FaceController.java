/*
 * Connects the camera engine's face detection to the on-screen face boxes. The constructor
 * registers this object as the engine's face callback and builds a FaceProcessor and a FaceUI over
 * the preview layout. While detection is enabled, each result goes first to the processor, which
 * tracks the widest face, then to an optional outside callback, and then to the UI, unless a
 * HighLightCallback reports touch focus, in which case the boxes are cleared. The processor's
 * highlight index reaches the UI only when that callback enables highlighting.
 */
package com.arcsoft.camera.facemgr;

import android.content.Context;
import android.graphics.Rect;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.CameraEngineInterface;
import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.ui.PreviewLayout;

public class FaceController implements CameraEngineInterface.FaceDetectionCallback
{
	private static final String TAG = "FaceController ";
	private boolean mEnable = false;
	private FaceUI mUI = null;
	private Context mContext = null;
	private CameraEngine mCamEngine = null;
	private FaceProcessor mFaceProcessor = null;
	private HighLightCallback mHighLightCallback = null;
	private CameraEngineInterface.FaceDetectionCallback mCallback = null;
	
	public FaceController(Context context, 
						  ConfigMgr configMgr, 
						  CameraEngine camEngine,
						  PreviewLayout layout)
	{
		mContext = context;
		mCamEngine = camEngine;
		mCamEngine.setFaceDetectionCallback(this);
		
		mFaceProcessor = new FaceProcessor();
		
		mUI = new FaceUI(mContext, configMgr, layout);
	}

	// ////////////////////////////////////////////////////////////////////
	// public and private method
	// ////////////////////////////////////////////////////////////////////
	private synchronized void onHandlerFaceTracingResult(MFaceResult face)
	{
		if (mFaceProcessor != null)
		{
			mFaceProcessor.onFaceDetection(face);
		}

		if (mCallback != null)
		{
			mCallback.onFaceDetection(face);
		}
	}

	public void clearFaceRects()
	{
		mUI.clearFaceRects();
	}

	/**
	 * Draws caller-supplied rectangles through the same show, clear and highlight rules as
	 * detection results; every rectangle gets feature type 0, so only the highlighted one changes
	 * colour. The processor's state is not updated from these rectangles.
	 */
	public void drawCustomFaceRect(Rect[] rcArray)
	{
		boolean showFaceUI = true;
		int highlightIndex = -1;
		// in some case, we not show face ui, e.g., touch-focus is running.
		if (mHighLightCallback != null)
		{
			showFaceUI = !mHighLightCallback.isTouchFocus();
			if (mHighLightCallback.isEnableHighLight())
			{
				highlightIndex = mFaceProcessor.getHighLightFaceIndex();
			}
		}

		if (showFaceUI)
		{
			MFaceResult face = new MFaceResult();
			face.face = rcArray;
			face.facenumber = rcArray.length;
			face.featureType = new int[rcArray.length];
			for (int i = 0; i < rcArray.length; ++i)
			{
				face.featureType[i] = 0;
			}
			mUI.updateFaces(face, highlightIndex);
		}
		else
		{
			mUI.clearFaceRects();
		}
	}

	/**
	 * The flag is set before the engine call so queries see the new state at once; disabling also
	 * clears boxes still on screen, since later results are ignored while disabled.
	 */
	public void enableFaceDetection(boolean enable)
	{
		LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG + "enableFaceDetection " + enable);
		mEnable = enable;
		mCamEngine.enableFaceDetection(enable);
		if (!enable)
		{
			mUI.clearFaceRects();
		}
	}

	/**
	 * Returns null while detection is disabled, without asking the processor.
	 */
	public Rect getFaceWithHighestPriority(int x, int y)
	{
		Rect rc = null;
		if (mEnable)
		{
			rc = mFaceProcessor.getFaceWithHighestPriority(x, y);
		}
		return rc;
	}

	public boolean hasFace()
	{
		boolean bHasFace = false;
		if (mEnable)
		{
			bHasFace = mFaceProcessor.hasFace();
		}
		return bHasFace;
	}

	// ////////////////////////////////////////////////////////////////////
	// override method
	// ////////////////////////////////////////////////////////////////////
	@Override
	public void onFaceDetection(MFaceResult face)
	{
		if (mEnable)
		{
			onHandlerFaceTracingResult(face);

			boolean showFaceUI = true;
			int highlightIndex = -1;
			if (mHighLightCallback != null)
			{
				showFaceUI = !mHighLightCallback.isTouchFocus();
				if (mHighLightCallback.isEnableHighLight())
				{
					highlightIndex = mFaceProcessor.getHighLightFaceIndex();
				}
			}

			if (showFaceUI)
			{
				mUI.updateFaces(face, highlightIndex);
			}
			else
			{
				mUI.clearFaceRects();
			}
		}
	}

	public synchronized void setCallback(CameraEngineInterface.FaceDetectionCallback callback)
	{
		mCallback = callback;
	}

	public synchronized void setHighLightCallback(
			HighLightCallback highlightCallback)
	{
		mHighLightCallback = highlightCallback;
	}

	public void showFaceRect(boolean bShow)
	{
		mUI.showFaceRect(bShow);
	}

    public interface HighLightCallback 
    {
    	  public boolean isEnableHighLight(); 

    	  public boolean isTouchFocus();
    }
}
