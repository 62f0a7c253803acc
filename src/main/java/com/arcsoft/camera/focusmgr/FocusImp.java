/*
 * Thin layer over CameraEngine for focus: it writes the focus mode and the focus and metering
 * areas into the engine's MParameters, and starts or cancels autofocus. After each write it
 * re-reads focus mode, scene mode and needAutoFocusCall into fields, which FocusController queries
 * through isContinueFocusMode, isEnableTouchFocusMode and isNeedFocus. startFocus sets mode and
 * areas first, then calls autoFocus only if the refreshed flag still allows it.
 */
package com.arcsoft.camera.focusmgr;

import android.graphics.Rect;
import android.os.Build;

import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.CameraEngineInterface;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.engine.def.MArea;
import com.arcsoft.camera.engine.def.MAreaMatrix;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.ui.UIGlobalDef;

public class FocusImp {
    private static final String TAG = "FocusImp ";

    private CameraEngine mCamEngine = null;
    private CameraEngineInterface.AutoFocusCallback mAutoFocusCallback = null;
    private CameraEngineInterface.AutoFocusMoveCallback  mAutoFocusMoveCallback = null;

    /**
     * Cached from the engine by onChangeEngineParamter; these defaults hold until the first
     * refresh.
     */
    private int mFocusMode = 0;
    private int mSceneMode = 0;
    private boolean mEnableFocus = true;

    /**
     * Single-element arrays reused for every focus; mapFocusRectsMArea overwrites their MArea in
     * place.
     */
    private MArea[] mFocusAreas = {new MArea(new Rect(), 0)};
    private MArea[] mMeteringAreas = {new MArea(new Rect(), 0)};
    
    /**
     * The move callback is registered with the engine once here; the autofocus callback is kept
     * and passed on each autoFocus call.
     */
    FocusImp(CameraEngine camEngine, CameraEngineInterface.AutoFocusCallback autoFocusCallback, CameraEngineInterface.AutoFocusMoveCallback focusMoveCallback){
        mCamEngine = camEngine;
        mAutoFocusCallback = autoFocusCallback;
        mAutoFocusMoveCallback = focusMoveCallback;
        if (mCamEngine != null) {
            mCamEngine.setAutoFocusMoveCallback(mAutoFocusMoveCallback);
        }
    }
    
    /**
     * Copies rect into out, then maps it to driver coordinates against the app surface size,
     * passing coefficient (1.0 for focus, 1.5 for metering), and sets weight 1. An empty rect
     * resets out instead. Below API 14, or when the engine gives no matrix, the rect stays in
     * surface coordinates and the weight is left unchanged.
     */
    private void mapFocusRectsMArea(Rect rect, float coefficient, MArea out) {
        if (rect == null || out == null || out.rect == null) {
            return;
        }

        out.rect.set(rect);
        if (out.rect.isEmpty()) {
            out.reset();
        }else {
            if(Build.VERSION.SDK_INT >= 14){
                MAreaMatrix matrix = mCamEngine.getMAreaMatix();                
                if (matrix != null) {
                    matrix.setSize(UIGlobalDef.APP_SURFACE_SIZE.width, UIGlobalDef.APP_SURFACE_SIZE.height);
                    matrix.map2DriverRect(out.rect,coefficient);
                    out.weight = 1;
                }                
            }
        }
    }

    boolean cancelFocus() {
        if (mCamEngine != null) {
            mCamEngine.cancelAutoFocus();
        }

        return true;
    }
    
    /**
     * 32 is the mode treated as continuous focus; isEnableTouchFocusMode also requires scene mode
     * 0.
     */
    boolean isContinueFocusMode() {
        return  (mFocusMode == 32);
    }
    
    boolean isEnableTouchFocusMode() {
        return ((mSceneMode == 0)
                && (mFocusMode == 32));
    }

    boolean isNeedFocus() {
        return (mEnableFocus);
    }

    void onChangeEngineParamter() {
        if (mCamEngine != null) {
            MParameters param = mCamEngine.getMParameters(); 
            if (param != null) {
                mFocusMode = param.getFocusMode();
                mSceneMode = param.getSceneMode();
                mEnableFocus = param.needAutoFocusCall();
            }
        }
    }

    /**
     * A null focusMode keeps the current mode. With isNeedReset, a null rect clears both area
     * lists and a non-null rect sets them from it; without it the areas are untouched. The
     * parameters are written back and the cache is refreshed, so later checks see the new mode.
     * Always returns true.
     */
    boolean setFocusMode(Integer focusMode,Rect rect,boolean isNeedReset) {
        if (mCamEngine != null) {
            MParameters param = mCamEngine.getMParameters();
            if (null != focusMode) {
                param.setFocusMode(focusMode);
            }
            if (isNeedReset) {
            	if (rect == null) {
            		param.setFocusAreas(null);
            		param.setMeteringAreas(null);
            	}else {
            		mapFocusRectsMArea(rect, 1.0f, mFocusAreas[0]);
            		param.setFocusAreas(mFocusAreas);
            		
            		mapFocusRectsMArea(rect, 1.5f, mMeteringAreas[0]);
						param.setMeteringAreas(mMeteringAreas);
            	}
            }
            mCamEngine.setParameters(param);
            
            onChangeEngineParamter();
        }
        
        LogUtils.LOG(LogUtils.LOG_LEVEL_INFO,TAG + "setFocusMode "+focusMode);
    	
    	return true;
    }

    /**
     * Mode and areas are written first, and mEnableFocus is read after that refresh, so a mode
     * that needs no autofocus call makes this return false.
     */
    boolean startFocus(Rect focaRect, Integer focusMode) {
        boolean res;

        res = false;
        setFocusMode(focusMode, focaRect, true);

        if (mCamEngine != null && mEnableFocus) {
            // the engine returns 0 on success
            res = mCamEngine.autoFocus(mAutoFocusCallback) == 0;
        }
        
        LogUtils.LOG(LogUtils.LOG_LEVEL_INFO,TAG + "startFocus res: "+res);
        return res;
    }
    
}
