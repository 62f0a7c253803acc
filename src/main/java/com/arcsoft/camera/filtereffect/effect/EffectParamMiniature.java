/*
 * Holds the miniature effect's settings: circle or rect mode, a rotation angle, a centre, clear
 * and transition ranges, a noise grade, a blur mode, and saturation and contrast. Every setter
 * clamps or replaces out-of-range input instead of rejecting it, logs the stored value and returns
 * true. getMappedParams builds a new instance for another image size and copies the non-geometric
 * fields. It scales the centre by mMinScale and the ranges and noise grade by mXScale, then caps
 * them, and takes the dark-corner fields and type from the base class mapping.
 */
package com.arcsoft.camera.filtereffect.effect;

import com.arcsoft.camera.filtereffect.systemmgr.LogUtil;

public class EffectParamMiniature extends EffectParamBase {

	private String LOGTAG = "EffectParamMiniature";
	private static final int BLURMODE_MEAN = 0;
	private static final int BLURMODE_GAUSS = 1;
	public static final int MODE_RECT = 0, MODE_CIRCLE = 1;
	private static final int MIN_CLEAR_RANGE = 2;
	private static final int MIN_TRANS_RANGE = 0;

	private int mMode;
	private int mAngle;
	private int mCenterX, mCenterY;
	private int mClearRange;
	private int mTranRange;
	private int mNoiseGrade;
	private int mBlurMode;
	private int mSaturation;
	private int mContrast;

	public EffectParamMiniature(int width, int height) {
		super(width, height);
		mMode = MODE_CIRCLE;
		mBlurMode = BLURMODE_GAUSS;
		mNoiseGrade = 5;
		mContrast = 0;
		mSaturation = 0;
		mClearRange = 40;
		mTranRange = 40;
		mAngle = 0;
		mCenterX = width / 2;
		mCenterY = height / 2;
	}

	public int getAngle() {
		return mAngle;
	}

	public int getBlurMode() {
		return mBlurMode;
	}

	public int getCenterX() {
		return mCenterX;
	}

	public int getCenterY() {
		return mCenterY;
	}

	public int getClearRange() {
		return mClearRange;
	}

	public int getContrast() {
		return mContrast;
	}

	@Override
	public EffectParamBase getMappedParams(int newWidth, int newHeight) {
		// The scale fields read below are used after this call.
		calcScale(newWidth, newHeight);
		EffectParamMiniature params = new EffectParamMiniature(
				mPreviewSize.mWidth, mPreviewSize.mHeight);

		params.mMode = mMode;
		params.mAngle = mAngle;
		params.mBlurMode = mBlurMode;
		params.mSaturation = mSaturation;
		params.mContrast = mContrast;

		// Both centre coordinates use the same mMinScale rather than a per-axis scale.
		params.mCenterX = (int) (mCenterX * mMinScale);
		params.mCenterY = (int) (mCenterY * mMinScale);

		// The ranges and noise grade scale with the horizontal factor. For example, with mXScale 2
		// the defaults 40, 40 and 5 become 80, 80 and 10.
		params.mClearRange = (int) (mClearRange * mXScale);
		params.mTranRange = (int) (mTranRange * mXScale);
		params.mNoiseGrade = (int) (mNoiseGrade * mXScale);
		// These caps hold after scaling: ranges are at most half the preview height and the noise
		// grade at most 50. For example, noise 5 at scale 11 would be 55 and is stored as 50.
		if(params.mClearRange > mPreviewSize.mHeight/2)
			params.mClearRange = mPreviewSize.mHeight/2;
		if(params.mTranRange > mPreviewSize.mHeight/2)
			params.mTranRange = mPreviewSize.mHeight/2;
		if(params.mNoiseGrade > 50)
			params.mNoiseGrade = 50;
		EffectParamBase paramBase = super.getMappedParams(newWidth, newHeight);
		params.lDarkCornerOriginX = paramBase.lDarkCornerOriginX;
		params.lDarkCornerOriginY = paramBase.lDarkCornerOriginY;
		params.lDarkCornerRadiusW = paramBase.lDarkCornerRadiusW;
		params.lDarkCornerRadiusH = paramBase.lDarkCornerRadiusH;
		params.mType = paramBase.mType;
		LogUtil.v("EffectParamBlur", "map mClearRange = " + params.mClearRange
				+ ", tranRange = " + mTranRange + ", noiseGrade = " + mNoiseGrade
				+ ", mMode = " + mMode + ", mBlurMode = " + mBlurMode
				+ ", mAngle = " + mAngle + ", mCenterX = " + mCenterX
				+ ", mCenterY = " + mCenterY
				);
		return params;
	}

