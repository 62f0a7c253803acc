/*
 * Base layout for a camera mode that binds itself to a shared camera engine, config manager and
 * preview bars, then turns settings, keys, touches and toolbar commands into engine parameters or
 * capture-controller calls. init must run first: it copies everything from ModeBaseInfo, registers
 * this object as the capture callback and as the listener of each bar, and pushes the initial
 * engine parameters. From then on the integer mCameraState gates most handlers. onPrepareCapture
 * and onFinishCapture move it through the capture cycle, pauseMode and onResume add and clear a
 * pause bit, and forbidPreviewToolBar turns key handling off and on through mbEnableEvent.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.capturemgr.CaptureCallback;
import com.arcsoft.camera.capturemgr.CaptureController;
import com.arcsoft.camera.configmgr.ConfigGlobalDefine;
import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.CameraEngineInterface;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.engine.def.MCameraInfo;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.facemgr.FaceController;
import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.systemmgr.GestureEventDetector;
import com.arcsoft.camera.systemmgr.GestureEventDetector.Gesture_NotifyCallback;
import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera.systemmgr.ImageSaver;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LocationMgr;
import com.arcsoft.camera.systemmgr.LogTimeEx;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.SoundPlayer;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.systemmgr.TouchEventDetector;
import com.arcsoft.camera.systemmgr.TouchEventDetector.TouchEventCallback;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera.ui.HelperView;
import com.arcsoft.camera.ui.PreviewControlBar;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera.ui.PreviewLeftBar;
import com.arcsoft.camera.ui.PreviewRightBar;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camera.ui.VideoProgressBar;
import com.arcsoft.camera.widget.GridLine;
import com.arcsoft.camerahawk.ArcGlobalDef;

import java.util.ArrayList;

/**
 * Most protected hooks here return a neutral value or do nothing (getEngineMode,
 * getRelativeSettingItems, initEngineParamByMode, showLongHelperToast, showShortHelperToast and
 * others), so a mode changes behaviour by overriding them rather than by editing this class.
 */
