/*
 * Drives the normal video-recording mode, including snapshots taken while recording. A snapshot
 * request is throttled and guarded by an in-progress flag. The saved JPEG schedules a delayed
 * finish message, and handleMessage clears the flag when that message arrives. Touch callbacks
 * post and withdraw a long-press message on the shared handler. UI commands keep the auto-record
 * state of the left, right and control bars in step. Each command then goes on to the base class.
 */
package com.arcsoft.camera.modemgr;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.configmgr.ConfigMgr.MConfigResult;
import com.arcsoft.camera.engine.EngineGlobalDefine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camerahawk.ArcGlobalDef;

public class ModeVideoNormal extends ModeBaseVideo {

    private String TAG = "ModeVideoNormal ";
    /**
     * Time of the last accepted snapshot request, used for the 1000 ms throttle in doSnapshot.
     */
    private long mLastSnapShotTime = 0;
    /**
     * Set when a snapshot is requested and cleared only by the SNAPSHOT_FINISH message in
     * handleMessage, so no second snapshot starts before the first one's finish message is
     * handled.
     */
    private boolean mSnapshotInProgress = false;
    
    public ModeVideoNormal(Context context) {
        super(context);
    }


    public ModeVideoNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModeVideoNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    final void saveSnapshot(final byte[] jpegData) {
        // Each saved snapshot gets a fresh name with the IMG_ prefix and .jpg suffix under the
        // picture saving path.
        String fileName = JUtils.makeFileName(ArcGlobalDef.CAMERA_PICUTRE_SAVING_PATH, "IMG_", ".jpg");
        savePhoto(jpegData, fileName, false);
    }

    @Override
    protected void doSnapshot() {
        //At most one snapshot per 1000ms
        if (!mSnapshotInProgress && (System.currentTimeMillis() - mLastSnapShotTime >= 1000) && mCameraState == 8) {
            // The request also needs the touch-focus config value to equal 2; any other value
            // ignores it.
            int bSupport = (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_TOUCH_FOCUS).value;
            if (bSupport == 2) {
                Camera camera = mCamEngine.getHardwareCamera();
                if (camera != null ) {
                    camera.takePicture(null, null, new Camera.PictureCallback() {

                        @Override
                        public void onPictureTaken(byte[] jpegData, Camera pictureCamera) {
                            saveSnapshot(jpegData);
                            // Removing any pending finish message first leaves at most one queued,
                            // so the flag clears 500 ms after the latest saved picture.
                            mHandler.removeMessages(UIGlobalDef.CAMAPP_MSG_SNAPSHOT_FINISH);
                            mHandler.sendEmptyMessageDelayed(UIGlobalDef.CAMAPP_MSG_SNAPSHOT_FINISH, 500);
                        }
                        
                    });
                }
                // Both the throttle time and the in-progress flag are set here, after the
                // takePicture request is issued.
                mLastSnapShotTime = System.currentTimeMillis();
                mSnapshotInProgress = true;
            }
        }
    }
    
    /**
     * Returns null for a missing engine or a zero-sized record size. It returns recordSize
     * unchanged when no parameters or picture sizes are available. Otherwise it returns the
     * supported size whose aspect ratio is nearest the recording's, preferring the width closest
     * to the record width among equal ratios.
     */
    protected MSize getSnapShotSize(MSize recordSize){
        if(mCamEngine == null || recordSize == null || recordSize.width == 0 || recordSize.height == 0){
            return null;
        }
        
        MSize retSize = recordSize;
        MParameters parameters = mCamEngine.getMParameters();
        if(parameters != null){
            MSize[] snapShotSizes = parameters.getSupportedPictureSizes();
            
            if(snapShotSizes != null && snapShotSizes.length > 0){
                int size = snapShotSizes.length;
                // The first supported size is the fallback if no later entry wins the ratio
                // comparison.
                retSize = snapShotSizes[0];
                //set default ratio and picSize
                float oldRatio = 0;
                float ratio = recordSize.width / (recordSize.height * 1.0f);
            
                for (int i = 0; i < size; i++) {
                    MSize s = snapShotSizes[i];
                    //s.height or s.width is zero, then continue
                    if(s.height == 0 || s.width == 0) continue;
                    
                    float curRatio = s.width / (s.height * 1.0f);
                    if (Math.abs(curRatio - ratio) < Math.abs(oldRatio - ratio)) {
                        oldRatio = curRatio;
                        retSize = s;
                    } else if (oldRatio == curRatio) {
                        if (Math.abs(s.width - recordSize.width) < Math.abs(retSize.width - recordSize.width)) {
                            retSize = s;
                        }
                    }
                }
            }
        }
        
        return retSize;
    }

    
    @Override
    public boolean handleMessage(android.os.Message msg) {
        boolean bRet = false;

        switch (msg.what) {
        // The snapshot cycle ends here: the cover bitmap is removed and new snapshots are allowed
        // again. This case returns false and is not passed to the base class.
        case UIGlobalDef.CAMAPP_MSG_SNAPSHOT_FINISH:{
            mPreviewRightBar.setCoverBmp(false);
            mSnapshotInProgress = false;
            break;
        }
            
        default:
            bRet = super.handleMessage(msg);
        }

        return bRet;
    }

