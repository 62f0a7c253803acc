/*
 * Holds the sketch effect's threshold, a single value kept in 1..10. getMappedParams builds a new
 * instance for another image size and copies the threshold unscaled. Only the dark-corner fields
 * and type are taken from the base class mapping.
 */
package com.arcsoft.camera.filtereffect.effect;

import com.arcsoft.camera.filtereffect.systemmgr.LogUtil;

public class EffectParamSketch extends EffectParamBase {

	private static final String LOGTAG = "EffectParamSketch";
	public static final int DEFAULT_THRESHOLD_FOR_PREVIEW = 5;
	
	private int mThreshold;
	
	public EffectParamSketch(int width, int height) {
		super(width, height);
		// The preview starts at 4, one below DEFAULT_THRESHOLD_FOR_PREVIEW.
		mThreshold = DEFAULT_THRESHOLD_FOR_PREVIEW - 1;	
		
		LogUtil.v(LOGTAG, "param for preview: mThreshold=" + mThreshold);
	}

	@Override
	public EffectParamBase getMappedParams(int newWidth, int newHeight) {
		calcScale(newWidth, newHeight);		
		EffectParamSketch params = new EffectParamSketch(mPreviewSize.mWidth, mPreviewSize.mHeight);
		
		// The threshold is copied as is; unlike pixel sizes, it does not depend on the scale
		// factors.
		params.mThreshold = mThreshold;		

		EffectParamBase paramBase = super.getMappedParams(newWidth, newHeight);
		params.lDarkCornerOriginX = paramBase.lDarkCornerOriginX;
		params.lDarkCornerOriginY = paramBase.lDarkCornerOriginY;
		params.lDarkCornerRadiusW = paramBase.lDarkCornerRadiusW;
		params.lDarkCornerRadiusH = paramBase.lDarkCornerRadiusH;
		params.mType = paramBase.mType;
		
		LogUtil.v(LOGTAG, "map mThreshold = " + params.mThreshold);		
		return params;
	}

	public int getThreshold() {
		return mThreshold;
	}

	public boolean setThreshold(int value) {
		boolean ret = true;
		
		// Out-of-range input is clamped, so for example 0 becomes 1 and 15 becomes 10. The result
		// is always true.
		if( value < 1 ) {
			value = 1;
		} else if( value > 10 ) {
			value = 10;
		} 

		mThreshold = value;
		
		LogUtil.v(LOGTAG, "set mThreshold=" + mThreshold);		
		return ret;
	}
}