public abstract class AbsCameraMode extends RelativeLayout 
						   implements Handler.Callback, View.OnTouchListener,
						   			  CaptureCallback, Gesture_NotifyCallback,
						   			  IBase, TouchEventCallback, UiCmdListener
{
	protected IBase mIBase = null;
	protected Context mContext = null;
	protected CameraEngine mCamEngine = null;
	/**
	 * Copied unchanged from ModeBaseInfo in init.
	 */
	protected int mhAMCMEX = 0;
	protected Handler mHandler = null;
	
	protected RelativeLayout mViewGroup = null;
	
	protected PreviewLeftBar mPreviewLeftBar = null;
	protected PreviewRightBar mPreviewRightBar = null;
	protected PreviewControlBar mPreviewControlBar = null;
	protected VideoProgressBar mVideoProgBar = null;
	protected String mFileName = null;
	
	protected ConfigMgr mConfigMgr = null;
	protected MediaManager mMediaManager = null;
	protected SoundPlayer mSoundPlayer = null;
	protected ToastMgr mToastMgr = null;
	protected PreviewLayout mPreviewLayout = null;
	
	protected ImageSaver mImageSaver = null;
	protected Rect mPlayRect = null;
	
	protected CaptureController mCaptureController = null;
	protected FocusController mFocusController = null;
	protected FaceController mFaceController = null;
	protected static int mOldFlashMode = 1;
	
	/**
	 * Holds 1, 8, 16 or 4096 as set in this class, plus the 0x100 bit that pauseMode adds and
	 * onResume removes. Most checks compare for exact equality, so while the pause bit is set no
	 * handler that tests for 1 or 16 acts.
	 */
	protected int mCameraState = 1;
	
	protected GridLine mGridLine = null;
	
	protected LogTimeEx mLogTime = null;
	
	protected GestureDetector mGestureDetector = null;		
	protected TouchEventDetector mMultiTouchDetector = null;
	protected HelperView mHelperView = null;
	protected boolean mbResponseSingleTouchGesture = true;
	
	protected boolean mbSwitchingMode = false;
	protected boolean mbTimerStarted = false;
	/**
	 * Set by showAdvancedCaptureToast so that onPrepareCapture leaves that toast on screen;
	 * onFinishCapture clears it again.
	 */
	protected boolean mbShowHelpViewWithCapturing = false;
	/**
	 * Set by the storage check on a capture-down command; while true, onUiCmd drops the pressed,
	 * long-press, up and released capture commands.
	 */
	protected boolean mbNoEnoughSpace = false;
	
	protected TextView mBenchmarkView = null;
	
	/**
	 * Rotation in degrees worked out by setCaptureRotation at each onPrepareCapture, then written
	 * into saved images by savePhoto.
	 */
	protected int mCaptureOrientation = 0;
	
	/**
	 * Cleared and set only through forbidPreviewToolBar; while false, onKeyDown consumes every key
	 * and onKeyUp consumes all keys except back and camera.
	 */
	protected boolean mbEnableEvent = true;
	
	protected boolean mbCameraBusy = false;
	protected boolean mbInGallery = false;
	private String TAG = "AbsCameraMode ";
	
	protected boolean mbIsEdited = false;
	/**
	 * Crop size and edit flag stored by parseParamsFromPE; nothing else in this class reads them.
	 */
	protected int miCropWidth = 0;
	protected int miCropHeight = 0;
	protected int m_lorientation = 1;
	protected int m_lCameraOri = 1;
	
	/**
	 * Non-null while a dialog built here is open; the create methods use these fields to avoid
	 * stacking a second dialog.
	 */
	AlertDialog.Builder alertDialog = null;
	AlertDialog.Builder remainVideoDialog = null;
	
	/**
	 * The fields stay null until init is called, so none of the handlers below can be used before
	 * then.
	 */
	public AbsCameraMode(Context context) {
		super(context);
	}

	public AbsCameraMode(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AbsCameraMode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected CameraEngineInterface.MODE getEngineMode() {
		return CameraEngineInterface.MODE.UNKNOWN;
	}
	
	/**
	 * The cast unboxes the config value, so a value that is not an Integer throws
	 * ClassCastException. Integer.MIN_VALUE returned from an override means "no preference" to
	 * setEngineParamBySceneMode.
	 */
	protected int getPreferredFlashMode() {
		return (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_FLASH).value;
		
	}
	
	protected int getPreferredFocusMode() {
		return 0;
	}
	
	protected int getPreferredSceneMode() {
		return (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_SCENE).value;
	}
	
	protected int getPreferredWhiteBalanceMode() {
		return (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_WHITEBALANCE).value;
	}
	
	/**
	 * Null means the mode has no related setting items.
	 */
	protected int[] getRelativeSettingItems() {
		return null;
	}
	
	/**
	 * Always returns false, whichever case ran.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " mode handle message " + msg.what);
		switch(msg.what) {
		case UIGlobalDef.CAMAPP_NOTIFY_SET_FORBID_STATE:
			forbidPreviewToolBar(false);
			
			break;
		case UIGlobalDef.CAMAPP_MSG_SET_BUSY_STATE:
			// Only counts of 0 and 1 change the busy config; any other count leaves it as it was.
			final int count = msg.arg1;
	    	if (0 == count) {		// no face
	    		mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, false);
	    	} else if (1 == count) {	// one face
	    		mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, true);
	    	}
			break;
			
		case UIGlobalDef.CAMAPP_MSG_ON_LONG_PRESS:
			onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_LONG_PRESSED, null);
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_EYE_OPEN: {
			// The timestamp travels as msg.obj and is parsed from its string form, so an object
			// whose toString is not a number throws NumberFormatException here.
			mGridLine.onEyesOpen(Long.valueOf(msg.obj.toString()));
		}
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_EYE_CLOSE: {
			mGridLine.onEyesClose(Long.valueOf(msg.obj.toString()));
		}
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_ONRESUME: {
			// onResume posts this message 250 ms after resuming, which reopens the grid-line eyes
			// with a fixed value of 150.
			mGridLine.onEyesOpen(150L);
		}
			break;
    	default:
    		break;
    	}

		return false;
	}

	protected void hideAllHelperToast() {
		if (null != mHelperView) {
			mHelperView.hideToast();
		}
	}
	
	protected void hideHelperToast() {
		if (null != mHelperView) {
			mHelperView.hideToast();
		}
	}
	
	/**
	 * Returns false at once for null input. A false result from initEngineParameters leaves the
	 * gesture detectors and helper view unset, so callers must not use the mode after a failed
	 * init.
	 */
	public boolean init(ModeBaseInfo baseInfo) {
		if(null == baseInfo) return false;
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "init <----");

		mLogTime = new LogTimeEx();
		mLogTime.start_All_TimeAnalysis();
		
		mContext = baseInfo.context;
		mCamEngine = baseInfo.cameraEng;
		mIBase = baseInfo.iBase;
		mViewGroup = baseInfo.viewGroup;
		mConfigMgr = baseInfo.configMgr;
		mMediaManager = baseInfo.mediaManager;
		mImageSaver = baseInfo.imageSaver;
		mhAMCMEX = baseInfo.hAMCMEX;
		mSoundPlayer = baseInfo.soundPlayer;
		mToastMgr = baseInfo.toastMgr;
		mHandler = baseInfo.handler;
		mCameraState = 1;

		mCaptureController = baseInfo.captureController;
		// Routes onPrepareCapture, onFinishCapture and the other CaptureCallback methods of this
		// object back from the controller.
		mCaptureController.setCallbacks(this);
		
		mFocusController = baseInfo.focusController;
		mFaceController = baseInfo.faceController;
        // findViewById returns null when the layout lacks the id, and the setListener call that
        // follows would then throw, so the layout passed in must contain every bar.
        mPreviewLeftBar = (PreviewLeftBar) mViewGroup.findViewById(UIGlobalDef.CAMAPP_LEFT_BAR_ID);
        mPreviewLeftBar.setListener(this);
        
        mPreviewRightBar = (PreviewRightBar) mViewGroup.findViewById(UIGlobalDef.CAMAPP_RIGHT_BAR_ID);
        mPreviewRightBar.setListener(this);
        
		mVideoProgBar = (VideoProgressBar) mViewGroup.findViewById(UIGlobalDef.CAMAPP_VIDEO_PROGRESS_BAR_ID);
		mVideoProgBar.setListener(this);
        
        mPreviewControlBar = (PreviewControlBar) mViewGroup.findViewById(UIGlobalDef.CAMAPP_CONTROL_BAR_ID);
        mPreviewControlBar.setListener(this);
		
        // Both the container and the preview surface report touches here, but onTouch only acts on
        // events from the preview surface id.
        mViewGroup.setOnTouchListener(this);
		
        mGridLine = (GridLine) mViewGroup.findViewById(UIGlobalDef.CAMAPP_GUIDE_LINE_ID);
		setGridLineLayout(false);
		
		mPreviewLayout = (PreviewLayout) mViewGroup.findViewById(UIGlobalDef.CAMAPP_PREVIEW_SURFACE_ID);
		mPreviewLayout.setOnTouchListener(this);
		
		LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "init before initEngineParameters cost: " + mLogTime.get_I_TimeSpace());
		
		mLogTime.start_I_TimeAnalysis();
		// Engine parameters are pushed before the touch detectors exist; on failure init returns
		// without building them.
		if (!initEngineParameters()) 
			return false;
		
		LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "init initEngineParameters cost: " + mLogTime.get_I_TimeSpace());
		mLogTime.start_I_TimeAnalysis();
		//TouchListener
		final GestureEventDetector gestureListener = new GestureEventDetector();
		gestureListener.setGestureCallBack(this);
		mGestureDetector = new GestureDetector(mContext, gestureListener);
		mMultiTouchDetector = new TouchEventDetector(this);
		mHelperView = (HelperView) mViewGroup.findViewById(UIGlobalDef.ID_HELPER_VIEW);
		mBenchmarkView = (TextView) mViewGroup.findViewById(UIGlobalDef.ID_BENCHMARK_VIEW);
		
		// With a handler, toolbar setup is posted and runs only after init has returned; without
		// one it runs inline before init returns.
		if (null != mHandler) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					
					setToolBarUI();
				}});	
		} else {
			setToolBarUI();
		}
		
		LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "init cost total: " + mLogTime.getTotalTimeSpace());
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "init ---->");
		return true;
	}
	
	protected boolean initEngineCommonParam(MParameters parameters) {
		return true;
	}
	
	protected void initEngineParamByMode(MParameters para) {
		
	}
	
	protected void initEngineParamByPreviewSize(MParameters para) {
		
	}
	
	/**
	 * Order matters: the scene, focus and flash preferences are written to the engine first, and
	 * only then is a fresh parameter set read. That set therefore already contains those changes
	 * before the common, mode and preview-size hooks edit it and a single setParameters applies
	 * everything.
	 */
	protected boolean initEngineParameters() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "initEngineParameters <----");
		
		if (null == mCamEngine) 
			return false;
		
		//before really set the parameters, set the scene/focus/flash mode in mode
		setEngineParamBySceneMode();
		
		//first fetch all parameters from camera engine
		boolean bRes = false;
		MParameters params = mCamEngine.getMParameters();
		if (null != params) {
			bRes = initEngineCommonParam(params);			
		} else {
			return false;
		}
		
		if (!bRes) {
			return false;
		}
		
		MSize preSize = params.getPreviewSize();
		
		// Keeps only 4:3 preview sizes. For 640x480, 640*3 = 1920 = 480*4, so it stays. For
		// 1280x720, 3840 differs from 2880, so the preview falls back to 640x480.
		if (preSize.width*3 != preSize.height*4) {
			params.setPreviewSize(new MSize(640, 480));
		}
		
		//set parameters according to the mode
		initEngineParamByMode(params);
		initEngineParamByPreviewSize(params);
		mCamEngine.setParameters(params);
			
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "initEngineParameters --->");
		return true;
	}
	
	/**
	 * Reads the scene mode back from the engine on every call. Both 0 and Integer.MIN_VALUE count
	 * as auto, and with no engine the answer is false.
	 */
	protected boolean isAutoSceneMode() {
		boolean result = false;
		if (null != mCamEngine) {
			int mode = mCamEngine.getMParameters().getSceneMode();
			if (mode == 0
					|| mode == Integer.MIN_VALUE) {
				result = true;
			}
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " isAutoSceneMode: " + result);
		return result;
	}
	
	/**
	 * Any non-zero help-guide config value means show it; with no config manager the guide is
	 * shown.
	 */
	protected boolean isShowHelpGuide() {
		if (null != mConfigMgr) {			
			ConfigMgr.MConfigResult result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_HELP_GUIDE);
			int ret = ((Integer)result.value).intValue();
			return (0 != ret);
		} else {
			return true;
		}
	}
	
	/**
	 * new Handler() binds to the calling thread's looper, and the zero delay still defers the work
	 * until the current message finishes. Then the gallery flag is set, iBase is told which view
	 * to open (params[1] is 1 when a video should play), and the quick-view activity is started.
	 */
	public void loadGalleryIntent(final boolean bPlayVideo)
	{
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run(){
				mbInGallery = true;
				int[] params = new int[2];
				params[0] = ArcGlobalDef.CAMERA_GALLERY_IMAGE_VIEW;
				params[1] = bPlayVideo ? 1 : 0;
				mIBase.onNotify(ArcGlobalDef.CAMERA_TO_GALLERY_BROAD_ACTION, params);
				startIntentActivity();
			}
		}, 0L);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	public boolean onCancelCapture() {
		return false;
	}
	
	/**
	 * Always returns 0. Each engine-backed case reads the current parameters, changes one field
	 * and writes the whole set back. Every value is unboxed from Integer, so a value of another
	 * type throws ClassCastException.
	 */
	public int onConfigChanged(int id, Object value){
		switch (id) { 
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_EXPOSURE:  
			{
				int val = (Integer)value;
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "receive CAMAPP_NOTIFY_SETTING_COMMON_EXPOSURE, exposure value = " + val);
				MParameters params = mCamEngine.getMParameters();
				params.setExposureCompensation(val);		
				mCamEngine.setParameters(params);
				changeIconRes(id, value);
			}
				break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_BRIGHTNESS:
			{
				int brightness = (Integer)value;
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "receive CAMAPP_NOTIFY_SETTING_COMMON_BRIGHTNESS, brightness value = " + value);
				MParameters params = mCamEngine.getMParameters();
				// The config stores brightness in steps and the engine takes the scaled value; a
				// value of 3, for example, becomes 3 * BRIGHTNESS_STEP.
				params.setBrightness(brightness * ArcGlobalDef.BRIGHTNESS_STEP);		
				mCamEngine.setParameters(params);
			}
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_WHITEBALANCE:      //change the white balance   
			{
				// White balance reaches the engine only when the engine reports an auto scene; in
				// any other scene this notification changes nothing.
				if (isAutoSceneMode()) {
					int sceneModeValue = ((Integer) value).intValue();
					MParameters params = mCamEngine.getMParameters();
					params.setWhiteBalance(sceneModeValue);
					mCamEngine.setParameters(params);

					changeIconRes(id, value);

					LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG 
							+ "receive CAMAPP_NOTIFY_SETTING_COMMON_WHITEBALANCE"
							+ ",  Set White balance:" + value);
				}
			}
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_EFFECT:      //change the color effect 
			 {
				int color_effect_mode = (Integer)value;
				MParameters params = mCamEngine.getMParameters();
				params.setColorEffect(color_effect_mode);
				mCamEngine.setParameters(params);
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "receive CAMAPP_NOTIFY_SETTING_COMMON_EFFECT, effect value = " + value);
			}
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_ANTI_BANDING:
			{
				int antiBanding = (Integer) value;
				MParameters params = mCamEngine.getMParameters();
				params.setAntiBanding(antiBanding);
				mCamEngine.setParameters(params);
			}
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_ZOOM:
			{
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "receive CAMAPP_NOTIFY_SETTING_COMMON_ZOOM, zoom value = " + value);
			}
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_CONTRAST:
			{
				int val = (Integer) value;

				MParameters params = mCamEngine.getMParameters();
				params.setContrast(val);
				mCamEngine.setParameters(params);
			}
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_SHARPNESS:
			{
				int val = (Integer) value;

				MParameters params = mCamEngine.getMParameters();
				params.setSharpness(val);
				mCamEngine.setParameters(params);
			}
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_SCENE_MODE:		  //change scene mode 
			{
				// A scene change first reapplies the scene, focus and flash preferences, then
				// refreshes the flash icon from the result.
				setEngineParamBySceneMode();
				updateUIByChangeEngineParams();
				changeIconRes(id, value);
			}
			break;
		default:
			break;
		}

		return 0;
	}

	public void changeIconRes(int id, Object value) {
	}

	public void onConfigurationChanged(){
		if (mHelperView != null) {			
			mHelperView.onConfigurationChanged();
		}
	}
	
	/**
	 * Acts only when the state is exactly 8. Success moves it to 4096, and forbidPreviewToolBar
	 * then returns early because it only runs in state 1 or 16, so the toolbar stays forbidden.
	 * Failure moves it to 1, and the toolbar is enabled again.
	 */
	@Override
	public boolean onFinishCapture(boolean bCapture, boolean bRes) {
		boolean result = false;
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onFinishCapture <---");
		
		if (8 != mCameraState) {
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onFinishCapture state is review ");
			return result;
		}
		if(bRes) {
			mCameraState = 4096;
		} else {
			mCameraState = 1;
		}
		
		mbShowHelpViewWithCapturing = false;
		
		mLogTime.start_I_TimeAnalysis();
		showLongHelperToast();
		
		if (!mPreviewLeftBar.GetCameraMode()) {
			forbidPreviewToolBar(false);
		}
		
		LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "onFinishCapture others cost: " + mLogTime.get_I_TimeSpace());
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onFinishCapture --->");
		result = true;
		return result;
	}
	
	@Override
	public boolean onGestureCallback(int gestureType, int x, int y,
									int ext) {
		return false;
	}
	
	/**
	 * Returns true, consuming the key, whenever events are disabled or the capture controller took
	 * the key. Otherwise it returns false even for keys handled below.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRes = false;
		if(!mbEnableEvent){

			// Only the back key produces feedback while events are disabled: a photo-is-saving
			// notice when the right bar reports camera mode.
			if(mPreviewRightBar != null && mPreviewRightBar.getCameraMode()){
				if(keyCode == KeyEvent.KEYCODE_BACK){
					mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_DISPLAY_PHOTO_IS_SAVING, null);
				}
			}
			return true;
		}
		if (mCaptureController.onKeyDown(keyCode, event)) {
			return true;
		}
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_CAMERA:
			if (mPreviewRightBar.getCameraMode())
			{
				// Simulates a finger-down on the on-screen capture button so the hardware camera
				// key follows the same path as a touch; the obtained event is recycled right after
				// use.
				View view = mPreviewRightBar.findViewById(UIGlobalDef.ID_BTN_CAMERA);
				MotionEvent eventTouch = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_DOWN, 0, 0, 0);
				mPreviewRightBar.onTouch(view, eventTouch);
				eventTouch.recycle();
			}
			// Arms a delayed long-press message, which handleMessage turns into a long-press
			// capture command. onKeyUp removes it, so a short press never reaches it.
			mHandler.sendEmptyMessageDelayed(UIGlobalDef.CAMAPP_MSG_ON_LONG_PRESS, JUtils.getLongPressTime());
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:		
			// Pressed is sent before down, so the controller sees the same order as with a touch
			// on the capture button.
			onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED, null);
			onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_DOWN, null);
			mHandler.sendEmptyMessageDelayed(UIGlobalDef.CAMAPP_MSG_ON_LONG_PRESS, JUtils.getLongPressTime());
			break;
		case KeyEvent.KEYCODE_FOCUS:
			onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED, null);
			break;
		}
		
		return bRes;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bRes = false;
		// The inner if has no braces and binds to this one: with events disabled, every key except
		// back and camera returns true here, while back and camera go on through normal handling.
		if(!mbEnableEvent)
		if(keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_CAMERA)
			return true;

		if (mCaptureController.onKeyUp(keyCode, event)) {
			return true;
		}
		
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_CAMERA:
			if (mPreviewRightBar.getCameraMode())
			{
				View view = mPreviewRightBar.findViewById(UIGlobalDef.ID_BTN_CAMERA);
				MotionEvent eventTouch = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_UP, 0, 0, 0);
				mPreviewRightBar.onTouch(view, eventTouch);
				eventTouch.recycle();
			}
		// The camera case has no break and falls through here, so releasing the camera key also
		// cancels the pending long-press message.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			mHandler.removeMessages(UIGlobalDef.CAMAPP_MSG_ON_LONG_PRESS);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume keys are reported as handled on release.
			bRes = true;
			break;
		case KeyEvent.KEYCODE_FOCUS:
			onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_RELEASED, null);
			break;
		default:	
			break;
		}
		
		
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onKeyUp bRes " + bRes);
		
		return bRes;
	}
	
	@Override
	public boolean onMultiTouchBegin(TouchEventDetector detector)
	{
		return false;
	}
	
	@Override
	public void onMultiTouchEnd(TouchEventDetector detector) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "OnMultiTouchEnd");
	}

	@Override
	public boolean onMultiTouchNext(TouchEventDetector detector)
	{
		return false;
	}
	
	/**
	 * Always returns 0.
	 */
	@Override
	public int onNotify(int what, Object params) {
		switch (what) {
			case 20: {
				onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_LONG_PRESSED, null);
				
				break;
			}
			case ConfigGlobalDefine.CAMAPP_NOTIFY_MODE_SWITH_STATE: {
				// Stores the switching flag from params, which must be a Boolean, and closes any
				// open select page.
				mbSwitchingMode = (Boolean) params;
				onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SELECT_PAGE_CLOSE, null);
				break;
			}
			case 49:
				// Case 49 carries an Integer orientation in degrees, which calculateOrientation
				// maps to one of the four UI orientations.
				final int new_OrDegree = (Integer)params;
				calculateOrientation(new_OrDegree);
				break;
				
			case UIGlobalDef.CAMAPP_NOTIFY_PREVIEW_CHANGED:
				if (mFocusController != null) {
					mFocusController.onChangeUILayout();
				}
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " CAMAPP_NOTIFY_PREVIEW_CHANGED ");
				setGridLineLayout(false);
				break;
			default:
				break;
		}
		
		return 0;
	}
	
	public void onPause() {
		pauseMode();
	}
	
	/**
	 * Refuses to prepare unless the state is exactly 1 or 16, so a paused mode (0x100 set) or one
	 * in another state blocks capture. The capture rotation is computed here so that savePhoto
	 * uses the orientation at the time of the shot.
	 */
	@Override
	public boolean onPrepareCapture(boolean bRes) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onPrepareCapture <---");
		if (1 != mCameraState && 16 != mCameraState) {
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onPrepareCapture state is review ");
			return false;
		}
		setCaptureRotation();
		if (!mbShowHelpViewWithCapturing) {
			hideAllHelperToast();
		}
		
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onPrepareCapture --->");
		return true;
	}
	 
	public void onPreviewSurfaceChanged(){
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onPreviewSurfaceChanged mCameraState="+mCameraState+" <---- ");
		// The preview restarts only in state 1; any other state, including a paused one, leaves
		// the preview stopped.
		if(mCameraState == 1){
			mCamEngine.startPreview();
		}
		
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onPreviewSurfaceChanged mCameraState="+mCameraState+" ---> ");
	}
	
	public void onResume(boolean bRes) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onResume mCameraState = " + mCameraState + " <----");
		// clear the paused flag set in pauseMode()
		mCameraState &=(~0x100);
		// With location providers off, the GPS-location config is forced to 0.
		if(!LocationMgr.areProvidersEnabled(mContext))
		{
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_GPS_LOCATION, 0);
		}
		// After the pause bit is cleared, 8, 16 and 4096 all collapse to 1 and resume like 1. For
		// example, 4096 | 0x100 = 0x1100 becomes 4096, then 1. Any other value skips resumeMode
		// and the preview restart.
		switch(mCameraState)
		{
		case 1:
			resumeMode();
			// The preview is restarted only when the caller passes true and an engine exists.
			if (bRes && mCamEngine != null){
				mCamEngine.startPreview();
			}
			break;
		case 8:
			mCameraState = 1;
			resumeMode();
			if(bRes && mCamEngine != null) {
				mCamEngine.startPreview();
			}
			break;
		case 16:
			mCameraState = 1;
			resumeMode();
			if(bRes && mCamEngine != null) {
				mCamEngine.startPreview();
			}
			break;
		case 4096:
			mCameraState = 1;
			resumeMode();
			if(bRes && mCamEngine != null){
				mCamEngine.startPreview();
			}
			break;
		default:
			break;
		}
		mHandler.sendEmptyMessageDelayed(UIGlobalDef.CAMAPP_NOTIFY_ONRESUME, 250L);
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onResume ---->");
	}
	
	@Override
	public void onSingleTouchCancel(int args1, int args2) {
		// Touch up and touch cancel re-arm single-touch gesture handling; nothing here sets the
		// flag false.
		mbResponseSingleTouchGesture = true;
	}
	@Override
	public void onSingleTouchDown(int args1, int args2) {
	}
	
	@Override
	public void onSingleTouchMove(int args1, int args2) {
	}
	
	@Override
	public void onSingleTouchUp(int args1, int args2) {
		mbResponseSingleTouchGesture = true;
	}
	
	@Override
	public boolean onStartBurstCapture() {
		return false;
	}
	
	@Override
	public boolean onStartCapture() {
		return false;
	}
	
	@Override
	public boolean onStopCapture() {
		return false;
	}
	
	/**
	 * For the preview surface, the gesture detector gets the event first and the multi-touch
	 * detector only when the first does not consume it. Events from any other view return false
	 * and are not consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean res = false;
		switch (v.getId()) {
			case UIGlobalDef.CAMAPP_PREVIEW_SURFACE_ID:
				if (false == res) {
					res = mGestureDetector.onTouchEvent(event);
				}
				
				if (false == res) {
					res = mMultiTouchDetector.onTouchEvent(event);
				}
				break;
			default:
				
				break;
		}
		
		return res;
	}
	
	@Override
	public int onUiCmd(int uiCmd, Object params) {
		int res = 0;
		switch(uiCmd) {
			case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_LONG_PRESSED:
			case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED:
			case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP:
			case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_RELEASED:
				// These commands reach the controller only if the last capture-down check found
				// storage.
				if (!mbNoEnoughSpace) {
					res = mCaptureController.onNotify(uiCmd, params);
				}
				break;
			case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_DOWN: {
				// The size is either a free byte count or the MRESULT_SDCARD_NOT_EXIST sentinel.
				// The threshold 52428800 below is 50 × 1024 × 1024, and because the test is <=,
				// exactly that much free space still refuses capture.
				long availableSize = JUtils.getSDCardAvailableSize(false);
				if (JUtils.MRESULT_SDCARD_NOT_EXIST == availableSize) {
					if (null != mHelperView) {
						// Strings are looked up by name through getIdentifier, which yields 0 for
						// an unknown name; getString then throws Resources.NotFoundException.
						mHelperView.showSingleToast(getResources().getString(mContext.getResources().getIdentifier("arccam_ids_common_sdcard_not_ready", "string", mContext.getPackageName())), false);
					}
					mbNoEnoughSpace = true;
					break;
				}
				// at least 50 MB must be free to capture
				if (availableSize <= 52428800L) {
					if (null != mHelperView) {
						mHelperView.showSingleToast(getResources().getString(mContext.getResources().getIdentifier("arccam_ids_common_memory_full", "string", mContext.getPackageName())), false);
					}
					mbNoEnoughSpace = true;
					break;
				}
				mbNoEnoughSpace = false;
				// The toolbar is locked before the controller starts, so keys are swallowed until
				// onFinishCapture, a SET_FORBID_STATE command or a resume unlocks it.
				forbidPreviewToolBar(true);
				res = mCaptureController.onNotify(uiCmd, params);
			}
				break;
			case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_SWITCH_CLICK:
				// Switching to video is ignored unless the state is exactly 1.
				if (mCameraState == 1) {
					mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_SWITCH_CAMERA_VIDEO, 0);
				}
				break;
			case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIEW_CLICK:
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIEW_CLICK ");
				break;
			case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIEW_NO_MEDIA:
				if (null != mHelperView) {
					mHelperView.showSingleToast(getResources().getString(mContext.getResources().getIdentifier("arccam_ids_common_no_media_in_gallery", "string", mContext.getPackageName())), false);
				}
				break;
			case UIGlobalDef.CAMAPP_NOTIFY_RELATIVE_SETTING_CALENDAR: {
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "click small calendar");
				ConfigMgr.MConfigResult result = mConfigMgr
						.getConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE);
				int[] params0 = new int[2];
				// Falls back to mode 0 when current-mode config is unsupported; the second entry
				// is always 1.
				if (result.bSupported) {
					params0[0] = (Integer) result.value;
				} else {
					params0[0] = 0;
				}

				params0[1] = 1;
				mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_BUYPAGE_OPEN, params0);
			}
				break;
			case UIGlobalDef.CAMAPP_NOTIFY_SWITCH_SENSOR:
				mIBase.onNotify(uiCmd, params);
				break;
			case UIGlobalDef.CAMAPP_NOTIFY_OPEN_RELATED_DIALOG:
				// Re-enters onUiCmd with a select-page-open command, which has no case here and
				// reaches a subclass only if that subclass overrides onUiCmd.
				onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SELECT_PAGE_OPEN, params);
				break;
			case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_GRID_CLICK: {
				ConfigMgr.MConfigResult result = 
					mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_GRID_VIEW);
				if (result.bSupported) {
					int mode = ((Integer)result.value).intValue();
					// Toggles the grid between 1 and 0; any stored value other than 1 becomes 1.
					if (mode == 1) {
						mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_GRID_VIEW, 0);
					} else {
						mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_GRID_VIEW, 1);
					}
				}
			}
				break;
			case UIGlobalDef.CAMAPP_NOTIFY_ABOUT_FEEDBACK_CLICK:
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "About page Feedback button click");
				break;

			case UIGlobalDef.CAMAPP_NOTIFY_ABOUT_PAGE_DISMISS:
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "About page dismiss");
				break;
			case UIGlobalDef.CAMAPP_NOTIFY_CALENDAR_ITEM_CLICK:
			{
				onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SELECT_PAGE_CLOSE, null);
				int[] param = new int[2];
				// Unlike the calendar case above, this reads the current mode without checking
				// bSupported.
				param[0] = (Integer)mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE).value;
				param[1] = 1;
				mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_BUYPAGE_OPEN, param);
			}
			break;
			case UIGlobalDef.CAMAPP_NOTIFY_CLOSE_RELATED_DIALOG:
			{
				// The toast is posted to the handler, so it shows after the current command
				// finishes.
				mHandler.post(new Runnable(){

					@Override
					public void run() {
						if (null != mHelperView) {
							mHelperView.showSingleToast(getResources().getString(mContext.getResources().getIdentifier("country_ids_toast_video_mode_tips", "string", mContext.getPackageName())), false);
						}
					}});
			}
			break;
			case UIGlobalDef.CAMAPP_NOTIFY_SET_FORBID_STATE:
				forbidPreviewToolBar(false);
				break;
			default:
				break;
		}
		
		return res;
	}

	public void parseParamsFromPE(boolean isEdited,int cropWidth,int cropHeight)
	{
		mbIsEdited = isEdited;
		miCropWidth = cropWidth;
		miCropHeight = cropHeight;
	}
	
	/**
	 * The capture controller is reset only while the right bar is not suspended. Auto-record flags
	 * on all three bars are cleared only when the left bar is out of camera mode. The pause bit is
	 * added last and keeps the earlier state value beneath it for onResume.
	 */
	protected void pauseMode() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " pauseMode ");
		if(mCaptureController != null){
			if (!mPreviewRightBar.isSuspended()) {
				mCaptureController.reset();
			}
		}
		if (mHelperView != null) {
			mHelperView.hideToast();
		}
		if(!mPreviewLeftBar.GetCameraMode())
		{
			mPreviewLeftBar.setBAutoRecord(false);
			mPreviewControlBar.setBAutoRecord(false);
			mPreviewRightBar.setBAutoRecord(false);
			mPreviewRightBar.resetLongClickParam();
		}
		// mark the mode as paused
		mCameraState |= 0x100;
	}
	
	public void resetFilePath(String fileName) {
		mFileName = fileName;
	}
	
	protected void resetMode() {
		mConfigMgr.resetConfig(true);
	}
	
	/**
	 * Runs on every resume path that reaches state 1 and unlocks the toolbar, which only works
	 * because the state is already 1.
	 */
	protected void resumeMode() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " resumeMode ");
		
		showLongHelperToast();
		
		forbidPreviewToolBar(false);
		
		// When recorded segments exist, no selection (index -1) hides the delete button, and a
		// total time of at least 3000 enables the next button.
		if (mVideoProgBar != null && mVideoProgBar.getVideoFileSize() > 0) {
			if (-1 == mVideoProgBar.getSelectedVideoIndex()) {
				mPreviewRightBar.setVideoDeleteBtnVisibility(0, false);
			}
			if (mVideoProgBar.getTotalTime() >= 3000L) {
				mPreviewLeftBar.setNextBtnState(true, true);
			}
		}
		
		mPreviewRightBar.setIsSwitching(false);
	}
	
	protected void rotatePreviewIcons(int orientation) {
		if (null != mPreviewLeftBar) {
			mPreviewLeftBar.rotateBtn(orientation);
		}
		
		if (null != mPreviewRightBar) 
			mPreviewRightBar.rotateBtn(orientation);
		
		if (null != mPreviewControlBar) 
			mPreviewControlBar.rotateBtn(orientation);
	}
	
	/**
	 * Stores the new orientation, then rotates the helper view, the buy page and every bar icon.
	 */
	public void rotateUI(int orientation) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "rotateUI orientation=" + orientation);
		if(mHelperView != null) {
			mHelperView.rotate(orientation, true);
		}
		
		m_lorientation = orientation;
		mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_ROTATE_BUY_PAGE, orientation);
		rotatePreviewIcons(orientation);
	}

	/**
	 * Null data is ignored. The image size comes from config and the rotation from the last
	 * onPrepareCapture. With bSynSave the call blocks in waitDone until the saver has finished.
	 */
	protected void savePhoto(byte[] data, String path, boolean bSynSave) {
		if(data != null)
		{
			MSize size = (MSize)mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_IMAGE_SIZE).value;
			mImageSaver.addImage(data, path, true, mCaptureOrientation, size.width, size.height);
			if (bSynSave) {
				mImageSaver.waitDone();
			}
		}
	}

	protected void savePhoto(byte[] data, boolean bSynSave) {
		// A new name is generated on every call and kept in mFileName, replacing any path set by
		// resetFilePath.
		mFileName = JUtils.makeFileName(ArcGlobalDef.CAMERA_PICUTRE_SAVING_PATH, "IMG_", ".jpg");
		
		savePhoto(data, mFileName, bSynSave);
	}

	/**
	 * Returns false only when there is no engine, otherwise true. The scene is written first
	 * because the later isAutoSceneMode call reads it back from the engine, and that reading
	 * decides whether the focus and flash preferences apply or flash is forced to 1.
	 */
	protected boolean setEngineParamBySceneMode() {
		boolean bRes = true;
		if (null == mCamEngine) {
			return false;
		}
		MParameters params = mCamEngine.getMParameters();
		//scene mode
		int preferSceneMode = getPreferredSceneMode();
		if (Integer.MIN_VALUE != preferSceneMode) {
			params.setSceneMode(preferSceneMode);
			mCamEngine.setParameters(params);
			
			// The focus controller is told each time a scene mode is written to the engine.
			if (null != mFocusController) {
				mFocusController.onChangeEngineParamter();
			}
		}
		
		//focus mode
		if (isAutoSceneMode()) {
			int preferFocusMode = getPreferredFocusMode();
			if (Integer.MIN_VALUE != preferFocusMode) {
				setFocusMode(preferFocusMode);
			}
			
			//flash mode
			int preferFlashMode = getPreferredFlashMode();
			if (Integer.MIN_VALUE != preferFlashMode) {
				
				params.setFlashMode(preferFlashMode);
			}
			
			mCamEngine.setParameters(params);
		} else {		// other scene mode
			params.setFlashMode(1);
			
			mCamEngine.setParameters(params);
		}
		
		return bRes;
	}
	
	protected void setFocusMode(int focusMode) {
		if (null != mFocusController) {
			mFocusController.setFocusMode(focusMode);
		}
	}
	
	/**
	 * Ignores its argument. The grid is sized 4:3 from the screen width, so a width of 720 gives a
	 * height of 720 * 4 / 3 = 960.
	 */
	protected void setGridLineLayout(boolean nohide) {
		mGridLine.setParams(UIGlobalDef.APP_SCREEN_SIZE.width, UIGlobalDef.APP_SCREEN_SIZE.width * 4 / 3,
				0, ScaleUtils.scale(104));
	}
	
	protected void setToolBarUI() {
		if (mPreviewControlBar != null)
		{
			mPreviewControlBar.refreshUI();
			if(!mPreviewControlBar.getIsTimering())
			{
				// The front/back button is enabled only when the engine reports more than one
				// camera, and only while no timer is running.
				boolean enable = mCamEngine.getNumOfCameras() > 1 ? true : false;
				mPreviewControlBar.setButtonEnable(UIGlobalDef.ID_BTN_FRONT_BACK, enable);
			}
		}
		
		showLongHelperToast();
		showShortHelperToast();
	}
	
	protected void showAdvancedCaptureToast() {
		// Shown only when help is enabled and the state is exactly 1 or 16. The flag set here
		// keeps onPrepareCapture from hiding this toast.
		if (null != mHelperView && mHelperView.isEnabledHelpView() && 
				(1 == mCameraState || 16 == mCameraState)) {
			
			mHelperView.showSingleToast(getResources().getString(mContext.getResources().getIdentifier("arccam_helper_content_advanced_capture", "string", mContext.getPackageName())), false);
			mbShowHelpViewWithCapturing = true;
		}
	}
	
	protected void showLongHelperToast() {
	}
	
	protected void showSceneView(boolean bShow) {
		
	}
	
	protected void showShortHelperToast() {
	}
	
	protected void startSceneViewAnim(Animation anim) {
		
	}
	
	public void startIntentActivity()
	{
		try{
    		Intent intent = new Intent();  		
    		intent.setAction("arcsoft.action.quickview");
    		// The orientation config travels as an extra. The result, with request code 4098,
    		// reaches onActivityResult, which does nothing in this class.
    		intent.putExtra("camera_orientation_key", (Integer)mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ORIENTATION).value);
			((Activity)mContext).startActivityForResult(intent, 4098);
		} catch(ActivityNotFoundException e) {
			// The state is set to 1 before unlocking because forbidPreviewToolBar only acts in
			// state 1 or 16; in the other order the toolbar would stay locked.
			mCameraState = 1;
			forbidPreviewToolBar(false);

			mHelperView.showSingleToast(mContext.getString(mContext.getResources().getIdentifier("arccam_ids_common_start_activity_fail", "string", mContext.getPackageName())), false);
		}
	}
	
	public void unInit() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "unInit <----");
		if (null != mCaptureController) {
			mCaptureController.reset();
		}
		
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "unInit ---->");
	}
	
	protected void unsetToolBarUI() {
		hideAllHelperToast();
	}
	
	protected void updateUIByChangeEngineParams() {
		//change the flash mode icon
		int preIconRes = 0;
		// In auto scene the icon follows the flash preference; otherwise it follows the engine,
		// which setEngineParamBySceneMode forces to 1 there. Values without a case leave
		// preIconRes at 0, so the icon is not changed.
		int flashMode = isAutoSceneMode() ? getPreferredFlashMode() : mCamEngine.getMParameters().getFlashMode();
		switch(flashMode)
		{
		case 0:
			preIconRes = mContext.getResources().getIdentifier("arccam_btn_preview_flash_auto", "drawable", mContext.getPackageName());
			break;
		case 2:
			preIconRes = mContext.getResources().getIdentifier("arccam_btn_preview_flash_on", "drawable", mContext.getPackageName());
			break;
		case 1:
			preIconRes = mContext.getResources().getIdentifier("arccam_btn_preview_flash_off", "drawable", mContext.getPackageName());
			break;
		case 16:
			preIconRes = mContext.getResources().getIdentifier("arccam_btn_preview_flash_torch", "drawable", mContext.getPackageName());
			break;
		default:
			break;
		}
		
		if (0 != preIconRes) {
			mPreviewControlBar.setImageRes(UIGlobalDef.ID_BTN_FLASH,preIconRes);
		}
	}

	protected void DeleteVideos()
	{
		// Removes every recorded segment path through the media manager; the gallery is refreshed
		// only when at least one path existed.
		ArrayList<String> videoPaths = mVideoProgBar.getVideoPath();
		int count = videoPaths.size();
		if(count != 0){
			for(int videoIndex = 0 ; videoIndex < count; videoIndex++){
				String path = videoPaths.get(videoIndex);
				mMediaManager.removeMediaFile(path);
			}
			mPreviewRightBar.refreshGallery(false);
		}
	}

	protected void calculateOrientation(int newOrientation) {
		/**
		 * Request orientation is given in degrees, or
		 * 	OrientationEventListener.ORIENTATION_UNKNOWN
		 * */
		ConfigMgr.MConfigResult result = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ORIENTATION);
		if (result.bSupported) {
			// On SDK levels 11 to 13 a known reading is shifted by 270 degrees; for example, 100
			// becomes (100 + 270) % 360 = 10.
			if(Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 13 && newOrientation != OrientationEventListener.ORIENTATION_UNKNOWN)
			{
				newOrientation = (newOrientation + 270) % 360;
			}
			
			int defaultOrten = (Integer) result.value;
			int orten = defaultOrten;
			
			// Sample mappings: 10 gives 1, 90 gives 2, 180 gives 3 and 270 gives 0. Exactly 0 and
			// the bands 40–50, 130–140, 220–230 and 310–320 match no branch and keep the current
			// value, as does ORIENTATION_UNKNOWN (-1).
			if ((newOrientation < 40 && newOrientation > 0) || newOrientation > 320) {
				orten = 1;
			} else if (newOrientation > 140 && newOrientation < 220) {

				orten = 3;
			} else if (newOrientation > 50 && newOrientation < 130) {
				orten = 2;
			} else if (newOrientation > 230 && newOrientation < 310) {
				orten = 0;
			}

			// Config and UI are updated only when the bucket actually changes.
			if (orten != defaultOrten) {
				mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ORIENTATION, orten);
				rotateUI(orten);
			}
		}
	}

	/**
	 * Maps the UI orientation to an angle, then combines it with the sensor's mounting angle. When
	 * isMain() is true: sensor 90 with UI orientation 2 gives (90 + 90) % 360 = 180. Otherwise:
	 * sensor 270 with UI orientation 1 gives (270 - 180 + 360) % 360 = 90. An unlisted UI
	 * orientation keeps the 0 set first.
	 */
	private void setCaptureRotation() {
		MCameraInfo info = mCamEngine.getCameraInfo(mCamEngine.
				getCurrentCameraId());
		
		mCaptureOrientation = 0;
		int uiRotation = (Integer)mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ORIENTATION).value;
		switch (uiRotation) {
			case 1:
				if (mConfigMgr.isMain()) {
					mCaptureOrientation = 0;
				} else {
					mCaptureOrientation = 180;
				}
				break;
			case 2:
				mCaptureOrientation = 90;
				break;
			case 3:
				if (mConfigMgr.isMain()) {
					mCaptureOrientation = 180;
				} else {
					mCaptureOrientation = 0;
				}
				break;
			case 0:
				mCaptureOrientation = 270;
				break;
		}
		
		if (mConfigMgr.isMain()) {
			mCaptureOrientation = (info.mOrientation + mCaptureOrientation) % 360;
		} else {
			mCaptureOrientation = 
					(info.mOrientation - mCaptureOrientation + 360) % 360;
		}
	}

	public void createBackBtnAlertDialog() {
		// A non-null field blocks building a second dialog. The button and cancel listeners set it
		// back to null.
		if(alertDialog == null){
			alertDialog = new AlertDialog.Builder(mContext);   
			alertDialog.setCancelable(true);  
			alertDialog.setTitle(getResources().getIdentifier("back_alert_dialog_title", "string", mContext.getPackageName()));
			alertDialog.setMessage(getResources().getIdentifier("back_alert_dialog_msg", "string", mContext.getPackageName()));
			alertDialog.setPositiveButton(getResources().getIdentifier("arccam_ids_common_ok", "string", mContext.getPackageName()),
					new DialogInterface.OnClickListener() {   
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog = null;
							// The field is cleared before the activity starts, so a later back
							// press can build a new dialog.
							startIntentActivity();
						}   
					});
			alertDialog.setNegativeButton(getResources().getIdentifier("arccam_ids_common_cancel", "string", mContext.getPackageName()),
					new DialogInterface.OnClickListener() {   
						public void onClick(DialogInterface dialog, int which) {   
							alertDialog = null;
						}   
					}); 
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

				@Override
				public void onCancel(DialogInterface arg0) {
					alertDialog = null;
				}
			});
			alertDialog.show(); 
			
		}
	}
	
	public void createVideoGalleryPopupDialog() {
		if(remainVideoDialog == null){
			// Same guard pattern as the back-button dialog, but confirming deletes the recorded
			// segments before opening the quick view.
			remainVideoDialog = new AlertDialog.Builder(mContext); 
			remainVideoDialog.setCancelable(true);    
			remainVideoDialog.setTitle(getResources().getIdentifier("back_alert_dialog_title", "string", mContext.getPackageName()));
			remainVideoDialog.setMessage(getResources().getIdentifier("back_alert_dialog_msg", "string", mContext.getPackageName()));
			remainVideoDialog.setPositiveButton(getResources().getIdentifier("arccam_ids_common_ok", "string", mContext.getPackageName()),
					new DialogInterface.OnClickListener() {   
						@Override
						public void onClick(DialogInterface dialog, int which) {
							remainVideoDialog = null;
							DeleteVideos();
							startIntentActivity();
						}   
					});
			remainVideoDialog.setNegativeButton(getResources().getIdentifier("arccam_ids_common_cancel", "string", mContext.getPackageName()),
					new DialogInterface.OnClickListener() {   
						public void onClick(DialogInterface dialog, int which) {   
							remainVideoDialog = null;
						}   
					}); 
			remainVideoDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

				@Override
				public void onCancel(DialogInterface arg0) {
					remainVideoDialog = null;	
				}
			});
			remainVideoDialog.show();
		}
	}
	
	/**
	 * Does nothing unless the state is exactly 1 or 16, in which case the event flag and all three
	 * bars are left as they were. Otherwise key handling is turned off when forbidding and back on
	 * when allowing.
	 */
	public void forbidPreviewToolBar(boolean bForbid)
	{
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " forbidPreviewToolBar bForbid = " + bForbid);
		if(mCameraState != 16 && mCameraState != 1){
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " forbidPreviewToolBar state is review ");
			return;
		}
		mbEnableEvent = !bForbid;
		
		if(mPreviewLeftBar != null)
			mPreviewLeftBar.onForbid(bForbid);
		if(mPreviewControlBar != null)
			mPreviewControlBar.onForbid(bForbid);
		if(mPreviewRightBar != null)
			mPreviewRightBar.onForbid(bForbid);
	}

	/**
	 * What CameraManager hands each mode in init: the engine, the shared managers and controllers,
	 * and the layout holding the bars.
	 */
	public static class ModeBaseInfo {
		public Context context = null;
		public CameraEngine cameraEng = null;
		public IBase iBase = null;
		public RelativeLayout viewGroup = null;
		public ConfigMgr configMgr = null;
		public MediaManager mediaManager = null;
		public int hAMCMEX = 0;
		public SoundPlayer soundPlayer = null;
		public ToastMgr toastMgr = null;
		public ImageSaver imageSaver = null;
		public Handler handler = null;
		public CaptureController captureController = null;
		public FocusController focusController = null;
		public FaceController faceController = null;
	}
}