    @Override
    public boolean init(AbsCameraMode.ModeBaseInfo info) {
        boolean bRet = true;
        bRet = super.init(info);

        if (bRet) {
            // The progress bar is shown only when base initialisation succeeds.
            mVideoProgBar.setVisibility(View.VISIBLE);
        }

        return bRet;
    }

    @Override
    protected void initEngineParamByMode(MParameters parameters) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "initEngineParamByMode <----");
        // Location is switched off in config for this mode before the engine mode and profile are
        // applied.
        mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_GPS_LOCATION, 0);

        //Profile
        mCamEngine.setMode(getEngineMode());
        MConfigResult configRet = mConfigMgr.getConfig(getVideoProfileKey());
        // The profile id is taken only when the config reports the key as supported; otherwise the
        // previous mProperties value stays.
        if(configRet.bSupported){
            mProperties.mProfileId = (Integer) configRet.value;           
        }
      
        // Duration and file-size limits are both reset to 0 each time the engine is set up for
        // this mode.
        mProperties.mDurationLimit = 0;
        mProperties.mMaxFileSize = 0;
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "initEngineParamByMode ---->");
    }

    @Override
    protected void resumeMode() {
        
        
        
        super.resumeMode();
       
    }



    @Override
    public void onSingleTouchCancel(int x, int y) {
        super.onSingleTouchCancel(x, y);
        // Cancelling a touch withdraws the pending long-press message, so it never fires for that
        // gesture.
        mHandler.removeMessages(UIGlobalDef.CAMAPP_MSG_LONG_PRESS);
    }

    /**
     * Moves do nothing here, so a move neither cancels nor reposts the long-press message.
     */
    @Override
    public void onSingleTouchMove(int x, int y) {
    }

    @Override
    public void onSingleTouchDown(int x, int y) {
        // The long-press message arrives only if no up or cancel removes it within 200 ms.
        mHandler.sendEmptyMessageDelayed(UIGlobalDef.CAMAPP_MSG_LONG_PRESS, 200);
    }

    @Override
    public void onSingleTouchUp(int x, int y) {
        super.onSingleTouchUp(x, y);
        mHandler.removeMessages(UIGlobalDef.CAMAPP_MSG_LONG_PRESS);
    }

    @Override
    public int onNotify(int what, Object subWhat) {
        int bRet = 0;

        switch (what) {
        // Any recorder info event stops recording and returns 0 without reaching the base class.
        case EngineGlobalDefine.NotifyType.MSG_MEDIA_RECORDER_EVENT_INFO:
            stopRecord(false);
            break;

        default:
            bRet = super.onNotify(what, subWhat);
            break;
        }

        return bRet;
    }

    @Override
    public int onUiCmd(int what, Object subWhat) {
        switch (what) {
        case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_DOWN: {
            // Only presses from the control bar copy its auto-record flag to the other two bars.
            // On release, the source bar, control or right, decides which flag is copied.
            if (subWhat == mPreviewControlBar) {
                mPreviewLeftBar.setBAutoRecord(mPreviewControlBar.getBAutoRecord());
                mPreviewRightBar.setBAutoRecord(mPreviewControlBar.getBAutoRecord());
            }
            break;
        }

        case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP: {
            if (subWhat == mPreviewControlBar) {
                mPreviewLeftBar.setBAutoRecord(mPreviewControlBar.getBAutoRecord());
                mPreviewRightBar.setBAutoRecord(mPreviewControlBar.getBAutoRecord());
            }
            if (subWhat == mPreviewRightBar) {
                mPreviewLeftBar.setBAutoRecord(mPreviewRightBar.getBAutoRecord());
                mPreviewControlBar.setBAutoRecord(mPreviewRightBar.getBAutoRecord());
            }
            break;
        }
            
        case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_AUTORECORD_TIMER:
            if (subWhat == mPreviewControlBar) {
                mPreviewRightBar.setBAutoRecord(mPreviewLeftBar.getBAutoRecord());
                mPreviewRightBar.setIsTimering(true);
                mPreviewControlBar.setIsTimering(true);
            }
            mVideoProgBar.videoSelectEnabled(false);
            mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_AUTORECORD_TIMER, subWhat);
        
            break;

        case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_AUTORECORD_TIMERCANCEL:
            // Cancelling the timer clears auto-record on all three bars and re-enables video
            // selection, undoing the timer case above.
            mPreviewLeftBar.setBAutoRecord(false);
            mPreviewControlBar.setBAutoRecord(false);
            mPreviewRightBar.setBAutoRecord(false);
            mVideoProgBar.videoSelectEnabled(true);
            mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_AUTORECORD_TIMERCANCEL, subWhat);

            break;

        case UIGlobalDef.CAMAPP_NOTIFY_SWITCH_TO_CAMERA_MODE: { //Switch to Camera
            // The switch delay scales with how far the right bar is scrolled, at 150 ms per screen
            // width. Example: scrollX 540 on a 1080-wide screen gives 75 ms, so hideTime is 225
            // and the switch click fires at 300 ms. hideTime never drops below 50 ms, so the click
            // always follows the bar update by at least that.
            int mTime = (int) (mPreviewRightBar.getScrollX() * 150 / (double) ScaleUtils.SCREEN_WIDTH);
            
            int visableTime = 300;
            int hideTime = visableTime - mTime;
            if(hideTime < 50){
                hideTime = 50;
            }
            
            mGridLine.onEyesClose(mTime);
            mGridLine.onSwitchToCamera();
            mPreviewLeftBar.setCameraMode(true);
            
            mPreviewRightBar.smoothScrollTo(0, mPreviewRightBar.getScrollY());
            mVideoProgBar.setAlpha(0);
            mPreviewRightBar.setIsSwitching(true);
            mPreviewControlBar.onSwitchToCamera(mTime);
            // The bars flip to camera mode only after mTime, matching the delay passed to the grid
            // line and control bar.
            mHandler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    mPreviewRightBar.setCameraMode(true);
                    mPreviewRightBar.updateRightBar();
                    mPreviewControlBar.setCameraMode(true);
                    mPreviewControlBar.updatePreviewControlBar();
                }
                
            }, mTime);
            mHandler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    // The actual mode switch is issued as a SWITCH_CLICK command through this same
                    // method, so it also reaches the base class.
                    onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_SWITCH_CLICK, null);
                }
                
            }, mTime + hideTime);
            break;
        }

        default:
            break;
        }
        // Every command, handled above or not, is also passed to the base class, and its result is
        // returned.
        return super.onUiCmd(what, subWhat);
    }

    @Override
    protected void setSnapShotPicSize(MParameters parameters, MSize recordSize) {
        if (parameters != null) {
            // The picture size comes from getSnapShotSize, so it follows the recording's aspect
            // ratio.
            parameters.setPictureSize(getSnapShotSize(recordSize));
        }
    }
    
    @Override
    protected void setToolBarUI() {
        super.setToolBarUI();
    }
    
    public void resetVideoProgBar(){
        if(mVideoProgBar != null){
            // The bar is hidden and its progress reset, and this is skipped when the bar does not
            // exist yet.
            mVideoProgBar.setVisibility(View.INVISIBLE);
            mVideoProgBar.resetProgress(true);
        }

    }

}
