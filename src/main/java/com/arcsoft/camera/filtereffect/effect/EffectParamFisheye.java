/*
 * Adds a single transform grade, starting at 100, to the shared dark-corner parameters.
 * getMappedParams builds a fresh instance and takes the scaled dark-corner fields from the base
 * mapping. It copies the grade without scaling and caps it at 150 in the copy, while the stored
 * grade stays as set.
 */
package com.arcsoft.camera.filtereffect.effect;

import com.arcsoft.camera.filtereffect.systemmgr.LogUtil;

public class EffectParamFisheye extends EffectParamBase{
    private static final String LOGTAG = "EffectParamFisheye";
    private int mTranGrade;
    
    public static final int DEFAULT_TRAN_GRADE_FOR_PREVIEW = 100;
    
    
    public EffectParamFisheye(int previewwidth, int previewheight) {
        super(previewwidth, previewheight);
        mTranGrade = DEFAULT_TRAN_GRADE_FOR_PREVIEW;
        LogUtil.v(LOGTAG, "param for preview: mTranGrade = " + mTranGrade);
    }

    public int getFisheye() {
        return mTranGrade;
    }
    
    @Override
    public EffectParamBase getMappedParams(int workwidth, int workheight) {
        this.calcScale(workwidth, workheight);
        // A new subclass instance is built so that the returned object keeps this type and its
        // grade field; the base mapping result only supplies the dark-corner values.
        EffectParamFisheye ret = new EffectParamFisheye(mPreviewSize.mWidth, mPreviewSize.mHeight);
        EffectParamBase tmp = super.getMappedParams(workwidth, workheight);
        ret.lDarkCornerOriginX = tmp.lDarkCornerOriginX;
        ret.lDarkCornerOriginY = tmp.lDarkCornerOriginY;
        ret.lDarkCornerRadiusW = tmp.lDarkCornerRadiusW;
        ret.lDarkCornerRadiusH = tmp.lDarkCornerRadiusH;
        ret.mType = tmp.mType;
        
        ret.mTranGrade = mTranGrade;
        // here the trantform grade is not related to the working size.
        // so do nothing to it.
        if (ret.mTranGrade > 150) {
            ret.mTranGrade = 150;
        }
        
        LogUtil.v(LOGTAG, "map mTranGrade = " + ret.mTranGrade);
        return ret;
    }
    
    public boolean setFisheye (int degree) {
        if (degree < 0) {
            mTranGrade = degree;
        } else if (150 < degree) {
            mTranGrade = degree;
        } else {
            mTranGrade = degree;
        }
        LogUtil.v(LOGTAG, "setFisheye mTranGrade = " + mTranGrade);
        return true;
    }
}
