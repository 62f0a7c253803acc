/*
 * Holds the state of a blur edit: the source, mask, circle, linear and preview bitmaps, the blur
 * centre and its offsets, the angle, mode, radius, zoom ratio and two flags. Nearly every method
 * is a plain getter or setter. adjustCenterRange clamps the centre to the image minus the offsets,
 * and release recycles the bitmaps the object holds.
 */
package arcsoft.android.workshopnew;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import arcsoft.android.workshopnew.utils.ScaleUtils;

public class BlurImage {
	// 模糊背景
	private Bitmap mBlurPreviewDisplay = null;

	private Bitmap mBlurSource = null; //input source

	private Bitmap mBlurMask = null; //output mask

	private Bitmap mBlurCircle = null; //output circle

	private Bitmap mBlurLinear = null; //output linear

	private int mBlurPosX = 0; //position X

	private int mBlurPosY = 0; //position Y

	private int mBlurAngle = 0; //angle of linear blur

	/**
	 * Only stored and returned; this class never compares it with mBlurAngle.
	 */
	private int mPreBlurAngle = 0; //last state of mBlurAngle

	/**
	 * Starts at 2 until setBlurMode is called.
	 */
	private int mBlurMode = 2; //blur mode(circle blur or linear blur)

	private int mBlurFrameIndex = 0; //current framse index

	private int mBlurCenterXPos = 0; //center's X position of circle blur mode

	private int mBlurCenterYPos = 0; //center's Y position of circle blur mode

	/**
	 * Stays 0 until setBlurmZoomRatio is called.
	 */
	private float mZoomRatio = 0.0F; //zoom ratio, for blur mask

	/**
	 * Held only by reference; release does not touch it.
	 */
	private Canvas mBlurCanvas = null; //blur's canvas

	private float mXOffset = 0.0F;

	private float mYOffset = 0.0F;

	/**
	 * Default radius is 50 passed through ScaleUtils.scale.
	 */
	private int mRadius = ScaleUtils.scale(50);

	private boolean isFirst = true;

	private boolean bBlurIsDoing = false;

	public BlurImage() {
	}

	public boolean IsFirst() {
		return isFirst;
	}

	/**
	 * Clamps the centre into the range from offset to size minus offset on each axis. With width
	 * 720 and mXOffset 60, an X of 700 becomes 660 and an X of 10 becomes 60. Float offsets are
	 * cast to int, so 60.7 gives 60. When an offset is more than half the size, the lower bound is
	 * tested first and takes effect.
	 */
	public void adjustCenterRange(int width, int height) {
		if (mBlurCenterXPos < mXOffset)
			mBlurCenterXPos = (int) mXOffset;
		else if (mBlurCenterXPos > width - mXOffset)
			mBlurCenterXPos = (int) (width - mXOffset);
		// The Y axis is clamped the same way, using height and mYOffset.
		if (mBlurCenterYPos < mYOffset)
			mBlurCenterYPos = (int) mYOffset;
		else if (mBlurCenterYPos > height - mYOffset)
			mBlurCenterYPos = (int) (height - mYOffset);
	}

	public int getBlurAngle() {
		return mBlurAngle;
	}

	public Canvas getBlurCanvas() {
		return mBlurCanvas;
	}

	public Bitmap getBlurCircle() {
		return mBlurCircle;
	}

	public int getBlurFrameIndex() {
		return mBlurFrameIndex;
	}

	public Bitmap getBlurLinear() {
		return mBlurLinear;
	}

	public Bitmap getBlurMask() {
		return mBlurMask;
	}

	public int getBlurMode() {
		return mBlurMode;
	}

	public int getBlurPosX() {
		return mBlurPosX;
	}

	public int getBlurPosY() {
		return mBlurPosY;
	}

	public Bitmap getBlurPreviewDisplay() {
		return mBlurPreviewDisplay;
	}

	public int getBlurRadius() {
		return mRadius;
	}

	public Bitmap getBlurSource() {
		return mBlurSource;
	}

	public int getBlurXCenterPos() {
		return mBlurCenterXPos;
	}

	public float getBlurXOffset() {
		return mXOffset;
	}

	public int getBlurYCenterPos() {
		return mBlurCenterYPos;
	}

	public float getBlurYOffset() {
		return mYOffset;
	}

	public float getBlurZoomRatio() {
		return mZoomRatio;
	}

	public int getPreBlurAngle() {
		return mPreBlurAngle;
	}

	public boolean isBlurIsDoing() {
		return bBlurIsDoing;
	}

	/**
	 * Recycles all five bitmaps and nulls each field, so any bitmap handed to a setter must not be
	 * drawn after this. Calling release twice is harmless because each field is checked for null
	 * first.
	 */
	public void release() {
		if (mBlurSource != null) {
			mBlurSource.recycle();
			mBlurSource = null;
		}
		if (mBlurCircle != null) {
			mBlurCircle.recycle();
			mBlurCircle = null;
		}
		if (mBlurLinear != null) {
			mBlurLinear.recycle();
			mBlurLinear = null;
		}
		if (mBlurPreviewDisplay != null) {
			mBlurPreviewDisplay.recycle();
			mBlurPreviewDisplay = null;
		}
		if (mBlurMask != null) {
			mBlurMask.recycle();
			mBlurMask = null;
		}
	}

	public void setBlurAngle(int angle) {
		mBlurAngle = angle;
	}

	/**
	 * Replacing a bitmap here does not recycle the one held before.
	 */
	public void setBlurCircle(Bitmap bitmap) {
		mBlurCircle = bitmap;
	}

	public void setBlurFrameIndex(int index) {
		mBlurFrameIndex = index;
	}

	public void setBlurIsDoing(boolean doing) {
		bBlurIsDoing = doing;
	}

	public void setBlurLinear(Bitmap bitmap) {
		mBlurLinear = bitmap;
	}

	public void setBlurMask(Bitmap bitmap) {
		mBlurMask = bitmap;
	}

	public void setBlurMode(int mode) {
		mBlurMode = mode;
	}

	/**
	 * Stores a position separate from the centre that adjustCenterRange clamps.
	 */
	public void setBlurPosXY(int x, int y) {
		mBlurPosX = x;
		mBlurPosY = y;
	}

	public void setBlurPreviewDisplay(Bitmap bitmap) {
		mBlurPreviewDisplay = bitmap;
	}

	public void setBlurRadius(int radius) {
		mRadius = radius;
	}

	public void setBlurSource(Bitmap bitmap) {
		mBlurSource = bitmap;
	}

	public void setBlurXOffset(float offset) {
		mXOffset = offset;
	}

	public void setBlurXYCenterPos(int x, int y) {
		mBlurCenterXPos = x;
		mBlurCenterYPos = y;
	}

	public void setBlurYOffset(float offset) {
		mYOffset = offset;
	}

	public void setBlurmCanvas(Canvas canvas) {
		mBlurCanvas = canvas;
	}

	public void setBlurmZoomRatio(float ratio) {
		mZoomRatio = ratio;
	}

	public void setIsFirst(boolean first) {
		isFirst = first;
	}

	public void setPreBlurAngle(int angle) {
		mPreBlurAngle = angle;
	}
}
