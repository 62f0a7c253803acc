/*
 * Drives tap and center autofocus for the preview as a small state machine (NONE, FOCUSING,
 * FOCUSING_CAPTURE, FOCUSED) kept in mState. startFocus picks a tap point, the highest-priority
 * face or a default spot, hands the rect to FocusImp and moves to FOCUSING. The engine's
 * onAutoFocus callback moves it to FOCUSED, which may play the focus sound and schedules a cancel
 * two seconds later on this handler. Every state change goes through setFocusState, which updates
 * FocusUI and then notifies the FocusStateCallback. prepareCapture turns a focus in progress into
 * FOCUSING_CAPTURE so that neither the timers nor cancelFocus(false) cut it off.
 */
package com.arcsoft.camera.focusmgr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.CameraEngineInterface;
import com.arcsoft.camera.facemgr.FaceController;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.SoundPlayer;
import com.arcsoft.camera.ui.PreviewLayout;

public class FocusController implements Handler.Callback, CameraEngineInterface.AutoFocusCallback, CameraEngineInterface.AutoFocusMoveCallback,FaceController.HighLightCallback{
    private static final String TAG = "FocusController ";
    
    private static final int FOCUS_SOUND = 1;
    /**
     * Delay before a finished focus is cancelled automatically: 2 * 1000 = 2000 ms.
     */
    private static final int CANCEL_DELAY_MILLIS = 2 * 1000;
    
    /**
     * Runs cancelFocus(false), so it has no effect while the state is STATE_FOCUSING_CAPTURE.
     */
    private static final int MSG_CANCEL_FOCUS = 1;
    private static final int MSG_SET_FOCUS_NONE = 2;
    
    public static final int STATE_NONE = 0; //Focus hasn't any operate
    public static final int STATE_FOCUSING = 1; //focusing now
    public static final int STATE_FOCUSING_CAPTURE = 2; //focusing while a capture is being prepared
    /**
     * Focus finished, and mFocusSuccess tells whether it succeeded; it is left through cancelFocus
     * or the delayed MSG_CANCEL_FOCUS.
     */
    public static final int STATE_FOCUSED = 4;
    
    private int mState = STATE_NONE;
    
    /**
     * True while the continuous-focus move indicator is shown, so a stop event reaches the UI only
     * after a matching start.
     */
    private boolean mbMovingFocusing = false;
    /**
     * Set when a tap focus starts successfully; cleared by hideFocusView and whenever the state
     * returns to NONE.
     */
    private boolean mbTouchFocusing = false;
    /**
     * Set when the center path focuses on a non-empty face rect; it hides the ring in
     * onFocusStateChange and is reported by isEnableHighLight until the state returns to NONE.
     */
    private boolean mbFocusOnFace = false;
    /**
     * Result of the last onAutoFocus, used to choose the success or fail icon.
     */
    private boolean mFocusSuccess = true;
    /**
     * Set when a tap switched the engine to focus mode 0, or through NeedResetFocusMode;
     * resetFocusMode then restores a mode and clears it.
     */
    private boolean mNeedResetFocusMode = false;

    private Context mContext = null;
    private ConfigMgr mConfigMgr = null;
    private FaceController mFaceController = null;
    private FocusUI mUI = null;
    private FocusImp mImp = null;
    private FocusStateCallback mStateCallback = null;
    
    private SoundPlayer mSoundPlayer = null;
    
    private Handler mHandler = null;

    /**
     * Chooses the mode resetFocusMode restores: 32 when true, 64 when false.
     */
    private boolean mIsCameraMode = false;

    
    
    /**
     * FocusImp gets this object as both its autofocus and focus-move callback; the Handler binds
     * to the calling thread's looper, so timers and message handling run on that thread.
     */
    public FocusController(Context context, ConfigMgr configMgr, CameraEngine engine, PreviewLayout layout){
        mContext = context;
        mConfigMgr = configMgr;
        mUI = new FocusUI(mContext, layout);
        mHandler = new Handler(this);
        mImp = new FocusImp(engine, this, this);
        
        //play sound
        mSoundPlayer = new SoundPlayer();
        // The sound is found by resource name at runtime; getIdentifier returns 0 when no raw
        // resource of that name exists.
        mSoundPlayer.loadSound(FOCUS_SOUND, mContext, mContext.getResources().getIdentifier("arccam_cam_focus", "raw", mContext.getPackageName()));
    }

