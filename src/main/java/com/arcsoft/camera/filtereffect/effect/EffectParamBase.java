/*
 * Holds the parameters that filter effects share, chiefly an elliptical dark-corner region given
 * by a center, two radii and a type, all in preview-pixel coordinates. The two-argument
 * constructor records the preview size and centers the ellipse. The setters clamp new values
 * against that size, and getMappedParams scales a copy to a working resolution through calcScale.
 * Subclasses add their own effect values and override getMappedParams, reusing this class's
 * mapping for the dark-corner fields. The effect type codes are plain integer identifiers kept
 * here for callers.
 */
package com.arcsoft.camera.filtereffect.effect;

import com.arcsoft.camera.filtereffect.systemmgr.LogUtil;

import evmetia.sleekui.effect.MEffectParam.MSize;

public class EffectParamBase {
    private static final String LOGTAG = "EffectParam";
    
    //Effect Type
    public static final int KEY_EFFECT_NORMAL = 0;
    /**
     * Because KEY_EFFECT_NORMAL is 0, codes written as NORMAL plus an offset equal the offset
     * itself, so VIVID is 11. Each _NO_TABLE code sits exactly one above its base code, for
     * example VINTAGEA 264 and VINTAGEA_NO_TABLE 265.
     */
    public static final int KEY_EFFECT_VIVID = KEY_EFFECT_NORMAL + 11;
    public static final int KEY_EFFECT_VINTAGEBALCKWHITE = 12;
    public static final int KEY_EFFECT_VINTAGE = 9;
    public static final int KEY_EFFECT_MINIATURE = 15;
    public static final int KEY_EFFECT_CARTOON = 21;
    public static final int KEY_EFFECT_KALEIDOSCOPE = 14;
    public static final int KEY_EFFECT_MOSAIC = KEY_EFFECT_NORMAL + 20;
    public static final int KEY_EFFECT_LOMO = KEY_EFFECT_NORMAL + 23;
    public static final int KEY_EFFECT_NEGATIVE = KEY_EFFECT_NORMAL + 18;
    public static final int KEY_EFFECT_SKETCH = KEY_EFFECT_NORMAL + 19;
    public static final int KEY_EFFECT_SEPIA = KEY_EFFECT_NORMAL + 17;
    public static final int KEY_EFFECT_GRADIENT = 4;
    public static final int KEY_EFFECT_MIRROR = 3;
    public static final int KEY_EFFECT_FISHEYE = 6;
    public static final int KEY_EFFECT_COLORFILTER_BROWN = KEY_EFFECT_NORMAL + 113;
    public static final int KEY_EFFECT_COLORFILTER_PURPLE = KEY_EFFECT_NORMAL + 114;
    public static final int KEY_EFFECT_COLORFILTER_BLUE = KEY_EFFECT_NORMAL + 115;
    public static final int KEY_EFFECT_VINTAGEA = KEY_EFFECT_NORMAL + 264;
    public static final int KEY_EFFECT_VINTAGEA_NO_TABLE = KEY_EFFECT_NORMAL + 265;
    public static final int KEY_EFFECT_VINTAGEB = KEY_EFFECT_NORMAL + 266;
    public static final int KEY_EFFECT_VINTAGEB_NO_TABLE = KEY_EFFECT_NORMAL + 267;
    public static final int KEY_EFFECT_VINTAGEC = KEY_EFFECT_NORMAL + 277;
    public static final int KEY_EFFECT_VINTAGEC_NO_TABLE = KEY_EFFECT_NORMAL + 278;
    public static final int KEY_EFFECT_BLACKWHITEA = KEY_EFFECT_NORMAL + 261;
    public static final int KEY_EFFECT_BLACKWHITEA_NO_TABLE = KEY_EFFECT_NORMAL + 262;
    public static final int KEY_EFFECT_BLACKWHITEB = KEY_EFFECT_NORMAL + 263;
    public static final int KEY_EFFECT_T1VSCOCAM = KEY_EFFECT_NORMAL + 259;
    public static final int KEY_EFFECT_T1VSCOCAM_NO_TABLE = KEY_EFFECT_NORMAL + 260;
    public static final int KEY_EFFECT_REDGELB = KEY_EFFECT_NORMAL + 269;
    public static final int KEY_EFFECT_REDGELB_NO_TABLE = KEY_EFFECT_NORMAL + 270;
    public static final int KEY_EFFECT_YELLOWGEL = KEY_EFFECT_NORMAL + 273;
    public static final int KEY_EFFECT_YELLOWGEL_NO_TABLE = KEY_EFFECT_NORMAL + 274;
    public static final int KEY_EFFECT_BLUEGELA = KEY_EFFECT_NORMAL + 271;
    public static final int KEY_EFFECT_BLUEGELA_NO_TABLE = KEY_EFFECT_NORMAL + 272;
    public static final int KEY_EFFECT_SKINTONE = KEY_EFFECT_NORMAL + 275;
    public static final int KEY_EFFECT_SKINTONE_NO_TABLE = KEY_EFFECT_NORMAL + 276;
    public static final int KEY_EFFECT_SOFTNESS = KEY_EFFECT_NORMAL + 279;

