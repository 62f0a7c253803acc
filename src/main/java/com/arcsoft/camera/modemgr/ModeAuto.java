/*
 * Still-photo camera mode: at init it copies stored settings into the engine parameters, and a
 * capture starts only from camera state 1 or 16, moving the mode to state 8. The engine then calls
 * onPictureTaken on this object, which passes the JPEG to processPictureData. That method suspends
 * the engine, saves the photo on a worker thread (mirroring it first when ConfigMgr reports not
 * main), then either posts a delayed message that opens CropActivity or starts the workshop. UI
 * commands handle the shutter press, the crop "next" click and a timed animated switch to video
 * mode. unInit writes fixed values back to some parameters before the base class tears down.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.arcsoft.camera.configmgr.ConfigGlobalDefine;
import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.crop.CropActivity;
import com.arcsoft.camera.engine.CameraEngineInterface;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.systemmgr.BitmapUtils;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camerahawk.ArcGlobalDef;

/**
 * Implements both engine callback interfaces so this object can be handed to enablePreviewCallback
 * and startCapture, receiving onPreviewFrame and onPictureTaken from the engine.
 */
public class ModeAuto extends ModeBaseCamera implements CameraEngineInterface.PictureCallback,
        CameraEngineInterface.PreviewCallback {

    private String TAG = "ModeAuto";
    /**
     * Set when onUiCmd launches CropActivity and cleared only in resumeMode, so repeated next
     * clicks before the activity returns start one crop screen.
     */
    private boolean mbProcessing = false;
    public ModeAuto(Context context) {
        super(context);
    }

    public ModeAuto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModeAuto(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean getFaceDetectType() {
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message, including those handled here, is also passed to super.handleMessage,
        // whose result is returned.
        switch (msg.what) {
        case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_LEFTBAR_NEXT_CLICK: {
            // Reached through the delayed message that processPictureData posts when mbIsEdited is
            // true; it opens the crop screen for the saved file and the result comes back under
            // REQUEST_CODE_CROPIMAGE. This path does not check or set mbProcessing.
            Intent intent = new Intent(mContext, CropActivity.class);
            intent.putExtra("crop_full_path", mFileName);
            intent.putExtra("bisedited", mbIsEdited);
            intent.putExtra("crop_width", miCropWidth);
            intent.putExtra("crop_height", miCropHeight);
            ((Activity) mContext).startActivityForResult(intent,
                    ArcGlobalDef.REQUEST_CODE_CROPIMAGE);
            ((Activity) mContext).overridePendingTransition(0, 0);
            }
            break;
        case UIGlobalDef.CAMAPP_MSG_NOEFFECT_SAVE_DONE:
            takePictureSucessfully(true);
            break;
        case UIGlobalDef.CAMAPP_DELAY_START_UPDATE_IMAGE:
            mPreviewRightBar.refreshGallery(true);
            break;
        default:
            break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public boolean init(AbsCameraMode.ModeBaseInfo modeInfo) {
        // Mode-specific setup runs only when the base init succeeded, and the base result is
        // returned unchanged.
        boolean bRet = super.init(modeInfo);
        if (bRet) {
            if(mFocusController != null) 
                mFocusController.setCameraMode(true);
            
            // Frames are delivered to onPreviewFrame, whose body is empty in this mode.
            mCamEngine.enablePreviewCallback(true, this);
            if (mPreviewRightBar != null) {
                mPreviewRightBar.setBtnEnable(UIGlobalDef.ID_BTN_CAMERA, true);
            }
            if (mPreviewLeftBar != null) {
                // Orientation cached here is copied into m_lCameraOri at each onStartCapture and
                // later used to mirror the saved picture.
                m_lorientation = mPreviewLeftBar.getOrientation();
            }
        }
        return bRet;
    }

    @Override
    protected void initEngineParamByMode(MParameters param) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "initEngineParamByMode <----");
        
        // GPS location config is written as 1 on every parameter init, whatever it held before.
        mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_GPS_LOCATION,
                1);
        mCamEngine.setMode(getEngineMode());
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "camera init, set mode normal");

        // Each block below reads one setting and applies it only when bSupported is true, so an
        // unsupported feature keeps whatever value param already had; the value is cast to
        // Integer, so a stored value of another type would throw ClassCastException.
        ConfigMgr.MConfigResult result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_WHITEBALANCE);
        if (result.bSupported) {
            param.setWhiteBalance((Integer) result.value);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "camera init, set whiteblance w " + (Integer) result.value);
        }

        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ISO);
        if (result.bSupported) {
            int iIso = (Integer) (result.value);
            param.setISO(iIso);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "camera init, get iIso: " + iIso);
        }

        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_EXPOSURE);
        if (result.bSupported) {
            int iExp = (Integer) (result.value);
            param.setExposureCompensation(iExp);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "camera init, get exposure: " + iExp);
        }

        
        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_SHARPNESS);
       if (result.bSupported) {
            int iValue = (Integer) (result.value);
            param.setSharpness(iValue);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "camera init, get sharpness: " + iValue);
        }

        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CONTRAST);
        if (result.bSupported) {
            int iValue = (Integer) (result.value);
            param.setContrast(iValue);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "camera init, get contrast: " + iValue);
        }

        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ANTIBANDING);
        if (result.bSupported) {
            int iValue = (Integer) (result.value);
            param.setAntiBanding(iValue);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "camera init, get anti banding: " + iValue);
        }

        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_AUTO_EXPOSURE);
        if (result.bSupported) {
            int iValue = (Integer) (result.value);
            param.setAutoExposure(iValue);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "camera init, get auto exposure: " + iValue);
        }
        
        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ZONE_AF);
        if (result.bSupported) {
            int iValue = (Integer) (result.value);
            param.setSelectableZoneAF(iValue);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "camera init, get Selectable Zone-AF: " + iValue);
        }
             
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "initEngineParamByMode ---->");
    }

    @Override
    public boolean onCancelCapture() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "cancelCapture");
        mCaptureController.setCaptureFinishedwithDCF(false, false, false);
        return true;
    }

    @Override
    public int onConfigChanged(int configCmd, Object param) {
        // An image-size change is passed to super but its return value is dropped, so that case
        // returns 0; every other command returns super's result.
        int iRet = 0;
        switch (configCmd) {
        case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_IMAGESIZE: {

            super.onConfigChanged(configCmd, param);
        }
            break;
        default:
            iRet = super.onConfigChanged(configCmd, param);
            break;
        }
        return iRet;
    }

    @Override
    public void onConfigurationChanged() {
        super.onConfigurationChanged();
    }

    @Override
    public boolean onFinishCapture(boolean save, boolean wait) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onFinishCapture <---");
        // Fails exactly when the base class fails; the rest only logs.
        boolean result = super.onFinishCapture(save, wait);
        if (!result) {
            return false;
        }
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onFinishCapture --->");
        return true;
    }

    @Override
    public int onNotify(int what, Object subWhat) {
        // Preview changes go to super with the result dropped (returns 0); the short help toast is
        // shown here without involving super.
        int iRet = 0;
        switch (what) {
        case UIGlobalDef.CAMAPP_NOTIFY_PREVIEW_CHANGED: {
            super.onNotify(what, subWhat);
        }
            break;
        case UIGlobalDef.CAMAPP_NOTIFY_SHOW_SHORT_HELP_TOAST: {
            showShortHelperToast();
        }
            break;
        default:
            iRet = super.onNotify(what, subWhat);
            break;
        }
        return iRet;
    }

    @Override
    public void onPictureTaken(byte[] jpegData) {

        // Logs the time since capture started and restarts the interval timer for the save stage.
        LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "onPictureTaken camera capture cost: " + mLogTime.get_I_TimeSpace());
        mLogTime.start_I_TimeAnalysis();
        // State 8 is set only after startCapture returns 0, so a picture arriving in any other
        // state is logged and dropped without reaching super.
        if (mCameraState != 8) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "onPictureTaken state is error!");
            return;
        }
        // Busy flag is cleared before the base class processes the data.
        mbCameraBusy = false;
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + TAG + "onPictureTaken normal callback");
        super.onPictureTaken(jpegData);
    }

    @Override
    public boolean onPrepareCapture(boolean save) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onPrepareCapture <---");
        boolean result = super.onPrepareCapture(save);
        if (!result) {
            return false;
        }
        // Gallery mask is shown only after base preparation succeeds; switching to video hides it
        // again.
        mPreviewRightBar.setGalleryMaskVisibility(View.VISIBLE);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onPrepareCapture --->");
        return true;
    }

    @Override
    public void onPreviewFrame(byte[] data, int width, int height) {
    }

    @Override
    public void onSingleTouchCancel(int x, int y) {
        super.onSingleTouchCancel(x, y);
        // Removing the pending long-press message stops a long press from firing after the finger
        // was lifted or the touch cancelled; onSingleTouchUp does the same.
        mHandler.removeMessages(UIGlobalDef.CAMAPP_MSG_LONG_PRESS);
    }

    @Override
    public void onSingleTouchMove(int x, int y) {

    }

    @Override
    public void onSingleTouchUp(int x, int y) {
        super.onSingleTouchUp(x, y);
        mHandler.removeMessages(UIGlobalDef.CAMAPP_MSG_LONG_PRESS);
    }

    @Override
    public boolean onStartBurstCapture() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + TAG + "onStartBurstCapture");
        boolean bOK = true;
        // States 1 and 16 are the only ones capture may start from. If startCapture returns
        // non-zero, the state stays as it was, yet the method still returns true.
        if (mCameraState == 1 || mCameraState == 16) {
            if (mCamEngine.startCapture(getShutterCallback(),
                    null, this, null) == 0) {
                mbCameraBusy = true;
                mCameraState = 8;
            }
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onStartBurstCapture <---");
        } else {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onStartBurstCapture mCameraState is error mCameraState = "
                    + mCameraState);
            bOK = false;
        }
        return bOK;
    }


    @Override
    public boolean onStartCapture() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onStartCapture <---");
        boolean bOK = true;
        // Orientation is snapshotted at shutter time so later rotation does not change how
        // processPictureData mirrors this shot.
        m_lCameraOri = m_lorientation;
        if (mCameraState == 1 || mCameraState == 16) {
            if (mCamEngine.startCapture(getShutterCallback(),
                    null, this, this) == 0) {
               mbCameraBusy = true;
                mCameraState = 8;
            }
            // The whole-capture timer starts whether or not startCapture accepted the request.
            mLogTime.start_All_TimeAnalysis();
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onStartCapture <---");
        } else {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onStartCapture mCameraState is error mCameraState = "
                    + mCameraState);
            bOK = false;
        }
        return bOK;
    }


    @Override
    public int onUiCmd(int cmd, Object param) {
        int iRet = 0;
        switch (cmd) {
        case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED: {
            // Shutter press forces focus mode 0, asks the focus controller to reset its focus
            // mode, then returns the capture controller's result for the command.
            setFocusMode(0);
            mFocusController.NeedResetFocusMode(true);
            iRet = mCaptureController.onNotify(cmd, param);
        }
            break;
        case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_LEFTBAR_NEXT_CLICK: {
            // Ignore clicks while a crop launch is pending; resumeMode clears the flag.
            if(mbProcessing)
            	break;
        	mbProcessing = true;
            Intent intent = new Intent(mContext, CropActivity.class);
            intent.putExtra("crop_full_path", mFileName);
            intent.putExtra("bisedited", mbIsEdited);
            intent.putExtra("crop_width", miCropWidth);
            intent.putExtra("crop_height", miCropHeight);
            ((Activity) mContext).startActivityForResult(intent,
                    ArcGlobalDef.REQUEST_CODE_CROPIMAGE);
            ((Activity) mContext).overridePendingTransition(0, 0);
        }
            break;
        case UIGlobalDef.CAMAPP_NOTIFY_GRIDLINE_HIDE: {
            mGridLine.setVisibility(View.VISIBLE);
        }
            break;
        case UIGlobalDef.CAMAPP_NOTIFY_SWITCH_TO_VIDEO_MODE: {
            mPreviewRightBar.setGalleryMaskVisibility(View.INVISIBLE);
            // Delay scales with how much of the right bar is still to scroll: delay = (width -
            // scrollX) * 150 / width, so width 1080 and scrollX 540 give 75 ms. delay2 = 300 -
            // delay, but at least 50, so 75 gives 225 and the switch fires at 300 ms.
            int delay = (int) ((double) ((ScaleUtils.SCREEN_WIDTH - mPreviewRightBar.getScrollX()) * 150) / ScaleUtils.SCREEN_WIDTH);
            int delay2 = 300 - delay >= 50 ? 300 - delay : 50; 
            mGridLine.onEyesClose(delay);
            mPreviewLeftBar.setCameraMode(false);
            mPreviewRightBar.smoothScrollTo(ScaleUtils.SCREEN_WIDTH,
                    mPreviewRightBar.getScrollY());
            mVideoProgBar.setAlpha(1);
            mPreviewRightBar.setIsSwitching(true);
            mPreviewControlBar.onSwitchToVideo(delay);
            // At delay, the right and control bars are rebuilt in video layout. At delay + delay2,
            // the switch-click command is fed back through onUiCmd and falls to super.onUiCmd.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPreviewRightBar.setCameraMode(false);
                    mPreviewRightBar.updateRightBar();
                    mPreviewControlBar.setCameraMode(false);
                    mPreviewControlBar.updatePreviewControlBar();
                }
            }, delay);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_SWITCH_CLICK, null);
                }
            }, delay+delay2);
            }
            break;
        case UIGlobalDef.CAMAPP_NOTIFY_SET_NEXT_BUUTON_STATE:
            // Next-button state requests are ignored in this mode and return 0.
            break;
        case UIGlobalDef.CAMAPP_NOTIFY_DISPLAY_PHOTO_IS_SAVING: {
             mIBase.onNotify(cmd, null);
        }
            break;
        default:
            iRet = super.onUiCmd(cmd, param);
            break;
        }
        return iRet;
    }

    @Override
    public void pauseMode() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onPause <----");
        // Joining the save thread lets a picture in progress finish writing before the mode
        // pauses; an interrupt is printed and pausing continues.
        if (mProcessPictureThread != null) {
            try {
                mProcessPictureThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A capture still waiting for its picture (state 8) is cancelled through the capture
        // controller before the base pause.
        if (mCameraState == 8) {
            if (mCaptureController != null) {
                mCaptureController.onCancelCapture();
            }
        }
        super.pauseMode();
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onPause mCameraState=" + mCameraState + "---->");
    }

    @Override
    protected void processPictureData(final byte[] data) {
        // Engine suspension runs on its own short thread so this caller does not block; the right
        // bar is marked suspended at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCamEngine.suspend();
            }
        }).start();
        mPreviewRightBar.setSuspend(true);
        // Kept in a field so pauseMode can join it.
        mProcessPictureThread = new Thread() {
            @Override
            public void run() {
                // When ConfigMgr is not main, the JPEG is decoded, mirrored by m_lCameraOri and
                // re-encoded at quality 100; each bitmap is recycled once it is no longer read,
                // and savePhoto is told true. Otherwise the original bytes are saved with false.
                if (!mConfigMgr.isMain()) {
                    Bitmap bitmapdata = BitmapUtils
                            .createBitmapFromJpeg(data);
                    Bitmap reverseBitmap = BitmapUtils.horizMirrorBitmap(
                            bitmapdata, m_lCameraOri);
                    bitmapdata.recycle();
                    byte[] d = BitmapUtils.saveBitmapToData(reverseBitmap, 100);
                    reverseBitmap.recycle();
                    savePhoto(d, true);
                } else {
                    savePhoto(data, false);
                }
                // Edited shots post the next-click message 100 ms later, which handleMessage turns
                // into the crop launch. Unedited shots go straight to startWorkShop using
                // mFileName as savePhoto left it.
                if (mbIsEdited) {
                    mHandler.sendEmptyMessageDelayed(
                            UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_LEFTBAR_NEXT_CLICK, 100);
                } else {
                    Uri uri = Uri.parse(mFileName);
                    startWorkShop(uri);
                }
            }
        };

        mProcessPictureThread.start();

    }

    @Override
    protected void resumeMode() {
    	// Clears the crop-launch guard. If the last saved file no longer exists, the next button
    	// is disabled.
    	mbProcessing = false;
        if (mPreviewLeftBar != null && mFileName != null) {
            boolean ret = mPreviewLeftBar.checkFileExist(mFileName);
            if (!ret) {
                mPreviewLeftBar.setNextBtnState(false, false);
            }
        }
        super.resumeMode();
    }

    @Override
    public void rotateUI(int degree) {
        super.rotateUI(degree);
    }

    // for Helper
    @Override
    protected void showShortHelperToast() {
        // Shown only when the helper view exists and is enabled and ConfigMgr reports main; the
        // text is looked up by resource name at runtime through getIdentifier.
        if (null != mHelperView && mHelperView.isEnabledHelpView()) {
            if (mConfigMgr.isMain()) {
                String btnContentString = getResources().getString(
                        mContext
                                .getResources()
                                .getIdentifier("arccam_helper_content_burst",
                                "string", mContext.getPackageName()));
                mHelperView.showSingleToast(btnContentString, false);
            }
        }
    }

    @Override
    public void unInit() {
        // remove Face detect CB
        mFaceController.setCallback(null);
        // Supported ISO, exposure and white balance go back to 0, sharpness to 10 and contrast to
        // 5, and all are applied to the engine in one setParameters call before the base unInit.
        // Anti-banding, auto exposure and zone AF are left as they are.
        MParameters param = mCamEngine.getMParameters();

        ConfigMgr.MConfigResult result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ISO);
        if (result.bSupported) {
            param.setISO(0);
        }

        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_EXPOSURE);
        if (result.bSupported) {
            param.setExposureCompensation(0);
        }

        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_SHARPNESS);
        if (result.bSupported) {
            param.setSharpness(10);
        }

        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CONTRAST);
        if (result.bSupported) {
            param.setContrast(5);
        }
        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_WHITEBALANCE);
        if (result.bSupported) {
            param.setWhiteBalance(0);
        }
        mCamEngine.setParameters(param);

        super.unInit();
    }
}
