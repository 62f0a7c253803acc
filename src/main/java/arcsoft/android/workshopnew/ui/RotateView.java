/*
 * Draws a bitmap scaled, rotated about its own centre and placed from offsets the caller sets,
 * then covers everything outside a crop rectangle with translucent black bands. rotate() stores
 * the angle, has calcZoomValue derive an extra zoom from it and schedules a redraw. calcZoomValue
 * calls shouldRotateImageBuffer, whose mbShouldRotate flag makes onDraw fold mOrientionValue into
 * the scale and mask around the swapped-size rectangle instead of the normal one. Offsets, initial
 * zoom and bitmap must be set before the first draw, because both crop rectangles are built once
 * from them at that point.
 */
package arcsoft.android.workshopnew.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import arcsoft.android.workshopnew.WorkshopGlobalDef;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;

public class RotateView extends View {

	private Bitmap mBitmap;
	private Paint mPaint = null;
	private Matrix mMatrix;
	
	private float mRotateValue = 0.0f;
	private float mZoomValue = 1.0f;
	private boolean mbShouldRotate = false;
	/**
	 * Extra scale used only on the mbShouldRotate path: in calcZoomValue's side lengths, in the
	 * draw scale and in the size of mCropViewRectOrie90.
	 */
	private float mOrientionValue = 1.0f;
	
	private float mInitZoomValue = 1.0f;
	
	/**
	 * Top-left of the normal crop rectangle, and where the bitmap's top-left lands when drawn at
	 * mInitZoomValue with no rotation.
	 */
	private int mLeft = 0;
	private int mTop = 0;
	
	private int mOrie90Left = 0;
	private int mOrie90Top = 0;
	
	private Rect mCropViewRect;
	private Rect mCropViewRectOrie90;
	
	private Paint mCropRectOutsidePaint = null;
	
	static float PI = 3.1415927f;

	public RotateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RotateView(Context context) {
		super(context);
		init();
	}

	/**
	 * Sets mZoomValue to max(|sin r|, |cos r|) plus min(|sin r|, |cos r|) times the long side over
	 * the short side, so r = 0 gives 1 and any tilt gives more. For example, r = π/6 on a 400×300
	 * bitmap gives 0.866 + 0.5 × 400/300 ≈ 1.53. With no bitmap the old value is kept.
	 */
	private void calcZoomValue(float angle) {
		if (mBitmap != null) {
			double r = -Utility.angle2radian(angle);
			int bmWidth;
			int bmHeight;
			// Passes the un-negated radian value; besides choosing the side lengths, this call
			// sets mbShouldRotate for onDraw.
			if(shouldRotateImageBuffer(-r))
			{
				bmWidth = (int)(mBitmap.getWidth() * mOrientionValue);
				bmHeight = (int)(mBitmap.getHeight() * mOrientionValue);				
			}
			else
			{
				bmWidth = mBitmap.getWidth();
				bmHeight = mBitmap.getHeight();		
			}
						
			if (bmWidth > bmHeight) {
				double wt = Math.abs(Math.sin((double) r)) > Math
						.abs(Math.cos((double) r)) ? Math.abs(Math
						.sin((double) r)) : Math.abs(Math.cos((double) r));

				double ht = Math.abs(Math.sin((double) r)) < Math
						.abs(Math.cos((double) r)) ? Math.abs(Math
						.sin((double) r)) : Math.abs(Math.cos((double) r));

				this.mZoomValue = (float) (wt +(ht * 1.0 * bmWidth / bmHeight));
			}

			else {
				double wt = Math.abs(Math.sin((double) r)) > Math
						.abs(Math.cos((double) r)) ? Math.abs(Math
						.sin((double) r)) : Math.abs(Math.cos((double) r));

				double ht = Math.abs(Math.sin((double) r)) < Math
						.abs(Math.cos((double) r)) ? Math.abs(Math
						.sin((double) r)) : Math.abs(Math.cos((double) r));

				this.mZoomValue = (float) (wt + (ht * 1.0 * bmHeight / bmWidth));
			}
		}
	}