    /**
     * This stays null after the no-argument constructor. calcScale, the setters and
     * getMappedParams all read it, so they need an instance built with a preview size.
     */
    protected MSize mPreviewSize;
    
    protected int mType;    // dark corner type

    /**
     * Lower bounds for the two radii, enforced by setDarkCornerWidth and setDarkCornerHeight.
     */
    public static final int MIN_DARKCORNER_W     = 60;
    public static final int MIN_DARKCORNER_H     = 60;
    
    /**
     * setDarkCornerType accepts only these three values; anything else is stored as
     * DARKCORNER_TYPE_NORMAL.
     */
    public static final int DARKCORNER_TYPE_NORMAL = 0;
    public static final int DARKCORNER_TYPE_FIRST  = 1;
    public static final int DARKCORNER_TYPE_SECOND = 2;

    protected int lDarkCornerOriginX;        // the dark corner center position X.
    protected int lDarkCornerOriginY;        // the dark corner center position Y.
    protected int lDarkCornerRadiusW;        // the major radious of ellipse.
    protected int lDarkCornerRadiusH;        // the minor radious of ellipse.

    /**
     * Ratios of working size to preview size, left at 1.0 until calcScale runs; mMinScale holds
     * the smaller of the two.
     */
    protected float mXScale = 1.0f;
    protected float mYScale = 1.0f;
    protected float mMinScale = 1.0f;

    /**
     * Carries two public strength values for this effect. Because it is built through the
     * no-argument constructor, it has no preview size.
     */
    public static class ComplexionParam extends EffectParamBase{
        public double   mDermabrasionStrength;
        public   int          mWhiteningStrength;
    }
    
    /**
     * Adds a single public rotate type. Like ComplexionParam, its inherited dark-corner fields are
     * left unset.
     */
    public static class MaskRotateParam extends EffectParamBase{
        public   int            mMaskRotateType;
    }
    
    public EffectParamBase(){
    }
    
    public EffectParamBase(int previewwidth, int previewheight){
        mPreviewSize = new MSize(previewwidth, previewheight);
        // The default ellipse is centered, with both radii at a fifth of width plus height. A
        // 640x480 preview gives center (320, 240) and radii of 224.
        lDarkCornerOriginX = previewwidth / 2;
            
        lDarkCornerOriginY = previewheight / 2;
            
        lDarkCornerRadiusW = (previewwidth + previewheight) / 5;
        lDarkCornerRadiusH = (previewwidth + previewheight) / 5;
        
        LogUtil.v(LOGTAG, " init EffectParam: lDarkCornerOriginX=" + lDarkCornerOriginX + " lDarkCornerOriginY" + lDarkCornerOriginY +
            " lDarkCornerRadiusW" + lDarkCornerRadiusW + " lDarkCornerRadiusH=" + lDarkCornerRadiusH);
    }

    protected void calcScale(int workwidth, int workheight){
        // Float division keeps fractions: preview 640x480 with work size 1280x720 gives xScale
        // 2.0, yScale 1.5 and minScale 1.5.
        mXScale = workwidth / (float)mPreviewSize.mWidth;
        mYScale = workheight / (float)mPreviewSize.mHeight;
        mMinScale = mXScale < mYScale ? mXScale : mYScale;
        // A zero or negative working size would make the minimum non-positive, so it falls back to
        // 1.0 and stays a positive factor.
        if (mMinScale <= 0.0f) {
            mMinScale = 1.0f;
        }
        LogUtil.v(LOGTAG, "calcScale: xScale" + mXScale + " yScale=" + mYScale + " minScale=" + mMinScale);
    }
    
    public int getDarkCornerCenterX() {
        return lDarkCornerOriginX;
    }
    
    public int getDarkCornerCenterY() {
        return lDarkCornerOriginY;
    }
    
    public int getDarkCornerHeight() {
        return lDarkCornerRadiusH;
    }
    
