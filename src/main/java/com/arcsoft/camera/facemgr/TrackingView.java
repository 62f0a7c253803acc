/*
 * ImageView that draws face rectangles as 2-pixel outlines over its normal content. init must run
 * first, because it allocates a fixed pool of Rect objects and the paints. drawRects copies the
 * incoming rectangles into that pool, keeps the result for its feature types and requests a
 * redraw; onDraw then strokes the first mRectNum rectangles, choosing a paint per face.
 */
package com.arcsoft.camera.facemgr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.arcsoft.camera.engine.def.MFaceResult;

public class TrackingView extends ImageView
{
	// ////////////////////////////////////////////////////////////////
	// member variable
	// ////////////////////////////////////////////////////////////////
	private static final String TAG = "TrackingView ";

	private int mRectNum = 0;
	private int mHighLightIndex = -1;
	private Rect[] mRectArray = null;
	private Paint mPaintDefault = null;
	private Paint mPaintWhite = null;
	private Paint mPaintGreen = null;
	private Paint mPaintRed = null;
	private Paint mPaintYellow = null;
	private MFaceResult mFaceRes = null;
	
	// ////////////////////////////////////////////////////////////////
	// constructor
	// ////////////////////////////////////////////////////////////////
	public TrackingView(Context ctx)
	{
		super(ctx);
	}

	// ////////////////////////////////////////////////////////////////
	// public method
	// ////////////////////////////////////////////////////////////////
	public void clearRect()
	{
		if (mRectNum != 0)
		{
			mRectNum = 0;
			invalidate();
		}
	}

	public void clearRects()
	{
		if (mRectNum != 0)
		{
			mRectNum = 0;
			invalidate();
		}
	}

	public void drawRects(MFaceResult face, int highlightIndex)
	{
		if (face != null)
		{
			mFaceRes = face;
			mHighLightIndex = highlightIndex;
			int faceNumber = mFaceRes.facenumber;
			Rect[] rectArray = mFaceRes.face;
			// Only a change to zero faces takes this branch; zero faces while already empty goes
			// through the copy branch, which also sets the count to 0 and redraws.
			if (mRectNum != faceNumber && faceNumber == 0)
			{
				mRectNum = 0;
				invalidate();
			}
			else
			{
				// Caps the count at the pool size, so with a pool of 10 and 12 faces only the
				// first 10 are drawn. Rect values are copied, so later changes to the caller's
				// rectangles do not show.
				mRectNum = (mRectArray.length >= faceNumber) ? faceNumber
						: mRectArray.length;
				for (int i = 0; i < mRectNum; i++)
				{
					mRectArray[i].set(rectArray[i]);
				}
				invalidate();
			}
		}
	}

	public void init(int maxCount)
	{
		// At least one Rect is allocated, so a count below 1 still gives a usable pool.
		if (maxCount < 1)
		{
			maxCount = 1;
		}
		mRectArray = new Rect[maxCount];
		for (int i = 0; i < maxCount; i++)
		{
			mRectArray[i] = new Rect();
		}

		mPaintDefault = new Paint();
		mPaintDefault.setStyle(Paint.Style.STROKE);
		mPaintDefault.setStrokeWidth(2F);
		mPaintDefault.setColor(0xffffd200);
		
		mPaintWhite = new Paint();
		mPaintWhite.setStyle(Paint.Style.STROKE);
		mPaintWhite.setStrokeWidth(2F);
		mPaintWhite.setColor(0xffffffff);

		mPaintGreen = new Paint();
		mPaintGreen.setStyle(Paint.Style.STROKE);
		mPaintGreen.setStrokeWidth(2F);
		mPaintGreen.setColor(Color.GREEN);
		
		mPaintRed = new Paint();
		mPaintRed.setStyle(Paint.Style.STROKE);
		mPaintRed.setStrokeWidth(2F);
		mPaintRed.setColor(0xffff0000);

		mPaintYellow = new Paint();
		mPaintYellow.setStyle(Paint.Style.STROKE);
		mPaintYellow.setStrokeWidth(2F);
		mPaintYellow.setColor(Color.YELLOW);
	}

	// ////////////////////////////////////////////////////////////////
	// override method
	// ////////////////////////////////////////////////////////////////
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// featureType is read from the stored result at draw time, one entry per drawn rectangle.
		for (int i = 0; i < mRectNum; i++)
		{
			Paint p = mPaintDefault;
			// highlighted face is green; feature types 2 and 3 red, 1 yellow
			if (mHighLightIndex == i)
			{
				p = mPaintGreen;
			}
			else if(mFaceRes.featureType[i]==2 ||
					mFaceRes.featureType[i]==3)
			{
				p = mPaintRed;
			}
			else if(mFaceRes.featureType[i]==1)
			{
				p = mPaintYellow;
			}
			canvas.drawRect(mRectArray[i], p);
		}
	}
}
