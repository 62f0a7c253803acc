/*
 * Runs the video recording mode of the camera screen: it turns toolbar commands, key presses,
 * gestures, engine notifications and its own handler messages into starting, stopping and tracking
 * short clips, then hands the clip paths to an editor activity. A capture press reaches
 * onStartCapture, which builds a new file name and calls startRecord; that method checks the click
 * rate and free storage, sets the rotation and size limit, opens and starts mRecorder, and moves
 * mCameraState to 8. Stopping goes through stopRecord. The engine's MSG_RECORDING_VIDEO_READY
 * reaches onNotify, which registers the file and reposts the same code to the handler;
 * handleMessage then checks the file and, if mbShouldDoNext is set, starts the editor.
 * mCameraState, mFileName, mEnableStop and mbShouldDoNext are shared along this path, and
 * startRecord returns -1 until initEngineCommonParam has fetched mRecorder.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.arcsoft.camera.configmgr.ConfigGlobalDefine;
import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.configmgr.ConfigMgr.MConfigResult;
import com.arcsoft.camera.engine.CameraEngineInterface;
import com.arcsoft.camera.engine.EngineGlobalDefine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.engine.MRecorder;
import com.arcsoft.camera.engine.def.MRecorderProperties;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.BuildManager;
import com.arcsoft.camera.systemmgr.GestureEventDetector;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MediaManager.MediaFileInfo;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camerahawk.ArcGlobalDef;
import com.arcsoft.camerahawk.R;

import java.util.ArrayList;

public class ModeBaseVideo extends AbsCameraMode{

    private static final String TAG = "ModeBaseVideo";
    /**
     * Cast to Activity when starting the editor, trim or gallery screens and when finishing, so
     * those paths need the context to be an Activity.
     */
    Context mContext = null;
    /**
     * Minimum total clip time in milliseconds that the next command needs before it proceeds; a
     * smaller total only shows a toast.
     */
    protected static final int MILESTONE_RECORDER_TIME = 3000; // three seconds
    /**
     * Full-length total in milliseconds; stopRecord treats a failed stop as a full recording once
     * the total is within 10 ms of this, that is 14990 or more.
     */
    protected static final int TOTAL_RECORDER_TIME = 15000;
    /**
     * Only used to log a stop that comes less than this many milliseconds after the start; the
     * stop still goes ahead.
     */
    protected static final int TIME_ENABLE_STOP_RECORD = 1000;
    protected static final long TIME_ENABLE_CLICK = 1000; // control the rate of click,you can click in some time ,not amount time.
    /**
     * Delay before the busy-state message that startRecord posts after a successful start.
     */
    protected static final int STOP_RECORD_TIME_DELAYED = 500;
    protected MRecorder mRecorder = null;
    protected MRecorderProperties mProperties = null;
    protected long mLastClickTime = 0;
    /**
     * When 0, startRecord sets mProperties.mMaxFileSize from free storage; any other value leaves
     * mMaxFileSize as it is.
     */
    protected long mRequestedSizeLimit = 0;
    protected boolean mCaptureTimeLapse = false;
    /**
     * Set by a successful startRecord and cleared by the first stopRecord, so a second stop for
     * the same clip returns false without touching the recorder.
     */
    protected boolean mEnableStop = false;
    /**
     * Set when the user asks to finish; the next handled ready message then opens the editor and
     * clears it. stopRecord also sets it when a failed stop comes at full length.
     */
    private boolean mbShouldDoNext = false;

    /**
     * Uptime in milliseconds of the last successful start, read by stopRecord's minimum-time log.
     */
    protected long mRecordingStartTime;


    /**
     * Each constructor stores the context before calling onCreate. An override of onCreate in a
     * subclass runs before the subclass's own field initializers, so it sees those fields at their
     * default values.
     */
    public ModeBaseVideo(Context context) {
        super(context);
        mContext = context;
        onCreate(mContext);
    }
    public ModeBaseVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        onCreate(context);
    }
    public ModeBaseVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        onCreate(context);
    }
    
    /**
     * Hook for subclasses; it runs from the constructors, before init.
     */
    protected void onCreate(Context context){
    }

    /**
     * Handles messages on the mode's handler; toast codes are forwarded to mIBase, and the
     * reposted ready code does the post-recording check. It always returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case UIGlobalDef.CAMAPP_NOTIFY_HIDE_TOAST:
        case UIGlobalDef.CAMAPP_NOTIFY_DISPLAY_PHOTO_IS_SAVING:
            mIBase.onNotify(msg.what, null);
            break;
        case UIGlobalDef.CAMAPP_TOAST_STATE_LONG_CLICK_RECORDER:
        case UIGlobalDef.CAMAPP_TOAST_STATE_RECORDER_LEAST_THREE_SECOND:
        case UIGlobalDef.CAMAPP_TOAST_STATE_SELECT_VIDEO_DELETE:
            mIBase.onNotify(msg.what, msg.obj);
            break;
        // Reached 150 ms after onNotify has registered the clip and added its path. The file size
        // shows whether the recorder actually wrote anything.
        case EngineGlobalDefine.NotifyType.MSG_RECORDING_VIDEO_READY:
        	MediaFileInfo video = mMediaManager.getMediaFileInfo(mFileName);
        	// An empty file means the clip failed: its progress segment, media entry and file are
        	// removed, mbShouldDoNext is dropped so the editor does not open, and a failure toast
        	// is shown. A null info goes to the else branch as a good clip.
        	if (video != null && video.size == 0) {
                mbShouldDoNext = false;
                // Returns -1 when no clip is listed, so in that case nothing is removed.
                int len = mVideoProgBar.getLastVideoIndex();
                if (len != -1) {
                	mVideoProgBar.removeDeleteVideoPath(len);
                    mVideoProgBar.deleteLast(len);
                    mMediaManager.removeMediaFile(mFileName);
                    JUtils.deleteFile(mFileName);
                    mPreviewRightBar.setCoverBmp(false);
                }
                
                if (mHelperView != null) {
                    mHelperView.showSingleToast(
                    		getResources().getString(
		                            mContext.getResources().getIdentifier(
		                                    "arccam_ids_common_record_failed", "string",
		                                    mContext.getPackageName())), false);
                }
                // The delete button is hidden once no clips remain and stays visible while any are
                // left.
                if( mVideoProgBar.getVideoFileSize() == 0 ){
                    mPreviewRightBar.setVideoDeleteBtnVisibility(View.INVISIBLE, false);
                }else{
                    mPreviewRightBar.setVideoDeleteBtnVisibility(View.VISIBLE, false);
                }
            } else {
                if (mVideoProgBar.getVideoFileSize() > 0) {
                    mPreviewRightBar.setVideoDeleteBtnVisibility(View.VISIBLE, false);
                    mPreviewRightBar.setCoverBmp(true);
                }
                // This is the finish path: the record buttons are disabled first so no new clip
                // can start while the editor is launching.
                if(mbShouldDoNext){
                    mbShouldDoNext = false;
                    mPreviewControlBar.setBtnEnabled(UIGlobalDef.ID_BTN_AUTO_RECORD_CLOSE, false);
                    mPreviewRightBar.setBtnEnable(UIGlobalDef.ID_BTN_VIDEO, false);
                    //go next
                    Intent intent = new Intent();
                    // The editor gets every clip path held by the progress bar, in the order the
                    // bar returns them.
                    intent.putStringArrayListExtra("FILE_PATH_LIST",mVideoProgBar.getVideoPath());
                    intent.putExtra("OFFSET_PROPORTION",3667);
                    
                    intent.setClassName(((Activity)mContext).getApplication(), "com.arcsoft.videoeditor.VideoEditorActivity");
                    ((Activity)mContext).startActivityForResult(intent, 0);
                    ((Activity)mContext).overridePendingTransition(0, 0);
                }
                
            }
            break;
        default:
            super.handleMessage(msg);
            break;
        }
        
        // Returns false in every case, including the cases it handled itself.
        return false;
    }
    
    /**
     * Extends the base init only when it succeeds: it shows the long-press hint once, hides focus
     * UI, restores the delete and record buttons to match the clips already held, and starts
     * mCopyResThread.
     */
    @Override
    public boolean init(ModeBaseInfo info) {
        boolean ret;
        ret = super.init(info);
        if (ret) {
            if (mConfigMgr.isFirstStart()) {
                mHandler.sendEmptyMessage(UIGlobalDef.CAMAPP_TOAST_STATE_LONG_CLICK_RECORDER);
                // Clearing the first-start flag right away makes the hint appear only on the first
                // successful init.
                mConfigMgr.setFirstStart(0);
            }
            
            //clear line
            mGridLine.clearGridLine();
            
            if (mFocusController != null) {
            	mFocusController.hideFocusView();
            	mFocusController.setCameraMode(false);
            }
            
            // The delete button is shown as selected only when a clip is already selected; without
            // any clips its state is left as it is.
            if( mVideoProgBar.getVideoFileSize() > 0 ){
                if( mVideoProgBar.getSelectedVideoIndex() != -1 ){
                    mPreviewRightBar.setVideoDeleteBtnVisibility(View.VISIBLE, true);
                }else{
                	mPreviewRightBar.setVideoDeleteBtnVisibility(View.VISIBLE, false);
                }
            }
            
            //if timer full
            if( mVideoProgBar.isRecordfull()){
                // A full progress bar disables both record controls, since no more time is left to
                // record; otherwise both are enabled again.
                mPreviewControlBar.setBtnEnabled(UIGlobalDef.ID_BTN_AUTO_RECORD_CLOSE, false);
                mPreviewRightBar.setBtnEnable(UIGlobalDef.ID_BTN_VIDEO, false);
            }else{
                mPreviewControlBar.setBtnEnabled(UIGlobalDef.ID_BTN_AUTO_RECORD_CLOSE, true);
                mPreviewRightBar.setBtnEnable(UIGlobalDef.ID_BTN_VIDEO, true);
            }
            // A Thread may be started only once, so a second successful init on the same instance
            // would throw IllegalThreadStateException.
            mCopyResThread.start();
        }
        return ret;
    }
    
    /**
     * Sets up the recorder and camera parameters for video. It returns false, and leaves
     * mProperties untouched, if the engine has no recorder; otherwise it resets the properties,
     * binds the preview surface and sets 30 fps.
     */
    @Override
    protected boolean initEngineCommonParam(MParameters params) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideoVideo  initEngineCommonParam <----");
        mRecorder = mCamEngine.getRecorder();
        if (mRecorder == null) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, "ModeBaseVideogetRecorder failed");
            return false;
        }
        
        mProperties = mRecorder.getProperties();
        mProperties.reset();
        mProperties.mSurface = mPreviewLayout.getSurfaceView().getHolder().getSurface();
        mProperties.mVideoFrameRate = 30;
        
        // Each config below is applied only when its result is marked supported; an unsupported
        // key leaves the engine value unchanged.
        MConfigResult result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_VIDEO_WITHAUDIO);
        if (result.bSupported) {
            mProperties.mSupportAudio = (Integer) result.value;
        }
        
        // The scene mode ends up as 0 whatever the config holds; the config value is only logged.
        params.setSceneMode(0);
        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_SCENE);
        if (result.bSupported) {
            int iScene = (Integer) result.value;
            params.setSceneMode(0);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideovideo init, get iScene: " + iScene + " set scene " + iScene);
        }
        
        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ZOOM_LEVEL);
        if (result.bSupported) {
            int iZoom = (Integer) result.value;
            params.setZoom(iZoom);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideovideo init, get zoomNum: " + iZoom + " set zoom " + iZoom);
        }
        
        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_COLOREFFECT);
        if (result.bSupported) {
            params.setColorEffect((Integer) result.value);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideocamera init, get iEffect: " + result.value);
        }
        
        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_AUTO_EXPOSURE);
        if (result.bSupported) {
            params.setAutoExposure((Integer) result.value);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideocamera init, get auto exposure: " + result.value);
        }
        
        result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ZONE_AF);
        if (result.bSupported) {
            params.setSelectableZoneAF((Integer) result.value);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideocamera init, get Selectable Zone-AF: " + result.value);
        }
        
        // Face detection is switched off for video, and the recording hint is skipped on one
        // device that BuildManager flags.
        mFaceController.enableFaceDetection(false);
        if (!BuildManager.isSAMSUNGNOTE3()) {
            params.setRecordingHint(true);
        }
        params.setVideoStabilization(true);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideoVideo  initEngineCommonParam ---->");
        return true;
    }
    
    /**
     * Handles the gallery pick: mbInGallery is cleared whatever the result, so the gallery buttons
     * work again. A null Intent, as on cancel, opens nothing; otherwise the chosen file's path
     * goes to the trim activity as a one-item list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case ArcGlobalDef.REQUEST_CODE_LOADVIDEO:
            mbInGallery = false;
            if (data != null) {
                Intent intent = new Intent();
                ArrayList<String> list = new ArrayList<String>();
                list.add(getRealPathFromURI(data.getData()));
                intent.putStringArrayListExtra("FILE_PATH_LIST",list);
                intent.setClassName(((Activity)mContext).getApplication(), "com.arcsoft.videoeditor.VideoTrimActivity");
                ((Activity)mContext).startActivityForResult(intent, 1);
                ((Activity)mContext).overridePendingTransition(0, 0);
            }
            break;
            
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }
    
    private String getRealPathFromURI(Uri contentUri) {
        String result = null;
        if (contentUri.getScheme().toString().compareTo("content") == 0) {
            String[] proj = { MediaStore.Images.Media.DATA };
            CursorLoader loader = new CursorLoader(mContext, contentUri, proj,
                    null, null, null);
            Cursor cursor = loader.loadInBackground();
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        } else if (contentUri.getScheme().toString().compareTo("file") == 0) {
            result = contentUri.toString().replace("file://", "");
        }
        return result;
    }
    
    /**
     * Queues a JPEG with the engine's current picture size and the capture orientation, and
     * returns at once when the data is null. When bWaitUntilDone is true the call blocks until the
     * saver has finished.
     */
    @Override
    protected void savePhoto(byte[] jpegData, String filPath, boolean bWaitUntilDone) {
        
        
        if (jpegData == null) {
            return;
        }
        
        MParameters param = mCamEngine.getMParameters();
        MSize picSize = param.getPictureSize();
        mImageSaver.addImage(jpegData, filPath, true, mCaptureOrientation, picSize.width, picSize.height);

        if (bWaitUntilDone) {
            mImageSaver.waitDone();
        }
    }
    
    /**
     * Returning CAMCORDER is what lets getAppropriatePreviewSize ask the engine for a preferred
     * video preview size.
     */
    @Override
    protected CameraEngineInterface.MODE getEngineMode() {
        return CameraEngineInterface.MODE.CAMCORDER;
    }
    
    /**
     * Resets the toolbar and drops the recorder references before the base tear-down; startRecord
     * then returns -1 until initEngineCommonParam runs again.
     */
    @Override
    public void unInit() {
        unsetToolBarUI();
        mProperties = null;
        mRecorder = null;
        super.unInit();
        
    }
    
    
    /**
     * Adds only logging to the base preparation, and returns false whenever the base refuses.
     */
    @Override
    public boolean onPrepareCapture(boolean bForce) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideo onPrepareCapture <---");
        if (!super.onPrepareCapture(bForce)) {
            return false;
        }
        super.onPrepareCapture(bForce);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideo onPrepareCapture --->");
        return true;
        
    }

    /**
     * Stamps mLastClickTime when a capture finishes, so isEnableClick measures its one-second
     * window from the end of the previous capture.
     */
    @Override
    public boolean onFinishCapture(boolean bSuccessed, boolean bForce) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideo onFinishCapture <---");
        if (!super.onFinishCapture(bSuccessed, bForce)) {
            return false;
        }
        getLastClickTime();
        
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideo onFinishCapture --->");
        return true;
    }
    
    /**
     * State 1 starts a new clip under a fresh file name. Any nonzero startRecord result gives
     * false, including 1 from the click-rate check. State 8 returns true and does nothing, because
     * a recording is already running; any other state returns false.
     */
    @Override
    public boolean onStartCapture() {
        if (mCameraState == 1) {
            getFileName();
            if (startRecord(mFileName) != 0) {
                return false;
            }
        }else if( mCameraState == 8 ){
            
        }else{
            return false;
        }

        return true;
    }

    /**
     * Cancelling a capture is not handled in this mode and is always reported as not done.
     */
    @Override
    public boolean onCancelCapture() {
        return false;
    }

    /**
     * Stops only while state is 8, with the minimum-time flag set (which stopRecord only logs); in
     * any other state nothing happens and false is returned.
     */
    @Override
    public boolean onStopCapture() {
        if( mCameraState == 8 ){
            stopRecord(true);
        }else{
            return false;
        }
        
        return true;
    }

    /**
     * Dispatches UI commands. Unhandled codes go to the base class; handled ones return 0 unless
     * focus or the base supplies a result.
     */
    @Override
    public int onUiCmd(int nModule, Object param) {
        int nResult = 0;
        Message msg ;
        switch (nModule) {

        // With no free space the press is dropped. A selected clip is unselected through
        // exchangeSign before recording, so a new clip does not start while a deletion is pending.
        case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED:
            if (mbNoEnoughSpace) {
                return 0;
            }
            if (mPreviewRightBar != null && mVideoProgBar != null && mVideoProgBar.getSelectedVideoIndex() != -1) {
                mPreviewRightBar.setVideoDeleteBtnVisibility(View.VISIBLE, false);
                mVideoProgBar.exchangeSign(mVideoProgBar.getSelectedVideoIndex());
            }
            super.onUiCmd(nModule, param);
            break;

        // mbInGallery blocks a second gallery launch until onActivityResult clears it.
        case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIEW_CLICK:
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideo CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIEW_CLICK ");
            if( mbInGallery ){
                return 0;
            }else{
                mbInGallery = true;
            }
            loadGalleryIntent(false);
            break;
            
            case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIDEOVIEW_CLICK:
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideo CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIDEOVIEW_CLICK ");
                if( mbInGallery ){
                    return 0;
                }else{
                    mbInGallery = true;
                }
                
                // With clips already recorded a dialog is shown and the flag is cleared at once,
                // because no gallery result will come back to clear it.
                if (mVideoProgBar.getVideoFileSize() > 0) {
                    
                    //show dialog, go next
                    
                    createVideoGalleryPopupDialog();
                    mbInGallery = false;
                } else {
                    
                   loadGalleryIntent(true);
                    
                }
                break;
                
            // A total of 0 is ignored. For 3000 ms or more a record-button click is posted, so it
            // runs after the current command returns; for example, 2500 ms only shows the
            // three-second toast.
            case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_LEFTBAR_NEXT_CLICK:
                if( getVideosTotaltime() == 0 ){
                    return 0;
                }
                
                if( getVideosTotaltime() >= MILESTONE_RECORDER_TIME ){
                    mHandler.postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            mPreviewControlBar.clickRecordBtn(true);
                        }
                    }, 0);
                    
                }else{
                    mHandler.sendEmptyMessage(UIGlobalDef.CAMAPP_TOAST_STATE_RECORDER_LEAST_THREE_SECOND);
                }
                break;
                
            // The parameter is the selected clip index, with -1 for none; it sets whether the
            // delete button shows as selected.
            case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_SELECTED_VIDEO:
                if (mPreviewRightBar != null) {
                    if (((Integer) param).intValue() != -1) {
                        mPreviewRightBar.setVideoDeleteBtnVisibility(View.VISIBLE, true);
                    } else {
                        mPreviewRightBar.setVideoDeleteBtnVisibility(View.VISIBLE, false);
                    }
                }
                break;
                
            // Leaving with clips recorded asks for confirmation first; with none, the mode
            // finishes through the MAIN_BACK case.
            case UIGlobalDef.CAMAPP_NOTIFY_VIDEO_MODE_BACK:

                if( mVideoProgBar != null ){
                    if( mVideoProgBar.getVideoFileSize() > 0 ){
                        createBackBtnAlertDialog();
                    }else{
                        onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_MAIN_BACK, null);
                    }
                }
                break;
                
            case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_STOP_RECORDER:
                mbShouldDoNext = true;
                // With nothing recording (held clips, already stopped), the last clip's check
                // opens the editor at once.
                if (mCameraState != 8) {
                    mHandler.sendEmptyMessage(EngineGlobalDefine.NotifyType.MSG_RECORDING_VIDEO_READY);
                    break;
                }
                // While recording, the stop is passed to the base class as a capture-button
                // release; mbShouldDoNext, set above, makes the ready message that follows open
                // the editor.
                super.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP, null);
                break;
                

            // The toolbar is unlocked, then the toast goes through the handler, where
            // handleMessage passes the code and parameter to mIBase.
            case UIGlobalDef.CAMAPP_TOAST_STATE_LONG_CLICK_RECORDER:
            case UIGlobalDef.CAMAPP_TOAST_STATE_SELECT_VIDEO_DELETE:
                
                forbidPreviewToolBar(false);
                msg = new Message();
                msg.what = nModule;
                msg.obj = param;
                mHandler.sendMessage(msg);
                break;
                
            case UIGlobalDef.CAMAPP_NOTIFY_ON_PROGRESS_DIALOG_OPEN:
                if(mFocusController != null)
                    mFocusController.hideFocusView();
                
                break;
                
            case UIGlobalDef.CAMAPP_NOTIFY_ON_PROGRESS_DIALOG_CLOSE:
                break;
                
            // Switches the focus mode before handing the touch point to the capture controller,
            // and flags the focus controller to restore the mode later.
            case UIGlobalDef.CAMAPP_NOTIFY_CAMCORDER_TOUCH_FOCUS:
                setFocusMode(0);
                mFocusController.NeedResetFocusMode(true);
                nResult = mCaptureController.onNotify(nModule, param);
                break;
                
            case UIGlobalDef.CAMAPP_NOTIFY_HIDE_TOAST:
                mHandler.sendEmptyMessage(UIGlobalDef.CAMAPP_NOTIFY_HIDE_TOAST);
                break;
                
            // Finishes the activity, with an exit animation that depends on a BuildManager device
            // check.
            case UIGlobalDef.CAMAPP_NOTIFY_MAIN_BACK:
                ((Activity)mContext).finish();
                if(BuildManager.isSonyLT30pDevice()) {
	                ((Activity)mContext).overridePendingTransition(0, R.anim.arccam_push_right_out);
                } else {
                	((Activity)mContext).overridePendingTransition(0, R.anim.arccam_slide_out_down);
                }
                break;
            // Delete works in two steps. With nothing selected, the last clip is marked and the
            // button shows as selected, plus a hint once two or more clips exist. When
            // getSelectedVideoIndex reports a clip, that clip's media entry, path and segment are
            // removed.
            case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_DELETE_VIDEO_BUTTON_PRESSED:
                
                if( mVideoProgBar != null ){
                    int len = mVideoProgBar.getSelectedVideoIndex();
                    if( len != -1 ){
                        mMediaManager.removeMediaFile(mVideoProgBar.getSelectedVideoPath(len));
                        // Deleting the newest clip clears the cover image, which belongs to that
                        // clip.
                        if( len == mVideoProgBar.getLastVideoIndex() ){
                            mPreviewRightBar.setCoverBmp(false);
                        }
                        mVideoProgBar.removeDeleteVideoPath(len);
                        mVideoProgBar.delete(len);
                        // After a deletion a total of 0 turns next off, and a total below 3000 ms
                        // keeps it visible; a total at or above 3000 ms leaves it as it is.
                        if( getVideosTotaltime() == 0 ){
                            mPreviewLeftBar.setNextBtnState(false,false);
                        }else if( getVideosTotaltime() < MILESTONE_RECORDER_TIME ){
                            mPreviewLeftBar.setNextBtnState(true, true);
                        }
                        
                        if( mVideoProgBar.getVideoFileSize() == 0 ){
                            mVideoProgBar.resetThumb(true);
                            mPreviewRightBar.setVideoDeleteBtnVisibility(View.INVISIBLE, false);
                        }else{
                            mPreviewRightBar.setVideoDeleteBtnVisibility(View.VISIBLE, false);
                        }
                        // Deleting frees recording time, so both record controls are enabled again
                        // and any toast is hidden.
                        mPreviewControlBar.setBtnEnabled(UIGlobalDef.ID_BTN_AUTO_RECORD_CLOSE, true);
                        mPreviewRightBar.setBtnEnable(UIGlobalDef.ID_BTN_VIDEO, true);
                        onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_HIDE_TOAST, null);
                    }else{
                        if( mVideoProgBar.getVideoFileSize() > 0 ){
                            mVideoProgBar.signTimePeriod(mVideoProgBar.getVideoFileSize()-1);
                            mPreviewRightBar.setVideoDeleteBtnVisibility(View.VISIBLE, true);
                            if( mVideoProgBar.getVideoFileSize() >= 2 ){
                                onUiCmd(UIGlobalDef.CAMAPP_TOAST_STATE_SELECT_VIDEO_DELETE, null);
                            }
                        }
                    }
                }
                
                    
                break;
                
            case UIGlobalDef.CAMAPP_NOTIFY_MEMORY_FULL:
                if (mHelperView != null) {
                    mHelperView
                            .showSingleToast(
					                getResources().getString(
							                mContext.getResources().getIdentifier(
									                "arccam_ids_common_memory_full", "string",
									                mContext.getPackageName())), false);
                }
                break;

            default:
                nResult = super.onUiCmd(nModule, param);
                break;
        }

        return nResult;
    }

    @Override
    protected void resumeMode() {
        super.resumeMode();
    }


    /**
     * Applies setting changes. Flash is set only in auto scene mode. A resolution change loads the
     * CamcorderProfile for the current camera, sets "video-size" as width x height (for example
     * "1280x720"), sets the snapshot and preview sizes, and tells the UI the surface size before
     * the parameters are applied. Missing engine or properties falls through to return 0.
     */
    @Override
    public int onConfigChanged(int configId, Object value) {
        switch (configId) {
        case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_FLASH:
            if (this.isAutoSceneMode()) {
                MParameters params = mCamEngine.getMParameters();
                params.setFlashMode(
                        (Integer) value);
                mCamEngine.setParameters(params);
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideo^^^ Set Video flash mode:" + value);
                updateUIByChangeEngineParams();
            } else {
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
                        "ModeBaseVideocurrent scene mode is not auto, so don't set flash mode");

            }
            return 0;
            
        case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_VIDEO_RESOLUTION:
            if ((mCamEngine != null) && (mProperties != null)) {
                mProperties.mProfileId =
                        (Integer) (value);
                CamcorderProfile mVideoProfile = CamcorderProfile.get(
                        mCamEngine.getCurrentCameraId(), mProperties.mProfileId);
                MSize videosize = new MSize(mVideoProfile.videoFrameWidth, mVideoProfile.videoFrameHeight);
                MSize previewsize = getAppropriatePreviewSize(videosize);
                MParameters params = mCamEngine.getMParameters();
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideovideo size, w=" + videosize.width + " h=" + videosize.height);
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideopreview size, w=" + previewsize.width + " h="
                        + previewsize.height);
                params.set("video-size", videosize.width + "x" + videosize.height);
                setSnapShotPicSize(params, videosize);
                params.setPreviewSize(previewsize);
                mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_SET_PREVIEW_SURFACE_SIZE, params);
                mCamEngine.setParameters(params);
                return 0;
            }
            break;
        case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_VIDEO_VOICE:
            // The audio flag is only stored in mProperties here; this method does not push it to
            // the engine.
            if (mProperties != null) {
                mProperties.mSupportAudio = (Integer) (value);
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideo^^^ Set video&audio:" + value);
                return 0;
            }
            break;
        default:
            return super.onConfigChanged(configId, value);
        }
        
        return 0;
    }

    @Override
    public void onConfigurationChanged() {
    }

    /**
     * Back is handled only when the base class did not consume the key: it stops a running
     * recording and, if that worked, clears the auto-record flag on all three bars.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean bRes = super.onKeyUp(keyCode, event);
                
        if (!bRes) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                bRes = onStopCapture();
                if (bRes) {
                    mPreviewLeftBar.setBAutoRecord(false);
                    mPreviewControlBar.setBAutoRecord(false);
                    mPreviewRightBar.setBAutoRecord(false);
                }
                break;

            default:
                break;
            }
            
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideo onKeyUp mCameraState " + mCameraState + " bRes " + bRes);
        }
        
        return bRes;
    }
    
    @Override
    public int onNotify(int nEvent, Object param) {
        int nRet = 0;
        switch (nEvent) {
        // Event 20 stops and closes a running recorder without deleting its file or changing
        // state, and then passes to the base class.
        case 20:
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideoprocess card unmount event");
            
            if( mCameraState == 8 ){
                cancelRecord();
            }
            nRet = super.onNotify(nEvent, param);
            break;
            
        // A recorder error stops the clip without the minimum-time wait; outside state 8 it is
        // ignored.
        case EngineGlobalDefine.NotifyType.MSG_MEDIA_RECORDER_EVENT_ERROR:
            if (mCameraState == 8) {
                //stop record
                stopRecord(false);//here we need not wait minimum time
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideoreceive error msg from engine, go to preview state");
            }
            break;
            
        // Any recorder info event stops the clip, and a memory-full toast comes first when free
        // space is at most 52428800 bytes.
        case EngineGlobalDefine.NotifyType.MSG_MEDIA_RECORDER_EVENT_INFO:
            if (JUtils.getSDCardAvailableSize(false) <= 52428800L) {
                if (mHelperView != null) {
                    mHelperView
                            .showSingleToast(
			                            getResources().getString(
					                            mContext.getResources().getIdentifier(
					                                    "arccam_ids_common_memory_full", "string",
					                                    mContext.getPackageName())), false);
                }
            }
            
            stopRecord(false);//here we need not wait minimum time
            break;
            
        case EngineGlobalDefine.NotifyType.MSG_RECORDING_VIDEO_READY: {
            // A bit test, so any state with bit 8 set counts as recording: the clip is added to
            // media and to the progress bar, and the capture is marked finished.
            if ((mCameraState & 8) != 0) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideoRECORDING_VIDEO_READY add to media");
                
                MSize size = mRecorder.getVideoSize(mRecorder.getProperties());
                //add to media
                mMediaManager.addMediaFileByFullPath(mFileName, 0, null, size.width, size.height);
                mVideoProgBar.addRecordVideoPath(mFileName);
                mCaptureController.setCaptureFinishedwithDCF(true,false,false);
                if (getVideosTotaltime() >= MILESTONE_RECORDER_TIME) {
                    mPreviewLeftBar.setNextBtnState(true, true);
                } else {
                    mPreviewLeftBar.setNextBtnState(true, true);
                }
                // Reposts the same code to the handler after 150 ms, where handleMessage checks
                // the file size and may open the editor.
                mHandler.sendEmptyMessageDelayed(nEvent, 150);
            } else if (mCameraState == 1) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideoRECORDING_VIDEO_READY cancel record");
                JUtils.deleteFile(mFileName);
                if( mbShouldDoNext ){
                    // When a finish is pending, a null path is added, the record controls are
                    // disabled and the flag is cleared; without one, only a failure toast is shown
                    // and the toolbar is unlocked.
                    mVideoProgBar.addRecordVideoPath(null); //post a null string
                    mPreviewLeftBar.setNextBtnState(true, true);
                    forbidPreviewToolBar(false);
                    mPreviewLeftBar.setBAutoRecord(false);
                    mPreviewControlBar.setBAutoRecord(false);
                    mPreviewRightBar.setBAutoRecord(false);
                    mPreviewControlBar.setBtnEnabled(UIGlobalDef.ID_BTN_AUTO_RECORD_CLOSE, false);
                    mPreviewRightBar.setBtnEnable(UIGlobalDef.ID_BTN_VIDEO, false);
                    mbShouldDoNext = false;
                }else{
                    if (mHelperView != null) {
                        mHelperView.showSingleToast(getResources().getString(
                            mContext.getResources().getIdentifier(
                                    "arccam_ids_common_record_failed", "string",
                                    mContext.getPackageName())), false);
                    }
                    forbidPreviewToolBar(false);
                    mPreviewLeftBar.setBAutoRecord(false);
                    mPreviewControlBar.setBAutoRecord(false);
                    mPreviewRightBar.setBAutoRecord(false);
                }
                
                
                // Both failure branches report the capture as unsuccessful.
                mCaptureController.setCaptureFinishedwithDCF(false, false, false);
            }
            break;
        }
        default:
            nRet = super.onNotify(nEvent, param);
            break;
        }
        return nRet;
    }
    
    /**
     * Only a confirmed single tap is used, for touch focus; the method returns false for every
     * gesture.
     */
    @Override
    public boolean onGestureCallback(int nMessage, int x, int y, int flag) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideo onGestureCallback nMessage "+nMessage);
        switch (nMessage) {
        
        case GestureEventDetector.Single_Tap_Confirmed:
            doTouchFocus(x, y);
            break;
            
            
        default:
            break;
        }
        
        return false;
    }
    
    /**
     * Enables the focus config and refreshes the UI from the engine parameters before the base
     * builds the toolbar.
     */
    @Override
    protected void setToolBarUI() {
        mConfigMgr.enableConfig(ConfigMgr.KEY_CONFIG_FOCUS, true);

        updateUIByChangeEngineParams();
        
        super.setToolBarUI();
    }
        
    @Override
    protected void unsetToolBarUI() {
        mConfigMgr.enableConfig(ConfigMgr.KEY_CONFIG_FOCUS, true);
        super.unsetToolBarUI();
    }
    
    /**
     * Stores the current uptime, which isEnableClick uses as the time of the last accepted click.
     */
    protected void getLastClickTime(){
        mLastClickTime = SystemClock.uptimeMillis();
    }
    
    /**
     * Builds a new VID_ ... .3gp name under the video saving path into mFileName, which the start,
     * stop, ready and pause paths all share.
     */
    protected void getFileName() {
        mFileName = JUtils.makeFileName(ArcGlobalDef.CAMERA_VIDEO_SAVING_PATH,"VID_",".3gp");
    }
    
    /**
     * When GetCameraMode is true a click needs 1000 ms since the last stamp: with the stamp at
     * 5000, a click at 5600 is refused and one at 6000 is accepted and stamped. Otherwise any
     * click at or after the stamp is accepted. The stamp moves only when a click is accepted.
     */
    protected boolean isEnableClick(){

        boolean ret = false;
        long now = SystemClock.uptimeMillis();
        
        if( mPreviewLeftBar.GetCameraMode() ){
            if( now >= (mLastClickTime + TIME_ENABLE_CLICK )){
                ret = true;
                mLastClickTime = now;
            }
        }else{
            if( now >= mLastClickTime ){
                ret = true;
                mLastClickTime = now;
            }
        }
        
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideoisEnableClick: " + ret);
        
        return ret;
    }
    
    /**
     * Stops and closes the recorder, logging only the stop error. It does not delete the file,
     * touch mEnableStop or change mCameraState.
     */
    private void cancelRecord() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideocancelRecord <----");
        int iRet =0;

        iRet = mRecorder.stopRecord();
        if (iRet != 0) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideoerror!");
        }

        mRecorder.closeRecord();
        
        mCaptureController.setCaptureFinishedwithDCF(false, false, false);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideocancelRecord ---->");
    }
    
    /**
     * Returns -1 when the engine or recorder is missing, and 1 when the click comes too soon; both
     * leave state unchanged. It returns 14 when there is no card, 11 when space is low, or the
     * recorder's own code, and a result of 0 means recording started.
     */
    protected int startRecord(String fileName) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideo startRecord fileName " + fileName);
        if (mCamEngine == null || mRecorder == null) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, "ModeBaseVideostart record bad state");
            return -1;
        }
        
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideostart record <----");
        if (!isEnableClick()) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideostartRecord is not enabled ! ---->");
            return 1;
        }
        
        int iRet;
        long availableSize = JUtils.getSDCardAvailableSize(false);
        // The not-exist result is checked before the size test, so it is never read as a low
        // free-space size.
        if (JUtils.MRESULT_SDCARD_NOT_EXIST == availableSize) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideono sdcard");
            iRet = 14;
        } else if (availableSize <= 52428800L) {
            if (mHelperView != null) {
                mHelperView.showSingleToast(getResources().getString(
                        mContext.getResources().getIdentifier(
                                "arccam_ids_common_memory_full", "string",
                                mContext.getPackageName())), false);
            }
            iRet = 11;
        } else {
            iRet = 0;
        }
        
        if (iRet == 0) {
            // map the device orientation to the recording rotation, front camera of some devices is mounted upside down
            int orientation;
            // Main camera: landscape 0, portrait 90, reverse landscape 180, reverse portrait 270.
            // Other cameras: 0, 270, 180, 90. Other cameras on the two flagged devices: 180, 90,
            // 0, 270. Unknown orientation is handled as landscape.
            switch ((Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ORIENTATION).value) {
            case ConfigMgr.ORIENTATION_UNKNOWN:
            case ConfigMgr.ORIENTATION_LANDSCAPE:
                if (!mConfigMgr.isMain() && (BuildManager.isNexus6() || BuildManager.isXiaomiNotePro())) {
                    orientation = 180;
                } else {
                    orientation = 0;
                }
                break;
            case ConfigMgr.ORIENTATION_PORTRAIT:
                if (mConfigMgr.isMain() || BuildManager.isNexus6() || BuildManager.isXiaomiNotePro()) {
                    orientation = 90;
                } else {
                    orientation = 270;
                }
                break;
            case ConfigMgr.ORIENTATION_LAND_REV:
                if (!mConfigMgr.isMain() && (BuildManager.isNexus6() || BuildManager.isXiaomiNotePro())) {
                    orientation = 0;
                } else {
                    orientation = 180;
                }
                break;
            case ConfigMgr.ORIENTATION_PORT_REV:
                if (mConfigMgr.isMain() || BuildManager.isNexus6() || BuildManager.isXiaomiNotePro()) {
                    orientation = 270;
                } else {
                    orientation = 90;
                }
                break;
            default:
                orientation = 0;
                break;
            }
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideoorientation = " + orientation);
            if (mProperties != null) {
                mProperties.mOrientation = orientation;
            }
            
            // Keeps 52428800 bytes free: 1000000000 bytes available gives a limit of 947571200.
            // Anything above 2147483648 bytes is capped at 2095054848.
            if (mRequestedSizeLimit == 0) {
                if (availableSize > 2147483648L) {
                    mProperties.mMaxFileSize = 2095054848L;
                } else {
                    mProperties.mMaxFileSize = availableSize - 52428800L;
                }
            }
            LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, "ModeBaseVideomVideoName = " + mFileName);
            // The app is marked busy before the recorder opens, and this is cleared again below if
            // starting fails.
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, true);
            iRet = openRecord();
        }
        
        if (iRet == 0) {
            // ask the music player to pause before recording
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            mContext.sendBroadcast(intent);
            // If the start fails, the recorder opened above is closed, so it does not stay open.
            iRet = mRecorder.startRecord();
            if (iRet != 0) {
                mRecorder.closeRecord();
            }
        }
        
        // Failure returns the mode to state 1 and clears busy. Success posts the busy-state
        // message after 500 ms, enters state 8, and records the start time and mEnableStop for
        // stopRecord.
        if (iRet != 0) {
            mCameraState = 1;
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideoerror start record, go to preview");
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, false);
        } else {
            Message msg = new Message();
            msg.what = UIGlobalDef.CAMAPP_MSG_SET_BUSY_STATE;
            msg.arg1 = 0;
            mHandler.sendMessageDelayed(msg, STOP_RECORD_TIME_DELAYED);
            mCameraState = 8;
            mRecordingStartTime = SystemClock.uptimeMillis();
            mEnableStop = true;
            if (mVideoProgBar != null) {
                mVideoProgBar.delayUpdateProgress();
            }
        }
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideostart record ---->");
        return iRet;
    }
    
    /**
     * Returns true only when both stop and close return 0. The minimum-time flag only logs. On
     * success mCameraState is left unchanged, which is what lets the ready notification take its
     * bit-8 branch.
     */
    protected boolean stopRecord(boolean bWaitMinimumTime) {
        boolean rc = false;
        int iRet;
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideostoprecord <----");
        if (bWaitMinimumTime) {
            if ((SystemClock.uptimeMillis() - mRecordingStartTime) < TIME_ENABLE_STOP_RECORD) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideostopRecord() is limited by record timet: "
                        + (SystemClock.uptimeMillis() - mRecordingStartTime));
            }
        }

        if (!mEnableStop) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideostopRecord() is called already");
            return rc;
        }

        mEnableStop = false;

        iRet = mRecorder.stopRecord();
        if (iRet != 0) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideostopRecord error = " + iRet);
            rc = false;
        } else {
            rc = true;
        }

        iRet = mRecorder.closeRecord();
        if (iRet != 0) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideocloseRecord error = " + iRet);
            rc = false;
        }
        
        // On failure the file is deleted. With a finish pending, the progress only pauses; at
        // 14990 ms or more the failure counts as a full recording and sets mbShouldDoNext;
        // otherwise a toast is shown and the newest segment is dropped.
        if (!rc) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideostopRecord is not succeed ! mFileName: " + mFileName
                    + " **** *****");
            
            if (mFileName != null) {
                
                // remove the invalid file
                JUtils.deleteFile(mFileName);
                if( mbShouldDoNext ){
                    //just stop the vedio
                    if( mVideoProgBar != null ){
                        mVideoProgBar.pause();
                    }
                }else{
                    if( mVideoProgBar != null && mVideoProgBar.getTotalTime() >= (TOTAL_RECORDER_TIME - 10)) {
                        mbShouldDoNext = true;
                        mVideoProgBar.pause();
                    }else{
                        if (mHelperView != null) {
                            mHelperView.showSingleToast(getResources().getString(
                                mContext.getResources().getIdentifier(
                                        "arccam_ids_common_record_failed", "string",
                                        mContext.getPackageName())), false);
                        
                         // remove last video
                            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideo show record fail 111");
                            // The newest segment is removed only when pause() returns true.
                            if( mVideoProgBar != null && mVideoProgBar.pause()){
                                int len = mVideoProgBar.getLastVideoIndex(); //len is position
                                if (len != -1) {
                                    mVideoProgBar.deleteLast(len);
                                }
                            }
                        }
                    }
                    
                }
            }
            
            // Reset to preview state, so the ready notification takes its failure branch.
            mCameraState = 1;
          
        }
        
        // The progress bar is paused whatever the result, even if a branch above already paused
        // it.
        if( mVideoProgBar != null ){
            mVideoProgBar.pause();
        }
        
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideostoprecord ---->");
        
        return rc;
    }
    
    
    /**
     * Opens the recorder on mFileName with no second argument; subclasses may override this.
     */
    protected int openRecord() {
        return mRecorder.openRecord(mFileName, null);
    }
    
    protected void doSnapshot() {

    }

    /**
     * Returns null for null input, and a copy of the video size when not in CAMCORDER mode or
     * without an engine. Otherwise it starts from the engine's preferred video preview size, or a
     * fixed 720p size on one flagged device, and falls back to the video size if there is none.
     * The config manager then picks the final preview size.
     */
    protected MSize getAppropriatePreviewSize(MSize videosize){
        
        if (videosize == null) {
            return null;
        }
        
        if( getEngineMode() != CameraEngineInterface.MODE.CAMCORDER || mCamEngine == null ){
            return new MSize(videosize.width, videosize.height);
        }
        
        MParameters macParameters = mCamEngine.getMParameters();
        MSize previewSize = BuildManager.isGalaxyS4Device() ? 
        		EngineGlobalDefine.CamResDef.VALUE_720P_SIZE : 
        		macParameters.getPreferredPreviewSizeForVideo();
        if( previewSize == null ){
            previewSize = new MSize(videosize.width, videosize.height);
        }
        MSize previewsize = mConfigMgr.getPreferredResolution(ConfigMgr.KEY_CONFIG_PREVIEW_SIZE, videosize, previewSize, 1);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,"ModeBaseVideogetAppropriatePreviewSize  video: "+videosize + " preview "+ previewsize);
        return previewsize;
    }
    
    /**
     * Focuses only when there is a capture controller, touch focus is supported and the tap falls
     * inside the grid area rectangle.
     */
    protected void doTouchFocus(int nX, int nY) {
        if( mCaptureController != null ){
            MConfigResult result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_TOUCH_FOCUS);
            Rect rect = mGridLine.getAreaRect();
            if( result != null && result.bSupported && rect.contains(nX, nY) ){
                onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_CAMCORDER_TOUCH_FOCUS, new Point(nX, nY));
            }
        }
        

    }

    //below there are some function you can overwrite.

    protected int getVideoProfileKey() {
        return ConfigMgr.KEY_CONFIG_VIDEO_PROFILE;
    }
    
    /**
     * Lets a subclass set the snapshot picture size for the given video size.
     */
    protected void setSnapShotPicSize(MParameters params, MSize videosize) {
        
    }
    
    /**
     * The mode value depends on a BuildManager device check.
     */
    @Override
    protected int getPreferredFocusMode() {
    	return BuildManager.isGalaxyS4Device() ? 32 : 64;
    }

    protected void setToolBarItem(int nToolbarIndex, int nItemType, boolean flag) {
    }
    
    /**
     * A running recording is stopped without the minimum-time wait. When the stop succeeds, the
     * file is added to media and the progress bar at once, and the capture is marked as not
     * finished by DCF.
     */
    @Override
    public void pauseMode() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideoonPause <----");
        if( mCameraState == 8 ){
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "VideoPreview stop recording");
            boolean bRet = stopRecord(false);
            
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideoRECORDING_VIDEO_READY add to media");
            if( bRet ){
                MSize size = mRecorder.getVideoSize(mRecorder.getProperties());
                //add to media
                mMediaManager.addMediaFileByFullPath(mFileName, 0, null, size.width, size.height);
                mVideoProgBar.addRecordVideoPath(mFileName);
                mCaptureController.setCaptureFinishedwithDCF(false, false, false);
            }
        }
        super.pauseMode();
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ModeBaseVideoonPause ---->");
        
    }

    /**
     * Total recorded time in milliseconds from the progress bar, compared with the 3000 ms minimum
     * and with 0.
     */
    private long getVideosTotaltime() {
        long totaltime = mVideoProgBar.getTotalTime();
        return totaltime;
    }
    
    /**
     * When both fixed record sizes are nonzero, the recorder and the preview use them; otherwise
     * the recorder follows the engine's current preview size. A profile id of 0 is only logged,
     * and the UI is told the surface size afterwards.
     */
    @Override
    protected void initEngineParamByPreviewSize(MParameters params) {
        if( mProperties.mProfileId == 0 ){
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR,"ModeBaseVideoinitEngineParamByPreviewSize videosize == null");
        }
        
        if( UIGlobalDef.VIDEO_RECORD_ACT_W != 0 && UIGlobalDef.VIDEO_RECORD_ACT_H != 0) {
            mRecorder.setVideosize(UIGlobalDef.VIDEO_RECORD_ACT_W, UIGlobalDef.VIDEO_RECORD_ACT_H);
            params.setPreviewSize(new MSize(UIGlobalDef.VIDEO_RECORD_ACT_W, UIGlobalDef.VIDEO_RECORD_ACT_H));
        } else {
        	MSize previewsize = mCamEngine.getPreviewsize();
            params.setPreviewSize(previewsize); 
            mRecorder.setVideosize(previewsize.width, previewsize.height);
        }
        mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_SET_PREVIEW_SURFACE_SIZE, params);
    }
    
    /**
     * The runnable is empty, so starting this thread in init only creates a thread that ends at
     * once.
     */
    private Thread mCopyResThread = new Thread(new Runnable() {

        @Override
        public void run() {
        }
    });
}