	private void init() {

		if (mPaint == null) {
			mPaint = new Paint();
		}
		mPaint.setAntiAlias(true);
		
		if (mCropRectOutsidePaint == null) {
			mCropRectOutsidePaint = new Paint();
		}
				
		mCropRectOutsidePaint.setColor(0xbf000000);
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public float getOrientionValue() {
		return mOrientionValue;
	}

	public float getRotateValue() {
		return this.mRotateValue;
	}
	
	public float getmInitZoomValue() {
		return mInitZoomValue;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (mBitmap != null) {
			if (mMatrix == null) {
				mMatrix = new Matrix();
			}
			mMatrix.reset();
			int bmWidth = mBitmap.getWidth();
			int bmHeight = mBitmap.getHeight();
			float sx;
			if(mbShouldRotate)
				sx = mZoomValue * mInitZoomValue * mOrientionValue;
			else
				sx =  mZoomValue * mInitZoomValue;
			
			// Scaling comes first, so the rotation pivot is the centre of the scaled bitmap;
			// postRotate takes degrees.
			mMatrix.postScale(sx, sx);
			mMatrix.postRotate(mRotateValue, bmWidth * sx / 2, bmHeight * sx / 2);
			// Shifting by (sx − mInitZoomValue) × size / 2 keeps the image centre at mLeft +
			// mInitZoomValue × width / 2 (and likewise vertically) at any zoom. A 200-wide bitmap
			// with initial zoom 1, sx 1.5 and mLeft 10 is shifted by −40, so its scaled centre at
			// 150 lands at 110.
			mMatrix.postTranslate(mLeft - (sx - mInitZoomValue) * bmWidth / 2, mTop
					- (sx - mInitZoomValue) * bmHeight / 2);
			
			canvas.drawBitmap(mBitmap, mMatrix, mPaint);
			
			// Built only on the first draw with a bitmap; later calls to setmLeft, setmTop,
			// setmInitZoomValue or setBitmap do not move it.
			if(mCropViewRect == null){
				mCropViewRect = new Rect();
				mCropViewRect.left = mLeft;
				mCropViewRect.right = mLeft + (int)(bmWidth * mInitZoomValue);
				mCropViewRect.top = mTop;
				mCropViewRect.bottom = mTop + (int)(bmHeight * mInitZoomValue);
			}
			
			
			if(mCropViewRectOrie90 == null){
				mCropViewRectOrie90 = new Rect();
				mCropViewRectOrie90.left = mOrie90Left;
				// Width and height are swapped relative to the bitmap and also scaled by
				// mOrientionValue.
				mCropViewRectOrie90.right = mOrie90Left + (int)(bmHeight * mInitZoomValue * mOrientionValue);
				mCropViewRectOrie90.top = mOrie90Top;
				mCropViewRectOrie90.bottom = mOrie90Top + (int)(bmWidth * mInitZoomValue * mOrientionValue);
			}
			
			if(mbShouldRotate) {
				//draw the mask outside the cropping area
				canvas.drawRect(0, 0, WorkshopGlobalDef.SCREEN_WIDTH, mCropViewRectOrie90.top, mCropRectOutsidePaint);
				// brand caps the unmasked area at ScaleUtils.scale(750) tall. A rectangle 100
				// pixels taller than that gets brand = 100, so the bottom band starts 100 pixels
				// above its bottom edge and the side bands stop there too.
				int brand = 0;
				if(mCropViewRectOrie90.bottom - mCropViewRectOrie90.top > ScaleUtils.scale(750))
				{
					brand = (mCropViewRectOrie90.bottom - mCropViewRectOrie90.top) - ScaleUtils.scale(750);
				}
				canvas.drawRect(0, mCropViewRectOrie90.bottom - brand, WorkshopGlobalDef.SCREEN_WIDTH, WorkshopGlobalDef.SCREEN_HEIGHT, mCropRectOutsidePaint);
				canvas.drawRect(0, mCropViewRectOrie90.top, mCropViewRectOrie90.left, mCropViewRectOrie90.bottom - brand, mCropRectOutsidePaint);
				canvas.drawRect(mCropViewRectOrie90.right, mCropViewRectOrie90.top, WorkshopGlobalDef.SCREEN_WIDTH, mCropViewRectOrie90.bottom - brand, mCropRectOutsidePaint);
			}
			else {
				//draw the mask outside the cropping area
				canvas.drawRect(0, 0, WorkshopGlobalDef.SCREEN_WIDTH, mCropViewRect.top, mCropRectOutsidePaint);
				int brand = 0;
				if(mCropViewRect.bottom - mCropViewRect.top > ScaleUtils.scale(750))
				{
					brand = (mCropViewRect.bottom - mCropViewRect.top) - ScaleUtils.scale(750);
				}
				canvas.drawRect(0, mCropViewRect.bottom - brand, WorkshopGlobalDef.SCREEN_WIDTH, WorkshopGlobalDef.SCREEN_HEIGHT, mCropRectOutsidePaint);
				canvas.drawRect(0, mCropViewRect.top, mCropViewRect.left, mCropViewRect.bottom - brand, mCropRectOutsidePaint);
				canvas.drawRect(mCropViewRect.right, mCropViewRect.top, WorkshopGlobalDef.SCREEN_WIDTH, mCropViewRect.bottom - brand, mCropRectOutsidePaint);
			}
		}
	}

	/**
	 * Recomputes the zoom for the new angle; postInvalidate lets this be called off the UI thread.
	 */
	public void rotate(float angle) {
		mRotateValue = angle;
		calcZoomValue(angle);
		postInvalidate();
	}

	public void setBitmap(Bitmap bm) {
		mBitmap = bm;
	}

	public void setOrientionValue(float orientionValue) {
		this.mOrientionValue = orientionValue;
	}

	/**
	 * Unlike rotate, this neither recomputes mZoomValue nor requests a redraw.
	 */
	public void setRotateValue(float rotateValue) {
		this.mRotateValue = rotateValue;
	}
	
	public void setmInitZoomValue(float mInitZoomValue) {
		this.mInitZoomValue = mInitZoomValue;
	}

	public void setmLeft(int mLeft) {
		this.mLeft = mLeft;
	}
	
	public void setmOrie90Left(int mLeft) {
		this.mOrie90Left = mLeft;
	}
	
	public void setmOrie90Top(int mTop) {
		this.mOrie90Top = mTop;
	}

	public void setmTop(int mTop) {
		this.mTop = mTop;
	}

	/**
	 * Folds the value into 0..π/2: values above π become 2π − x, then values above π/2 become π −
	 * x. It then reports, and stores in mbShouldRotate, whether the result is past π/4. For
	 * example, 1.75 folds to about 1.39 and gives true, while 3.0 folds to about 0.14 and gives
	 * false. Negative input is never folded and always gives false.
	 */
	public boolean shouldRotateImageBuffer(double radian) {
		if (radian > PI) {
			radian = PI * 2 - radian;
		}
		if (radian > PI / 2) {
			radian = PI - radian;
		}
		if (radian > PI / 4) {
			mbShouldRotate = true;
			return true;
		}
		else
		{
			mbShouldRotate = false;
		}

		return false;
	}
}
