/*
 * Adds a gradient degree, starting at 240, to the shared dark-corner parameters, and setGradient
 * clamps it to 0..360. getMappedParams copies the degree unscaled into a fresh instance and takes
 * its dark-corner fields from the base-class mapping.
 */
package com.arcsoft.camera.filtereffect.effect;

import com.arcsoft.camera.filtereffect.systemmgr.LogUtil;

public class EffectParamGradient extends EffectParamBase{
    private static final String LOGTAG = "EffectParamGradient";
    private int mGradient;

    public EffectParamGradient(int previewwidth, int previewheight) {
        super(previewwidth, previewheight);
        mGradient = 240;
        LogUtil.v(LOGTAG, "param for preview: mGradient = " + mGradient);
    }

    
    public int getGradient() {
        return mGradient;
    }
    
    @Override
    public EffectParamBase getMappedParams(int workwidth, int workheight) {
        this.calcScale(workwidth, workheight);
        EffectParamGradient ret = new EffectParamGradient(mPreviewSize.mWidth, mPreviewSize.mHeight);
        // The degree is copied before the base mapping. The order does not matter, because
        // super.getMappedParams returns a separate object.
        ret.mGradient = mGradient;
        EffectParamBase tmp = super.getMappedParams(workwidth, workheight);
        ret.lDarkCornerOriginX = tmp.lDarkCornerOriginX;
        ret.lDarkCornerOriginY = tmp.lDarkCornerOriginY;
        ret.lDarkCornerRadiusW = tmp.lDarkCornerRadiusW;
        ret.lDarkCornerRadiusH = tmp.lDarkCornerRadiusH;
        ret.mType = tmp.mType;
        
        LogUtil.v(LOGTAG, "map mGradient = " + mGradient);
        return ret;
    }
    
    public boolean setGradient(int degree) {
        // Clamping works like this: -30 becomes 0, 400 becomes 360, and values in between,
        // including both ends, are kept.
        if (degree < 0) {
            mGradient = 0;
        } else if (degree > 360) {
            mGradient = 360;
        } else {
            mGradient = degree;
        }
        LogUtil.v(LOGTAG, "set param for preview: mGradient = " + mGradient);
        return true;
    }
}