	public int getMode() {
		return mMode;
	}

	public int getNoiseGrade() {
		return mNoiseGrade;
	}

	public int getSaturation() {
		return mSaturation;
	}

	public int getTranRange() {
		return mTranRange;
	}

	public boolean setBlurMode(int mode) {
		boolean ret = false;

		// Any value other than the two blur modes falls back to BLURMODE_MEAN.
		if (BLURMODE_GAUSS != mode && mode != BLURMODE_MEAN) {
			mBlurMode = BLURMODE_MEAN;
		} else {
			mBlurMode = mode;
		}
		LogUtil.v(LOGTAG, "setBlurMode mBlurMode = " + mBlurMode);
		ret = true;

		return ret;
	}

	public boolean setCenterX(int x) {
		boolean ret = false;

		// The centre is clamped into 0..preview width, inclusive of the width itself.
		if (x < 0) {
			x = 0;
		} else if (mPreviewSize.mWidth < x) {
			x = mPreviewSize.mWidth;
		}

		mCenterX = x;
		LogUtil.v(LOGTAG, "setCenterX mCenterX  = " + mCenterX);

		ret = true;

		return ret;
	}

	public boolean setCenterY(int y) {
		boolean ret = false;

		if (y < 0) {
			y = 0;
		} else if (mPreviewSize.mHeight < y) {
			y = mPreviewSize.mHeight;
		}

		mCenterY = y;
		LogUtil.v(LOGTAG, "setCenterY mCenterY  = " + mCenterY);
		ret = true;

		return ret;
	}

	public boolean setClearRange(int range) {
		boolean ret = false;

		// The clear range is clamped between MIN_CLEAR_RANGE (2) and the preview width.
		if (MIN_CLEAR_RANGE > range) {
			range = MIN_CLEAR_RANGE;
		} else if (mPreviewSize.mWidth < range) {
			range = mPreviewSize.mWidth;
		}
		mClearRange = range;
		LogUtil.v(LOGTAG, "setClearRange mClearRange = " + mClearRange);
		ret = true;

		return ret;
	}

	public boolean setContrast(int contrast) {
		boolean ret = false;

		// Contrast is clamped to 0..50; setSaturation and setNoiseGrade use the same bounds.
		if (contrast < 0) {
			contrast = 0;
		} else if (50 < contrast) {
			contrast = 50;
		}
		mContrast = contrast;
		LogUtil.v(LOGTAG, "setContrast mContrast = " + mContrast);

		ret = true;

		return ret;
	}

	public boolean setMode(int mode) {
		boolean ret = false;

		// Unknown modes fall back to MODE_CIRCLE, which is also the constructor default.
		if (MODE_CIRCLE != mode && mode != MODE_RECT) {
			mMode = MODE_CIRCLE;
		} else {
			mMode = mode;
		}
		LogUtil.v(LOGTAG, "setMode mMode = " + mMode);

		ret = true;

		return ret;
	}

	public boolean setNoiseGrade(int noiseGrade) {
		boolean ret = false;
		if(noiseGrade < 0)
			noiseGrade = 0;
		else if(noiseGrade > 50)
			noiseGrade = 50;
		mNoiseGrade = noiseGrade;
		LogUtil.v(LOGTAG, "setNoiseGrade mNoiseGrade = " + mNoiseGrade);

		ret = true;

		return ret;
	}

	public boolean setRectRotate(int angle) {
		boolean ret = false;

		// Negative angles reset to 0, and others wrap modulo 360, so 400 is stored as 40.
		if (angle < 0) {
			angle = 0;
		} else {
			angle %= 360;
		}
		mAngle = angle;
		LogUtil.v(LOGTAG, "setRectRotate mAngle  = " + mAngle);

		ret = true;

		return ret;
	}

	public boolean setSaturation(int saturation) {
		boolean ret = false;
		if (saturation < 0) {
			saturation = 0;
		} else if (50 < saturation) {
			saturation = 50;
		}

		mSaturation = saturation;
		LogUtil.v(LOGTAG, "setSaturation mSaturation = " + mSaturation);

		ret = true;

		return ret;
	}

	public boolean setTranRange(int range) {
		boolean ret = false;
		// A negative range becomes MIN_TRANS_RANGE, which is 0.
		if (range < 0) {
			range = MIN_TRANS_RANGE;
		} else if (mPreviewSize.mWidth < range) {
			range = mPreviewSize.mHeight/2;
		}
		mTranRange = range;

		LogUtil.v(LOGTAG, "setTranRange mTranRange = " + mTranRange);
		ret = true;

		return ret;
	}
}