    public int getDarkCornerType() {
        return mType;
    }
    
    public int getDarkCornerWidth() {
        return lDarkCornerRadiusW;
    }
    
    /*
     * Maps the dark corner position and radii from preview size to the working size.
     */
    public EffectParamBase getMappedParams(int workwidth, int workheight){
        // As a side effect, calcScale updates this object's own scale fields before the copy is
        // made.
        calcScale(workwidth, workheight);
        // The copy keeps the preview size, not the working size. Its own setters therefore still
        // clamp against preview bounds, and its scale fields stay at 1.0.
        EffectParamBase ret = new EffectParamBase(mPreviewSize.mWidth, mPreviewSize.mHeight);
        
        ret.mType = mType;

        // The cast truncates toward zero: with xScale 1.5, a center X of 213 maps to 319 (319.5
        // truncated).
        ret.lDarkCornerOriginX = (int)(lDarkCornerOriginX * mXScale);
        ret.lDarkCornerOriginY = (int)(lDarkCornerOriginY * mYScale);
        ret.lDarkCornerRadiusW = (int)(lDarkCornerRadiusW * mXScale);
        ret.lDarkCornerRadiusH = (int)(lDarkCornerRadiusH * mYScale);
        LogUtil.v(LOGTAG, "map mType=" + mType + 
                "lDarkCornerOriginX=" + ret.lDarkCornerOriginX + " lDarkCornerOriginY=" + ret.lDarkCornerOriginY +
        " lDarkCornerRadiusW" + ret.lDarkCornerRadiusW + " lDarkCornerRadiusH=" + ret.lDarkCornerRadiusH);
        return ret;
    }

    public boolean setDarkCornerCenterX(int x) {
        // Clamps into 0..preview width inclusive, and the method always reports true.
        if (x < 0){
            lDarkCornerOriginX = 0;
        }else if (mPreviewSize.mWidth < x){
            lDarkCornerOriginX = mPreviewSize.mWidth;
        }else{
            lDarkCornerOriginX = x;
        }
        LogUtil.v(LOGTAG, "set dark corner center x = " + lDarkCornerOriginX);
        return true;
    }

    public boolean setDarkCornerCenterY(int y) {
        if (y < 0){
            lDarkCornerOriginY = 0;
        }else if (mPreviewSize.mHeight < y){
            lDarkCornerOriginY = mPreviewSize.mHeight;
        }else{
            lDarkCornerOriginY = y;
        }
        LogUtil.v(LOGTAG, "set dark corner center y = " + lDarkCornerOriginY);
        return true;
    }

    public boolean setDarkCornerHeight(int h) {
        // The minimum is tested before the half-height maximum. On a preview 100 high, a height of
        // 70 becomes 50 while 40 becomes 60.
        if (EffectParamBase.MIN_DARKCORNER_H > h){
            lDarkCornerRadiusH = EffectParamBase.MIN_DARKCORNER_H;
        }else if ((mPreviewSize.mHeight / 2) < h){
            lDarkCornerRadiusH = mPreviewSize.mHeight / 2;
        }else{
            lDarkCornerRadiusH = h;
        }
        LogUtil.v(LOGTAG, "set dark corner radious height = " + lDarkCornerRadiusH);
        return true;
    }

    public boolean setDarkCornerType(int nType) {
        if ((EffectParamBase.DARKCORNER_TYPE_NORMAL == nType) 
                || (EffectParamBase.DARKCORNER_TYPE_FIRST == nType)
                || (EffectParamBase.DARKCORNER_TYPE_SECOND == nType)){
            mType = nType;
        }else{
            mType = EffectParamBase.DARKCORNER_TYPE_NORMAL;
        }
        LogUtil.v(LOGTAG, "set dark corner type = " + mType);
        return true;
    }

    public boolean setDarkCornerWidth(int w) {
        // Same order as setDarkCornerHeight, bounded by half the preview width. With a width of
        // 640, 500 becomes 320 and 30 becomes 60.
        if (EffectParamBase.MIN_DARKCORNER_W > w){
            lDarkCornerRadiusW = EffectParamBase.MIN_DARKCORNER_W;
        }else if ((mPreviewSize.mWidth / 2) < w){
            lDarkCornerRadiusW = mPreviewSize.mWidth / 2;
        }else{
            lDarkCornerRadiusW = w;
        }
        LogUtil.v(LOGTAG, "set dark corner radious width = " + lDarkCornerRadiusW);
        return true;
    }
}
