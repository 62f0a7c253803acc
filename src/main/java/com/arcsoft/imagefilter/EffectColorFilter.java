/*
 * Holds the filter type for the color-filter effect on top of the base sizing. getMappedParams
 * runs calcScale and then returns a new instance sized to mPreviewSize that carries the same type.
 */
package com.arcsoft.imagefilter;

import com.arcsoft.camera.filtereffect.effect.EffectParamBase;
import com.arcsoft.camera.filtereffect.systemmgr.LogUtil;

public class EffectColorFilter extends EffectParamBase {
	private static final String TAG = "EffectColorFilter";
	public static final int TYPE_BROWN = 1;
	public static final int TYPE_PURPLE = 2;
	public static final int TYPE_BLUE = 3;
	
	public EffectColorFilter(int width, int height) {
		super(width, height);
	}
	
	@Override
	public EffectParamBase getMappedParams(int width, int height) {
		calcScale(width, height);
		EffectColorFilter param = new EffectColorFilter(mPreviewSize.mWidth, mPreviewSize.mHeight);
		param.mType = mType;
		return param;
	}
	
	public int getType(){
		return mType;
	}
	
	/**
	 * Stores any value from 0 through TYPE_BLUE (3) and returns true; a value such as 4 or -1
	 * leaves the type unchanged, logs an error and returns false.
	 */
	public boolean setType(int type){
		boolean bRet = true;
		if(type >= 0 && type <= TYPE_BLUE){
			mType = type;
		}else{
			bRet = false;
			LogUtil.e(TAG, "Invalid param!");
		}
		return bRet;
	}
}
