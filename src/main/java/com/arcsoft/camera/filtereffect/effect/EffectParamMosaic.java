/*
 * Holds the mosaic effect's block size, starting at 4 for the preview. The setter clamps the size
 * to 2..32. getMappedParams returns a new instance whose size is scaled for another image size,
 * with the dark-corner fields and type from the base class mapping.
 */
package com.arcsoft.camera.filtereffect.effect;

import com.arcsoft.camera.filtereffect.systemmgr.LogUtil;

public class EffectParamMosaic extends EffectParamBase {

	private static final String LOGTAG = "EffectParamMosaic";
	public static final int DEFAULT_MOSAIC_FOR_PREVIEW = 4;
	
	private int mMosaicSize;
	
	public EffectParamMosaic(int width, int height) {
		super(width, height);
		mMosaicSize = DEFAULT_MOSAIC_FOR_PREVIEW;
		
		LogUtil.v(LOGTAG, "param for preview: mMosaicSize=" + mMosaicSize);
	}
	
	@Override
	public EffectParamBase getMappedParams(int newWidth, int newHeight) {
		// This must precede reading mMinScale. The scaled size is truncated and not clamped again,
		// so size 4 at scale 0.4 maps to 1.
		calcScale(newWidth, newHeight);		
		EffectParamMosaic params = new EffectParamMosaic(mPreviewSize.mWidth, mPreviewSize.mHeight);
		
		// Scaled like the other pixel sizes, so the blocks cover the same part of the picture.
		params.mMosaicSize = (int) (mMosaicSize * mMinScale);		
		
		EffectParamBase paramBase = super.getMappedParams(newWidth, newHeight);
		params.lDarkCornerOriginX = paramBase.lDarkCornerOriginX;
		params.lDarkCornerOriginY = paramBase.lDarkCornerOriginY;
		params.lDarkCornerRadiusW = paramBase.lDarkCornerRadiusW;
		params.lDarkCornerRadiusH = paramBase.lDarkCornerRadiusH;
		params.mType = paramBase.mType;
		
		LogUtil.v(LOGTAG, "map mMosaicSize=" + params.mMosaicSize);		
		return params;
	}

	public int getMosaicSize() {
		return mMosaicSize;
	}

	public boolean setMosaicSize(int size) {
		boolean ret = true;
		
		// Out-of-range input is clamped rather than refused, so the method always returns true.
		if( size < 2 ) {
			size = 2;
		} else if( size > 32 ) {
			size = 32;
		}

		mMosaicSize = size;
		
		LogUtil.v(LOGTAG, "set mMosaicSize=" + mMosaicSize);		
		return ret;
	}
}
