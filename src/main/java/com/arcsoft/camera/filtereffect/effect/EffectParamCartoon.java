/*
 * Adds cartoon depth and threshold to the shared dark-corner parameters. Both start at 5, and
 * their setters clamp them to 2..10 and 2..14. getMappedParams builds a fresh instance, takes the
 * scaled dark-corner fields from the base-class mapping, and carries depth and threshold across
 * without scaling, applying the same ranges again.
 */
package com.arcsoft.camera.filtereffect.effect;

import com.arcsoft.camera.filtereffect.systemmgr.LogUtil;

public class EffectParamCartoon extends EffectParamBase {
    private static final String LOGTAG = "EffectParamCartoon";
    private int mDepth;
    private int mThreshold;

    public static final int DEFAULT_DEPTH_FOR_PREVIEW     = 5;
    public static final int DEFAULT_THRESHOLD_FOR_PREVIEW = 5;
    
    public EffectParamCartoon(int previewwidth, int previewheight) {
        super(previewwidth, previewheight);
        mDepth = DEFAULT_DEPTH_FOR_PREVIEW;
        mThreshold = DEFAULT_THRESHOLD_FOR_PREVIEW;
        LogUtil.v(LOGTAG, "param for preview: mDepth = " + mDepth + ", mThreshold = " + mThreshold);
    }

    public int getDepth() {
        return mDepth;
    }
    
    @Override
    public EffectParamBase getMappedParams(int workwidth, int workheight) {
        // calcScale runs here and again inside super.getMappedParams with the same sizes, so the
        // scale fields end up the same.
        this.calcScale(workwidth, workheight);
        // The constructor's default depth and threshold are overwritten below, and its default
        // dark-corner fields are replaced by the mapped values from tmp.
        EffectParamCartoon ret = new EffectParamCartoon(mPreviewSize.mWidth, mPreviewSize.mHeight);
        EffectParamBase tmp = super.getMappedParams(workwidth, workheight);
        ret.lDarkCornerOriginX = tmp.lDarkCornerOriginX;
        ret.lDarkCornerOriginY = tmp.lDarkCornerOriginY;
        ret.lDarkCornerRadiusW = tmp.lDarkCornerRadiusW;
        ret.lDarkCornerRadiusH = tmp.lDarkCornerRadiusH;
        ret.mType = tmp.mType;
        
        // Depth and threshold are copied as they are rather than multiplied by a scale factor.
        ret.mDepth = mDepth;
        ret.mThreshold = mThreshold;
        // to keep the depth and threshold in the mapped can be applied range.
        if (ret.mDepth < 2) {
            ret.mDepth = 2;
        } else if (ret.mDepth > 10) {
            ret.mDepth = 10;
        }
        if (ret.mThreshold < 2) {
            ret.mThreshold = 2;
        } else if (ret.mThreshold > 14) {
            ret.mThreshold = 14;
        }
        
        LogUtil.v(LOGTAG, "map mDepth = " + ret.mDepth + ", and mThreshold = " + ret.mThreshold);
        return ret;
    }

    
    public int getThreshold() {
        return mThreshold;
    }

    public boolean setDepth(int depth) {
        // Out-of-range values are clamped, not rejected: 0 becomes 2 and 12 becomes 10. The method
        // always returns true.
        if (2 > depth) {
            mDepth = 2;
        } else if (10 < depth) {
            mDepth = 10;
        } else {
            mDepth = depth;
        }
        LogUtil.v(LOGTAG, "setCartoon mDepth = " + mDepth);
        return true;
    }

    public boolean setThreshold(int threshold) {
        // Same clamping as setDepth but with an upper bound of 14, so 20 becomes 14.
        if (2 > threshold) {
            mThreshold = 2;
        } else if (14 < threshold) {
            mThreshold = 14;
        } else {
            mThreshold = threshold;
        }
        LogUtil.v(LOGTAG, "setCartoon mThreshold = " + mThreshold);
        return true;
    }
    
}
