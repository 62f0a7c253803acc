/*
 * Keeps the latest face detection result and derives from it which face to favour. Each result
 * passed to onFaceDetection records the widest face as the current highest-priority face;
 * getFaceWithHighestPriority then picks the face under a touch point, or else that widest face,
 * and stores it as the highlight that getHighLightFaceIndex reports. The highlight changes only
 * through getFaceWithHighestPriority, so it can refer to an older result. All public methods are
 * synchronized on the instance.
 */
package com.arcsoft.camera.facemgr;

import android.graphics.Rect;

import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.systemmgr.MathUtils;

public class FaceProcessor
{
	// ////////////////////////////////////////////////////////////////////
	// member variable
	// ////////////////////////////////////////////////////////////////////
	private int mCurHighestPriorityIndex = -1;
	private int mHighLightIndex = -1;
	private Rect mCurHighestPriorityRect = new Rect();
	private Rect mHighLightRect = new Rect();
	private MFaceResult mLastFaceResult = null;

	// ////////////////////////////////////////////////////////////////////
	// private method
	// ////////////////////////////////////////////////////////////////////
	private Rect getDefaultFace()
	{
		Rect rc = null;
		mHighLightIndex = mCurHighestPriorityIndex;
		mHighLightRect.set(mCurHighestPriorityRect);
		if (!mHighLightRect.isEmpty())
		{
			rc = new Rect(mHighLightRect);
		}
		return rc;
	}

	/**
	 * Compares widths only, and a strict greater-than keeps the first of equal widths; e.g. widths
	 * 80, 120, 120 give index 1. Expects at least one face.
	 */
	private Rect getFaceWithMaxSize(MFaceResult face)
	{
		int faceIndex = 0;
		int maxAreaSize = 0;
		int curAreaSize = 0;
		for (int j = 0; j < face.facenumber; ++j)
		{
			curAreaSize = face.face[j].width();
			if (curAreaSize > maxAreaSize)
			{
				maxAreaSize = curAreaSize;
				faceIndex = j;
			}
		}
		mCurHighestPriorityIndex = faceIndex;
		return face.face[faceIndex];
	}

	/**
	 * Highlights the first face, in result order, that contains the point.
	 */
	private Rect getFaceWithPoint(int x, int y)
	{
		Rect rc = null;
		if (mLastFaceResult != null && mLastFaceResult.facenumber != 0)
		{
			for (int i = 0; i < mLastFaceResult.facenumber; ++i)
			{
				if (MathUtils.isPointInRect(mLastFaceResult.face[i], x, y))
				{
					mHighLightIndex = i;
					mHighLightRect.set(mLastFaceResult.face[i]);
					rc = new Rect(mHighLightRect);
					break;
				}
			}
		}
		return rc;
	}

	// ////////////////////////////////////////////////////////////////////
	// public method
	// ////////////////////////////////////////////////////////////////////
	/**
	 * choose a face. the returned rectangle must be newed by this function if there is any face,<br/>
	 * and the face chosen must be highlighted in onHandlerFaceTracingResult function
	 * 
	 *
	 * @return a new Rect, which contain the face,<br/>
	 *				 	NULL if there is no face will be choosed.
	 */
	public synchronized Rect getFaceWithHighestPriority(int x, int y)
	{
		Rect rc = getFaceWithPoint(x, y);
		if (rc == null)
		{
			rc = getDefaultFace();
		}
		return rc;
	}

	public synchronized int getHighLightFaceIndex()
	{
		return mHighLightIndex;
	}

	public synchronized boolean hasFace()
	{
		boolean res = false;
		
		if (mLastFaceResult != null)
		{
			if (mLastFaceResult.facenumber != 0)
			{
				res = true;
			}
		}
		return res;
	}

	public synchronized void onFaceDetection(
			MFaceResult face)
	{
		mLastFaceResult = face;

		if (mLastFaceResult == null || mLastFaceResult.facenumber == 0)
		{
			mCurHighestPriorityRect.setEmpty();
			mCurHighestPriorityIndex = -1;
		}
		else
		{
			Rect rc = getFaceWithMaxSize(mLastFaceResult);
			mCurHighestPriorityRect.set(rc);
		}
	}
}