    /**
     * Refuses focus when the config marks it unsupported; with no config that check is skipped,
     * and the answer comes from FocusImp's cached needAutoFocusCall, read at the last parameter
     * refresh.
     */
    private boolean isEnableFocus() {
        if ((mConfigMgr != null) && !mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_FOCUS).bSupported) {
            return false;
        }

        return mImp.isNeedFocus();
    }
    
    /**
     * Defaults to on when there is no config; otherwise the shutter-sound config value must be
     * non-zero.
     */
    private boolean isShutterSoundOn() {
        if (mConfigMgr != null) {
            return ((Integer)mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_SHUTTER_SOUND).value != 0);
        }
        return true;
    }

    /**
     * Runs after mState already holds newState. The sound is skipped in continuous mode (focus
     * mode 32), when shutter sound is off, or when coming from FOCUSING_CAPTURE; a focus coming
     * from FOCUSING_CAPTURE also gets no auto-cancel, so FOCUSED stays until something cancels it.
     * Reaching NONE clears the face and touch flags. The state callback fires last, after the UI
     * and timers are updated.
     */
    private void onFocusStateChange(int oldState, int newState) {
        boolean continueFocus =  mImp.isContinueFocusMode();
        boolean showUI = !mbFocusOnFace;

        mUI.updateState(mState, mFocusSuccess, showUI);
        
        if(newState == STATE_FOCUSED) {
            //play sound
            if (!continueFocus && isShutterSoundOn() && oldState != STATE_FOCUSING_CAPTURE) {
                mSoundPlayer.playSound(FOCUS_SOUND);
            }
            //cancel
            mHandler.removeMessages(MSG_CANCEL_FOCUS);
            mHandler.removeMessages(MSG_SET_FOCUS_NONE);
            if (oldState != STATE_FOCUSING_CAPTURE) {
                mHandler.sendEmptyMessageDelayed(MSG_CANCEL_FOCUS, CANCEL_DELAY_MILLIS);                
            }
        }else if(newState == STATE_NONE) {
            mbFocusOnFace = false;
            mbTouchFocusing = false;
        }
        
        if (mStateCallback != null) {
            mStateCallback.onChangingFocusState(oldState, newState);
        }
    }
    
    /**
     * With mNeedResetFocusMode set it writes 32 in camera mode or 64 otherwise; without it, null
     * keeps the current mode. Focus and metering areas are cleared in both cases, because
     * FocusImp.setFocusMode gets isNeedReset true with a null rect.
     */
    private void resetFocusMode() {
        Integer iFocusMode = null;

        if (mIsCameraMode) {
            if (mNeedResetFocusMode) {
                iFocusMode = 32;
            }else {
                iFocusMode = null;
            }
        }else {
            if (mNeedResetFocusMode) {
                iFocusMode = 64;
            }else {
                iFocusMode = null;
            }
        }

        mImp.setFocusMode(iFocusMode, null, true);
        mNeedResetFocusMode = false;
    }
    
    /**
     * Setting the state it already holds is a no-op, so no sound, timer or callback fires twice
     * for one state.
     */
    private void setFocusState(int state) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG + "setFocusState from " + mState + " to " + state + " <----");
        if( mState != state) {
            int oldState = mState;
            mState = state;
            onFocusStateChange(oldState, mState);
        }
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG + "setFocusState ---->");
    }

    /**
     * Refused while a focus or a capture focus is running. It first cancels a finished focus,
     * which returns the state to NONE and resets the mode. If the engine allows touch focus (scene
     * 0 and mode 32), this focus switches to mode 0 and is marked for reset. Without touch mode a
     * (0,0) point is refused, and any other point focuses in the current mode.
     */
    private boolean startFocusAtPoint(int x, int y) {
        boolean res = false;
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG + "startFocusAtPoint <----");
        if (isEnableFocus() && (mState != STATE_FOCUSING_CAPTURE) && (mState != STATE_FOCUSING)) {
            
            cancelFocus(false);

            res = mImp.isEnableTouchFocusMode();
            if(!res && (x == 0) && (y == 0)) {
                res = false;
            }else {
                Integer iFocusMode = null;
                mHandler.removeMessages(MSG_CANCEL_FOCUS);
                mHandler.removeMessages(MSG_SET_FOCUS_NONE);
                if (res) {
                    LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG + "startFocusAtPoint change mode: auto ");
                    iFocusMode = 0;
                    mNeedResetFocusMode = true;
                }
                
                // The mSize square around the tap, clamped inside the surface.
                Rect rect = mUI.getFocusRect(x, y);
                res = mImp.startFocus(rect, iFocusMode);
                if(res) {
                    mbTouchFocusing = true;
                    if (mFaceController != null) {
                        mFaceController.clearFaceRects();
                    }
                    mUI.setFocusPoint(x, y);
                    setFocusState(STATE_FOCUSING);
                }else {
                    res = false;
                }
            }
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG + "startFocusAtPoint "+ res + " ---->");
        }

        return res;
    }

    /**
     * Forces the next resetFocusMode to restore a mode, as a tap focus in mode 0 does.
     */
    public void NeedResetFocusMode(boolean mode) {
        mNeedResetFocusMode = mode;
    }
    
    /**
     * Without force it does nothing in NONE or FOCUSING_CAPTURE, so a capture's focus is never cut
     * off. Pending timers are removed before the engine cancel, so a queued MSG_CANCEL_FOCUS
     * cannot run after the reset. Returns whether it cancelled.
     */
    public boolean cancelFocus(boolean force) {
        boolean res = false;

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG + "cancelFocus ...");
        
        if (force || ((mState != STATE_NONE) && (mState != STATE_FOCUSING_CAPTURE))) {
            mHandler.removeMessages(MSG_CANCEL_FOCUS);
            mHandler.removeMessages(MSG_SET_FOCUS_NONE);
            mImp.cancelFocus();
            resetFocusMode();
            setFocusState(STATE_NONE);
            res = true;
        }
        
        return res;
    }
    
    /**
     * Replaces any pending cancel with one after delayMillis; when it runs it still goes through
     * cancelFocus(false).
     */
    public void cancelFocusDelay(int delayMillis) {
        mHandler.removeMessages(MSG_CANCEL_FOCUS);
        mHandler.removeMessages(MSG_SET_FOCUS_NONE);
        mHandler.sendEmptyMessageDelayed(MSG_CANCEL_FOCUS, delayMillis);
    }
    
    public void enableFocusUIState(boolean enable) {
        mUI.enableFocusUIState(enable);
    }

    public int getFocusState() {
        return mState;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean res = true;

        switch(msg.what) {
            case MSG_CANCEL_FOCUS:{
                LogUtils.LOG(LogUtils.LOG_LEVEL_INFO,TAG + "handleMessage MSG_CANCEL_FOCUS");
                cancelFocus(false);
                break;
            }
            case MSG_SET_FOCUS_NONE:{
                LogUtils.LOG(LogUtils.LOG_LEVEL_INFO,TAG + "handleMessage MSG_SET_FOCUS_NONE");
                setFocusState(STATE_NONE);
                break;
            }
            default:
                res = false;
                break;
        }
        return res;
        
    }

    /**
     * Hides the ring and clears the tap flag without changing mState or touching the engine.
     */
    public void hideFocusView() {
        mbTouchFocusing = false; 
        mUI.updateState(STATE_NONE, false, true);
    }
    
    public boolean isCameraMode() {
        return mIsCameraMode;
    }

    @Override
    public boolean isEnableHighLight() {
        return mbFocusOnFace;
    }

    @Override
    public boolean isTouchFocus() {
        return mbTouchFocusing;
    }

    @Override
    public void onAutoFocus(boolean bSucc) {
        mFocusSuccess = bSucc;
        setFocusState(STATE_FOCUSED);
    }

    @Override
    public void onAutoFocusMoving(boolean bMoving) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_INFO,TAG + "onAutoFocusMoving " + bMoving);
        if (bMoving) {
            boolean face = true;
            if (mFaceController != null) {
                face = !mFaceController.hasFace();
            }

            if (face) {
                mbMovingFocusing = bMoving;
                mUI.onAutoFocusMoving(mbMovingFocusing);
            }
        }else if (mbMovingFocusing) {
            mbMovingFocusing = bMoving;
            mUI.onAutoFocusMoving(mbMovingFocusing);
        }
    }
    
    /**
     * Re-reads focus mode, scene mode and the need-focus flag from the engine; call it after the
     * engine parameters change so the checks here use current values.
     */
    public void onChangeEngineParamter() {
        mImp.onChangeEngineParamter();
    }

    public void onChangeUILayout() {
        mUI.onChangeUILayout();
    }
    
    /**
     * Returns true only while a focus is in progress, which it then marks FOCUSING_CAPTURE so the
     * completion skips the sound and the auto-cancel. Pending cancel timers are removed whenever
     * focus is enabled, even when it returns false.
     */
    public boolean prepareCapture() {
        boolean res = false;
        boolean enable = false;
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG + "prepareCapture ...");
        enable = isEnableFocus();
        if (enable) {
            mHandler.removeMessages(MSG_CANCEL_FOCUS);
            mHandler.removeMessages(MSG_SET_FOCUS_NONE);
            
            if ((mState == STATE_FOCUSING) || (mState == STATE_FOCUSING_CAPTURE)) {
                setFocusState(STATE_FOCUSING_CAPTURE);
                res = true;
            }
        }
        
        return res;
    }

    public void setCameraMode(boolean cameraMode) {
        mIsCameraMode = cameraMode;
    }
    
    /**
     * Moves the highlight callback from the old controller to the new one; passing null only
     * detaches the old one.
     */
    public void setFaceController(FaceController faceController) {
        if (mFaceController != null) {
            mFaceController.setHighLightCallback(null);
        }
        
        mFaceController = faceController;
        
        if (mFaceController != null) {
            mFaceController.setHighLightCallback(this);
        }
    }

    /**
     * Changes only the mode; focus and metering areas keep their current values.
     */
    public boolean setFocusMode(int newMode) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG + "setFocusMode "+newMode+ " ...");
        return mImp.setFocusMode(newMode, null, false);
    }

    public void setFocusStateCallback(FocusStateCallback callback) {
        mStateCallback = callback;
    }
    
    /**
     * A non-zero point takes the tap path. (0,0) means focus without a tap: FOCUSED returns false
     * without refocusing, and a focus in progress returns true. Otherwise the face controller's
     * highest-priority face is used, or the default ring rect when it returns null.
     */
    public boolean startFocus(int x, int y) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG + "startFocus ...");
        boolean res = false;

        if (x != 0 || y != 0) {
            res =  startFocusAtPoint(x, y);
        }else {
            res = isEnableFocus();
            if (!res) {
                res = false;
            }else {
                mHandler.removeMessages(MSG_CANCEL_FOCUS);
                mHandler.removeMessages(MSG_SET_FOCUS_NONE);
                if (mState == STATE_FOCUSED) {
                    res = false;
                }else if ((mState == STATE_FOCUSING) || (mState == STATE_FOCUSING_CAPTURE)) {
                    res = true;
                }else {
                    Rect rect = null;
                    if (mFaceController != null) {
                        rect = mFaceController.getFaceWithHighestPriority(x, y);
                        // mbFocusOnFace is set only for a non-empty rect, but an empty non-null
                        // rect is still passed on instead of the default rect.
                        if (rect != null && !rect.isEmpty()) {
                            mbFocusOnFace = true;
                        }
                    }
                    
                    if (rect == null) {
                        rect =  mUI.getFocusRect(x, y);
                    }

                    res = mImp.startFocus(rect, null);
                    if (res) {
                        mUI.setFocusPoint(x, y);
                        setFocusState(STATE_FOCUSING);
                        res = true;
                    }else {
                        res = false;
                    }
                }
            }
        }

        return res;
    }
    

    /**
     * Called after each real state change, once the UI has been updated.
     */
    public interface FocusStateCallback {
        void onChangingFocusState(int oldState, int newFocueState);
    }
}
