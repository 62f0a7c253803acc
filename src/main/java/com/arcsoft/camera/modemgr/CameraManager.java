/*
 * Hosts the camera screen as a RelativeLayout that stacks a black background, the preview surface,
 * the active mode view and the toolbars, and owns the camera engine, ConfigMgr and the focus, face
 * and capture controllers. Startup is split: onCreate builds the views and starts
 * DevicePowerOnThread, which opens a camera and posts CAMPP_MSG_APP_INIT, and the handler then
 * runs init and doOnResume. Key, touch, configuration and notification events go to the active
 * AbsCameraMode, which switchMode and updateMode replace through destroyMode and createMode.
 * Dragging the right bar scrolls it between scrollX 0 and scrollX SCREEN_WIDTH.
 */
package com.arcsoft.camera.modemgr;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.capturemgr.CaptureController;
import com.arcsoft.camera.configmgr.ConfigGlobalDefine;
import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.configmgr.ConfigMgr.OnConfigChangedListener;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.engine.def.MCameraInfo;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.facemgr.FaceController;
import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.modemgr.AbsCameraMode.ModeBaseInfo;
import com.arcsoft.camera.systemmgr.BuildManager;
import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera.systemmgr.ImageSaver;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LocationMgr.MLocationInfo;
import com.arcsoft.camera.systemmgr.LogTimeEx;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MathUtils;
import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.SoundPlayer;
import com.arcsoft.camera.systemmgr.SystemReceiverMgr;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.ui.HelperView;
import com.arcsoft.camera.ui.PreviewControlBar;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera.ui.PreviewLeftBar;
import com.arcsoft.camera.ui.PreviewRightBar;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camera.ui.VideoProgressBar;
import com.arcsoft.camera.widget.GridLine;
import com.arcsoft.camerahawk.ArcGlobalDef;
import com.arcsoft.camerahawk.R;

import java.util.List;

/**
 * Implements SurfaceHolder.Callback to track the preview surface, OnTouchListener for the
 * right-bar drag, OnConfigChangedListener to receive ConfigMgr changes, and IBase so that helpers
 * given mIBase can report back through onNotify.
 */
public class CameraManager extends RelativeLayout implements SurfaceHolder.Callback, View.OnTouchListener, OnConfigChangedListener, IBase {

    private static final String TAG = "CameraManager ";
    /**
     * Delay in milliseconds after which CAMAPP_NOTIFY_HIDE_TOAST removes the overlay toast that
     * initToastView built.
     */
    public static final int TIME_HIDE_TOAST_DELAY = 1500;
    /**
     * Total recording time in milliseconds handed to VideoProgressBar.init in createUI.
     */
    private static final int TOTAL_RECORDER_TIME = 15000;
    public static final int CANCEL_BUSY_TIME_DELAYED = 100;
    
    Context mContext = null;
    private IBase mIBase = null;
    CameraEngine mCamEngine = null;
    /**
     * Copied into ModeBaseInfo in init; DevicePowerOnThread opens no camera while this is still 0.
     */
    int mhAMCMEX = 0;

    /**
     * Null between destroyMode and createMode, which is why most forwarding methods check it
     * before calling into the mode.
     */
    AbsCameraMode mModeBase = null;                                                         /**< The Base of Mode. It represents the mode*/
    PreviewLeftBar mPreviewLeftBar = null;
    PreviewControlBar mPreviewControlBar = null;
    PreviewRightBar mPreviewRightBar = null;
    private GridLine mGridLine = null;
    private VideoProgressBar mVideoProgBar = null;
    private PreviewLayout mPreviewLayout = null;
    private ToastMgr mToastMgr = null;
    RelativeLayout mToastView = null;
    private Toast mSavingToast = null;
    private TextView mToastTextView = null;

    ConfigMgr mConfigMgr = null;
    private MediaManager mMediaManager = null;
    private SystemReceiverMgr mSystemReceiverMgr = null;
    private ImageSaver mImageSaver = null;
    private SoundPlayer mSoundPlayer = null;
    private ModeBaseInfo mBaseInfo = null;

    LogTimeEx mLogTime = null;

    private CaptureController mCaptureController = null;
    private FocusController mFocusController = null;
    private FaceController mFaceController = null;
    private HelperView mHelperView = null;

    ImageView mTimerText = null;
    int mTimerState = 0;                    //3 - timer 3; 2 - timer 2; 1-timer1
    /**
     * Scratch LayoutParams shared by onCreate, createUI and initToastView; the global-layout
     * listener in initToastView reads this field when it fires, so it uses whatever object the
     * field holds at that moment.
     */
    RelativeLayout.LayoutParams param = null;
    
    /**
     * Child indices for addView: the black background sits at 0, the preview surface is inserted
     * at 1 and mode views at 4, so a mode view draws above the preview.
     */
    public static final int PREVIEW_SURFACE_LEVEL = 1;
    private static final int PREVIEW_UI_LEVEL = 4;
    public static final int REVIEW_SURFACE_LEVEL = 5;

    /**
     * Flags for switchMode and updateMode: set the given mode directly, toggle camera/video mode
     * in ConfigMgr, or move to the next camera sensor.
     */
    private static final int SWITCHMODE_FLAG_CHANGE_STILLMODE = 0;
    private static final int SWITCHMODE_FLAG_CHANGE_CAMVIDEOMODE = 1;
    private static final int SWITCHMODE_FLAG_CHANGE_SENSORID = 2;

    int mBackUpToastState = 0; //0 non

    /**
     * Keys under which createUI loads the shutter and focus sounds into SoundPlayer.
     */
    public static final int SOUND_KEY_NORMAL = 0x1001;
    public static final int SOUND_KEY_FOCUS = 0x1002;
    
    private boolean mbIsEdited = false;
    private int miCropWidth = 0;
    private int miCropHeight = 0;
    
    private String strNickName = null;
    
    /**
     * Set only by the camera/video branch of switchMode and consumed by createMode, so that a
     * ModeAuto created after such a switch reattaches the preview display.
     */
    private boolean bSwitchMode = false;

    /**
     * Created without a Looper, so it is bound to the thread that constructs this view;
     * DevicePowerOnThread and openCamera post through it to get back onto that thread.
     */
    final Handler mHandler = new Handler() {

        @SuppressLint("NewApi")
        @SuppressWarnings({
            "unchecked", "deprecation"
        })
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UIGlobalDef.CAMAPP_NOTIFY_UPDATE_MODE: {
                    // Two rebuilds in a row through updateMode with the camera/video flag: first
                    // the auto capture mode, then the normal recording mode, which is the one left
                    // active.
                    updateMode(SWITCHMODE_FLAG_CHANGE_CAMVIDEOMODE, ArcGlobalDef.CAPTURE_MODE_AUTO);
                    updateMode(SWITCHMODE_FLAG_CHANGE_CAMVIDEOMODE, ArcGlobalDef.RECORDING_MODE_NORMAL);
                    mPreviewLeftBar.setFrontBackChangeState(false);
                    mPreviewControlBar.setFrontBackChangeState(false);
                }
                    break;
                case UIGlobalDef.CAMAPP_MSG_SWITCH_CAMERA_VIDEO: {
                    // The busy flag set here makes onTouch ignore drags until switchMode clears it
                    // at its end.
                    mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, true);

                    // msg.obj is the Integer given to onNotify with
                    // CAMAPP_NOTIFY_SWITCH_CAMERA_VIDEO; a value of 0 makes switchMode keep the
                    // mode already stored in ConfigMgr.
                    int fromsmode = (Integer) msg.obj;
                    switchMode(SWITCHMODE_FLAG_CHANGE_CAMVIDEOMODE, fromsmode);

                }
                    break;
                case UIGlobalDef.CAMAPP_MSG_SWITCH_SENSOR: {
                    mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, true);
                    switchMode(SWITCHMODE_FLAG_CHANGE_SENSORID, 0);
                }

                    break;
                case UIGlobalDef.CAMAPP_NOTIFY_HIDE_TOAST: {
                    if (mToastView != null) {
                        removeView(mToastView);
                    }
                }
                    break;

                case UIGlobalDef.CAMPP_MSG_APP_INIT: {
                    // Set before init so that allowDispatch and surfaceChanged already treat the
                    // manager as initialized while init and doOnResume run; DevicePowerOnThread
                    // sends this message only when opening the camera returned 0.
                    mbInitialized = true;
                    init();
                    doOnResume();
                    if (mTimeofLauch != null) {
                        LogUtils.LogBenchmark(LogUtils.BENCHMARK,
                            TAG + "[CameraHawk launch performance] Total time (except application onCreate Time): "
                                + mTimeofLauch.getTotalTimeSpace());
                    }
                }

                    break;

                // Any message not handled here is passed to the active mode, which owns the
                // remaining message codes.
                default:
                    if (mModeBase != null) {
                        mModeBase.handleMessage(msg);
                    }
                    break;
            }
        }
    };
    
    /**
     * When the system bars change, the visible window frame changes too, so it is re-read and the
     * toast for the last state stored by initToastView is rebuilt with margins from the new
     * height; state 0 means no toast was requested yet.
     */
    private View.OnSystemUiVisibilityChangeListener systemUIListener = new View.OnSystemUiVisibilityChangeListener() {
		@Override
		public void onSystemUiVisibilityChange(int visibility) {
			if (mBackUpToastState != 0) {
				Window window = ((Activity) mContext).getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(mDispRect);
				initToastView(mBackUpToastState);
			}
		}
    };
	
    /**
     * Visible window frame, allocated in createUI; its height is the TotalHeight used to place
     * toasts, so initToastView needs createUI to have run first.
     */
    Rect mDispRect;
    private DevicePowerOnThread mDevicePowerOnThread = null;
    /**
     * Set only by the CAMPP_MSG_APP_INIT message, that is, after a camera opened successfully.
     */
    boolean mbInitialized = false;
    private boolean mbPaused = false;
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * Measured width of the three-second toast, written by its global-layout listener and used to
     * centre it.
     */
    int mThrSecToastOffset;
    /**
     * Launch timer set through setLauchTime; while it is null, the launch timings are not logged.
     */
    LogTimeEx mTimeofLauch = null;

    public CameraManager(Context context) {
        super(context);
        mContext = context;
        mIBase = this;
    }

	public CameraManager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

    /**
     * Input passes only once the camera is initialized and while the screen is not paused.
     */
    public boolean allowDispatch() {
        if (mbInitialized && !mbPaused) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike allowDispatch, key events still pass while paused, as long as initialization has
     * happened.
     */
    public boolean allowKeyEvent() {
        if (mbInitialized) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the video size closest to 640x480 by the sum of width and height differences and
     * stores it in UIGlobalDef.VIDEO_RECORD_ACT_W/H. Example: for 1920x1080, 720x480 and 352x288
     * the start is 1920x1080 (distance 1280+600=1880), 720x480 (80) replaces it, and 352x288
     * (288+192=480) does not, so the result is 720x480. An empty or null list leaves the globals
     * unchanged.
     */
    private void calcVideosize() {
        MParameters params = mCamEngine.getMParameters();
        if (params != null) {
            List<Camera.Size> videoSizeList = params.getVideoSize();
            if(videoSizeList == null ){
            	return;
            }
            int profile_size = videoSizeList.size();
            if (profile_size != 0) {
                UIGlobalDef.VIDEO_RECORD_ACT_W = videoSizeList.get(0).width;
                UIGlobalDef.VIDEO_RECORD_ACT_H = videoSizeList.get(0).height;
            } else {
                return;
            }

            for (int i = 0; i < profile_size; i++) {
                // An exact 640x480 entry ends the search at once.
                if ((videoSizeList.get(i).width == 640) && (videoSizeList.get(i).height == 480)) {
                    UIGlobalDef.VIDEO_RECORD_ACT_W = 640;
                    UIGlobalDef.VIDEO_RECORD_ACT_H = 480;
                    break;
                }
                // calculate the ratio disc of the profile and the 640x480
                int cur_disc = Math.abs(UIGlobalDef.VIDEO_RECORD_ACT_W - 640)
                    + Math.abs(UIGlobalDef.VIDEO_RECORD_ACT_H - 480);
                int check_disc = Math.abs(videoSizeList.get(i).width - 640)
                    + Math.abs(videoSizeList.get(i).height - 480);
                // The comparison is strict, so on equal distance the earlier entry in the list is
                // kept.
                if (cur_disc > check_disc) {
                    UIGlobalDef.VIDEO_RECORD_ACT_W = videoSizeList.get(i).width;
                    UIGlobalDef.VIDEO_RECORD_ACT_H = videoSizeList.get(i).height;
                }
            }

        }
    }

    /**
     * Creates the mode view for the mode id, adds it above the preview and initializes it with
     * mBaseInfo; only CAPTURE_MODE_AUTO and RECORDING_MODE_NORMAL are built here, and any other id
     * only logs an error.
     */
    private void createMode(int mode) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " createMode(" + mode + ") <----");
        switch (mode) {
            case ArcGlobalDef.CAPTURE_MODE_AUTO:
                mModeBase = new ModeAuto(mContext);
                break;
            case ArcGlobalDef.RECORDING_MODE_NORMAL:
                mModeBase = new ModeVideoNormal(mContext);
                break;
            default:
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, "***************** error for not such mode! **********************");
                break;
        }

        // Index PREVIEW_UI_LEVEL places the mode view above the preview surface at index 1 and
        // full-size over the whole layout.
        addView(mModeBase, PREVIEW_UI_LEVEL, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));
        mModeBase.init(mBaseInfo);
        // Video mode always reattaches the preview display; the auto mode does so only right after
        // a camera/video switch, and then the flag is cleared so later auto creations skip it.
        if (mModeBase instanceof ModeVideoNormal) {
            setPreviewDisplay();
        }else if(bSwitchMode && mModeBase instanceof ModeAuto) {
            bSwitchMode = false;
            setPreviewDisplay();
        }

    }

    /**
     * Tears down the current mode view, clears the saving toast and resets the right bar's
     * mode-switch state; callers must call createMode afterwards, as mModeBase is null on return.
     */
    private void destroyMode() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "destroyMode <----");
        // Goes through the CAMAPP_NOTIFY_HIDE_WAIT_PROGRESS case of onNotify, which cancels any
        // "image is saving" toast.
        onNotify(UIGlobalDef.CAMAPP_NOTIFY_HIDE_WAIT_PROGRESS, null);
        if (mModeBase != null) {
            mModeBase.unInit();
            removeView(mModeBase);
            mModeBase = null;
        }
        if (mPreviewRightBar != null) {
            mPreviewRightBar.setRespModeSwitchState(false);
        }
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "destroyMode ---->");
    }

    /**
     * Reduces the picture sizes offered for KEY_CONFIG_IMAGE_SIZE to a 4:3 choice and a
     * screen-ratio choice, and passes every other id through unchanged; a null array gives null.
     */
    @SuppressLint("NewApi")
    private MSize[] filterResolutions(int id, MSize[] resArray) {
        MSize[] finalResArray = resArray;

        if (resArray != null) {
            switch (id) {
                case ConfigMgr.KEY_CONFIG_IMAGE_SIZE: {
                    MSize[] mSizeArray = MathUtils.sortMSizeArray(resArray);
                    // Fallback default when no size lies strictly between
                    // CAPTURE_PICTURE_MIN_PIXELS and CAPTURE_PICTURE_MAX_PIXELS: the first entry
                    // of the sorted array.
                    MSize defMSize = mSizeArray[0];

                    for (int i = 0; i < mSizeArray.length; i++) {
                        //Main image size (sub will use the same setting as main)
                        if((mSizeArray[i].width * mSizeArray[i].height < ArcGlobalDef.CAPTURE_PICTURE_MAX_PIXELS) && ( mSizeArray[i].width * mSizeArray[i].height > ArcGlobalDef.CAPTURE_PICTURE_MIN_PIXELS) ){
                            defMSize = mSizeArray[i];
                            break;
                        }
                    }

                    //Sub image size (main will use the same setting as sub)
                    if (BuildManager.isHuaP6Device() && !mConfigMgr.isMain()) {
                        for (int i = 0; i < mSizeArray.length; i++) {
                            // Cross-multiplied 4:3 test without division, e.g. 1600x1200 gives
                            // 4800 == 4800.
                            if (mSizeArray[i].width * 3 == mSizeArray[i].height * 4) {
                                defMSize = mSizeArray[i];
                                break;
                            }
                        }
                    }
                    
                    MSize screenMSize = new MSize(ScaleUtils.SCREEN_WIDTH, ScaleUtils.SCREEN_HEIGHT);
                    MSize fpsMSize = new MSize(4, 3);

                    if (ArcGlobalDef.ENABLE_PORTRAIT_MODE) {
                        screenMSize = new MSize(ScaleUtils.SCREEN_HEIGHT, ScaleUtils.SCREEN_WIDTH);
                    }
                    fpsMSize = MathUtils.getPreferredResolution(mSizeArray, fpsMSize, defMSize, 1);
                    screenMSize = MathUtils.getPreferredResolution(mSizeArray,
                        new MSize(ScaleUtils.SCREEN_WIDTH, ScaleUtils.SCREEN_HEIGHT), defMSize, 1);

                    if (ArcGlobalDef.ENABLE_PORTRAIT_MODE) {
                        screenMSize = MathUtils.getPreferredResolution(mSizeArray,
                            new MSize(ScaleUtils.SCREEN_HEIGHT, ScaleUtils.SCREEN_WIDTH), defMSize, 1);
                    }

                    // The 4:3 pick becomes the app-wide picture size in UIGlobalDef.
                    UIGlobalDef.CAMERA_PICTRUE_W = fpsMSize.width;
                    UIGlobalDef.CAMERA_PICTRUE_H = fpsMSize.height;

                    // When the 4:3 pick and the screen-ratio pick are the same size, only one
                    // entry is returned so the choice is not listed twice.
                    if (fpsMSize.equals(screenMSize)) {
                        finalResArray = new MSize[1];
                        finalResArray[0] = fpsMSize;
                    } else {
                        finalResArray = new MSize[2];
                        finalResArray[0] = fpsMSize;
                        finalResArray[1] = screenMSize;
                    }
                }
                    break;

                default:
                    break;
            }
        } else {
            finalResArray = null;
        }

        return finalResArray;
    }

    /**
     * Builds the helpers and overlay views; it depends on mLogTime, mConfigMgr, mCamEngine and
     * mPreviewLayout, which onCreate sets up before calling it, and on parseParamsFromPE having
     * run if the right bar is to get the edit flag and nickname.
     */
    public void createUI() {

        mLogTime.start_I_TimeAnalysis();
        mToastMgr = new ToastMgr(mContext);
        mMediaManager = MediaManager.getInstance(mContext);
        LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "onCreate MediaManager cost: " + mLogTime.get_I_TimeSpace());

        //Register Receiver
        mLogTime.start_I_TimeAnalysis();
        mSystemReceiverMgr = new SystemReceiverMgr(mIBase);
        LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "onCreate SystemReceiverMgr cost: " + mLogTime.get_I_TimeSpace());
        mSoundPlayer = new SoundPlayer();
        if (mSoundPlayer != null) {
            mSoundPlayer.loadSound(SOUND_KEY_NORMAL, mContext,
                mContext.getResources().getIdentifier("arccam_shutter", "raw", mContext.getPackageName()));
            mSoundPlayer.loadSound(SOUND_KEY_FOCUS, mContext,
                mContext.getResources().getIdentifier("arccam_cam_focus", "raw", mContext.getPackageName()));
        }
        LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "onCreate SoundPlayer cost: " + mLogTime.get_I_TimeSpace());

        //ImageSaver
        mLogTime.start_I_TimeAnalysis();
        mImageSaver = new ImageSaver(mMediaManager, mConfigMgr, mSystemReceiverMgr);
        LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "onCreate ImageSaver cost: " + mLogTime.get_I_TimeSpace());

        {
            mLogTime.start_I_TimeAnalysis();
            // FaceController is linked into FocusController before CaptureController is built,
            // because CaptureController takes the focus controller.
            mFocusController = new FocusController(mContext, mConfigMgr, mCamEngine, mPreviewLayout);
            mFaceController = new FaceController(mContext, mConfigMgr, mCamEngine, mPreviewLayout);
            mFocusController.setFaceController(mFaceController);
            mCaptureController = new CaptureController(mContext, mFocusController);

            mGridLine = new GridLine(mContext);
            mGridLine.setId(UIGlobalDef.CAMAPP_GUIDE_LINE_ID);
            param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
            addView(mGridLine, param);

            mPreviewLeftBar = new PreviewLeftBar(mContext, mConfigMgr);
            mPreviewLeftBar.setId(UIGlobalDef.CAMAPP_LEFT_BAR_ID);
            // In portrait the left bar becomes a full-width strip of scale(104) at the top;
            // otherwise it is a scale(104)-wide column on the left.
            if (ArcGlobalDef.ENABLE_PORTRAIT_MODE) {
                param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    ScaleUtils.scale(104));
                param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                param.topMargin = 0;
            } else {
                param = new RelativeLayout.LayoutParams(ScaleUtils.scale(104),
                    RelativeLayout.LayoutParams.MATCH_PARENT);
                param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }

            addView(mPreviewLeftBar, param);

            mTimerText = new ImageView(mContext);
            mTimerText.setBackgroundResource(getResources().getIdentifier("camera_timer3", "drawable",
                mContext.getPackageName()));
            mTimerState = 3;

            param = new RelativeLayout.LayoutParams(ScaleUtils.scale(UIGlobalDef.RELEATED_SETTING_TIMER_SIZE.width),
                ScaleUtils.scale(UIGlobalDef.RELEATED_SETTING_TIMER_SIZE.height));
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Centres the countdown image vertically in the square of surface width below the top
            // bar: top-bar height plus half that width minus half the image height.
            param.topMargin = ScaleUtils.scale(104) + (UIGlobalDef.APP_SURFACE_SIZE.width / 2)
                - (UIGlobalDef.RELEATED_SETTING_TIMER_SIZE.height / 2);
            addView(mTimerText, param);
            mTimerText.setVisibility(View.GONE);

            mPreviewControlBar = new PreviewControlBar(mContext, mConfigMgr);
            param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScaleUtils
                .scale(104));
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Places the control bar directly below a square of screen width under the top bar.
            param.topMargin = ScaleUtils.SCREEN_WIDTH + ScaleUtils.scale(104);
            mPreviewControlBar.setId(UIGlobalDef.CAMAPP_CONTROL_BAR_ID);
            addView(mPreviewControlBar, param);

            mPreviewRightBar = new PreviewRightBar(mContext, mMediaManager, mConfigMgr, mbIsEdited, strNickName);
            mPreviewRightBar.setId(UIGlobalDef.CAMAPP_RIGHT_BAR_ID);
            mDispRect = new Rect();
            // Reads the visible frame now so that initToastView has a height before any system UI
            // change fires.
            Window window = ((Activity) mContext).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(mDispRect);
            // In portrait the right bar is two screens wide, so scrolling it to 0 shows one half
            // and to SCREEN_WIDTH shows the other; onTouch drives that scroll.
            if (ArcGlobalDef.ENABLE_PORTRAIT_MODE) {
                    param = new RelativeLayout.LayoutParams(ScaleUtils.SCREEN_WIDTH * 2,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                    param.addRule(RelativeLayout.BELOW, UIGlobalDef.CAMAPP_CONTROL_BAR_ID);
                }
            addView(mPreviewRightBar, param);
            // Drags on the right bar go to onTouch, which turns them into scrolls between the two
            // halves.
            mPreviewRightBar.setOnTouchListener(this);
  
            mVideoProgBar = new VideoProgressBar(mContext);
            mVideoProgBar.init(TOTAL_RECORDER_TIME);
            RelativeLayout.LayoutParams videoProgParam = new RelativeLayout.LayoutParams(ScaleUtils.SCREEN_WIDTH,
                ScaleUtils.scale(16));

            videoProgParam.addRule(RelativeLayout.BELOW, UIGlobalDef.CAMAPP_CONTROL_BAR_ID);

            mVideoProgBar.setId(UIGlobalDef.CAMAPP_VIDEO_PROGRESS_BAR_ID);
            // Hidden until onSwitching or switchToVideo raise its alpha.
            mVideoProgBar.setAlpha(0);
            addView(mVideoProgBar, videoProgParam);
            //add helper view

            mHelperView = new HelperView(mContext, mConfigMgr);
            mHelperView.setId(UIGlobalDef.ID_HELPER_VIEW);
            param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Kept invisible and disabled until CAMAPP_NOTIFY_SHOW_SHORT_HELP_TOAST enables it.
            mHelperView.setVisibility(View.INVISIBLE);
            mHelperView.setEnableHelpView(false);
            addView(mHelperView, param);
            
            // Benchmark label added hidden; in portrait it is rotated 90 degrees and anchored
            // bottom-left, otherwise bottom-right.
            TextView modelabel = new TextView(mContext);
            modelabel.setId(UIGlobalDef.ID_BENCHMARK_VIEW);
            param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (ArcGlobalDef.ENABLE_PORTRAIT_MODE) {
                param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                param.leftMargin = ScaleUtils.scale(-20);
                param.bottomMargin = ScaleUtils.scale(170);
                modelabel.setRotation(90);
            } else {
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                param.rightMargin = ScaleUtils.scale(170);
                param.bottomMargin = ScaleUtils.scale(20);
                modelabel.setRotation(0);   
            }
            modelabel.setVisibility(View.GONE);
            modelabel.setTextColor(Color.WHITE);
            modelabel.setShadowLayer(1, 1, 1, Color.BLACK);
            modelabel.setTextColor(Color.WHITE);
            modelabel.setGravity(Gravity.CENTER);
            addView(modelabel, param);
            
            // Registered last, after mDispRect exists, because the listener reads it.
            setOnSystemUiVisibilityChangeListener(systemUIListener);
        }
    }

    /**
     * Re-applies the display orientation and preview display, registers the system receivers,
     * reports storage state and resumes the mode; it runs after init on first launch and from
     * onResume later.
     */
    public void doOnResume() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " doOnResume <----");
        mLogTime.start_I_TimeAnalysis();

        setCameraDisplayOrientation(mCamEngine.getCurrentCameraId());
        setPreviewDisplay();
       
        LocationManager locationMgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean bIsPrivderOK = locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Receivers 1, 2 and 4 are always registered; 3 only when the GPS provider is on, and it
        // is started only when the KEY_CONFIG_GPS_LOCATION setting is 1.
        if (mSystemReceiverMgr != null) {
            mSystemReceiverMgr.registerReceiver(mContext, 1);
            if (bIsPrivderOK) {
                mSystemReceiverMgr.registerReceiver(mContext, 3);
                if (1 == (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_GPS_LOCATION).value) {
                    mSystemReceiverMgr.startReceiver(3);
                }
            }
            mSystemReceiverMgr.registerReceiver(mContext, 2);
            mSystemReceiverMgr.registerReceiver(mContext, 4);
        }

        // A missing card sends notification 20 and a positive free size sends 19; a free size of 0
        // sends neither.
        long mSDCardAvailabeSize = JUtils.getSDCardAvailableSize(true);
        if (JUtils.MRESULT_SDCARD_NOT_EXIST == mSDCardAvailabeSize) {
            onNotify(20, null);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onResume SystemReceiverMgr.KEY_STORAGE_UNMOUNTED");
        } else if (mSDCardAvailabeSize > 0) {
            onNotify(19, null);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onResume SystemReceiverMgr.KEY_STORAGE_SCANNER_STARTED");
        }

        if (mModeBase != null) {
            // Tells the mode whether a preview surface is already available.
            mModeBase.onResume(mSurfaceHolder != null);
        }

        LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "[CameraHawk launch performance] onResume total cost: "
            + mLogTime.get_I_TimeSpace());
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " doOnResume ---->");
    }

    /**
     * Delegates to the progress bar, which holds the recorded clip count.
     */
    public int getVideoListCount() {
        int iCount = 0;

        iCount = mVideoProgBar.getVideoFileSize();
        return iCount;
    }

    /**
     * Reads the camera's supported parameters into ConfigMgr, chooses the video size, creates the
     * stored mode and hands it the shared services; it needs the camera opened by
     * DevicePowerOnThread.
     */
    public void init() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " init <----");

        mLogTime.start_II_TimeAnalysis();
        setSupportedParams();

        calcVideosize();

        int iMode = (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE).value;

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "iMode = " + iMode);

        // A stored mode of 0 falls back to the auto capture mode, and that choice is written back
        // to ConfigMgr.
        if (iMode == 0) {
            iMode = ArcGlobalDef.CAPTURE_MODE_AUTO;
        }

        mLogTime.start_I_TimeAnalysis();
        mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE, iMode);
        createMode(iMode);
        LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "init switch mode cost: " + mLogTime.get_I_TimeSpace());

        // parse Base
        mBaseInfo = new ModeBaseInfo();
        mBaseInfo.context = mContext;
        mBaseInfo.cameraEng = mCamEngine;
        mBaseInfo.iBase = mIBase;
        mBaseInfo.viewGroup = this;
        mBaseInfo.configMgr = mConfigMgr;
        mBaseInfo.mediaManager = mMediaManager;
        mBaseInfo.hAMCMEX = mhAMCMEX;
        mBaseInfo.soundPlayer = mSoundPlayer;
        mBaseInfo.toastMgr = mToastMgr;
        mBaseInfo.imageSaver = mImageSaver;
        mBaseInfo.handler = mHandler;

        mBaseInfo.captureController = mCaptureController;
        mBaseInfo.focusController = mFocusController;
        mBaseInfo.faceController = mFaceController;

        mLogTime.start_I_TimeAnalysis();
        // The edit flag and crop size from parseParamsFromPE reach the mode before init(mBaseInfo)
        // hands it the services.
        mModeBase.parseParamsFromPE(mbIsEdited, miCropWidth, miCropHeight);
        mModeBase.init(mBaseInfo);
        LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "init mode cost: " + mLogTime.get_I_TimeSpace());

        LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "[CameraHawk launch performance] " + TAG + "init mode total cost: "
            + mLogTime.get_II_TimeSpace());
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " init ---->");
    }

    /**
     * Builds an overlay toast for one of three states, positions it near the capture area using
     * the visible frame height, and schedules its removal after TIME_HIDE_TOAST_DELAY; any earlier
     * toast view is removed first, so at most one exists.
     */
    public void initToastView(int toastState) {
        // Stored so that the system-UI listener can rebuild the same toast when the visible frame
        // changes.
        mBackUpToastState = toastState;
        if (mToastView != null) {
            removeView(mToastView);
            mToastView = null;
            if (mToastTextView != null) {
                mToastTextView = null;
            }
        }
        
        String toastText = null;
        mToastView = new RelativeLayout(mContext);
        param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

        mToastView.setBackgroundResource(getResources().getIdentifier("toast_bg", "drawable",
            mContext.getPackageName()));

        final int previewWidth = ScaleUtils.SCREEN_WIDTH;
        final int TotalHeight = mDispRect.height();
        switch (toastState) {
            case UIGlobalDef.CAMAPP_TOAST_STATE_LONG_CLICK_RECORDER:
                param.addRule(RelativeLayout.CENTER_HORIZONTAL);
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Example with TotalHeight 1920, previewWidth 1080, top bar 104, capture button
                // 160 and gap 10: 960-540-104 = 316, plus 80 plus 10 gives a bottom margin of 406.
                param.bottomMargin = (TotalHeight / 2 - previewWidth / 2 - ScaleUtils.scale(104))
                    + ScaleUtils.scale(UIGlobalDef.RIGHT_BAR_CAPTURE_BUTTON_SIZE.width) / 2
                    + ScaleUtils.scale(10);
                addView(mToastView, param);
                toastText = getResources().getString(
                    getResources().getIdentifier("toast_long_click_recorder", "string",
                        mContext.getPackageName()));
                break;
            case UIGlobalDef.CAMAPP_TOAST_STATE_RECORDER_LEAST_THREE_SECOND:
                param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // First guess at the left margin; the layout listener below replaces it once the
                // toast's width is known.
                param.leftMargin = (previewWidth / 5) - ScaleUtils.scale(80);
                param.bottomMargin = (TotalHeight - previewWidth - ScaleUtils.scale(104) * 2)
                    + ScaleUtils.scale(10);
                addView(mToastView, param);
                toastText = getResources().getString(
                    getResources().getIdentifier("toast_recorder_at_least_three_second", "string",
                        mContext.getPackageName()));
                break;
            case UIGlobalDef.CAMAPP_TOAST_STATE_SELECT_VIDEO_DELETE:
                param.addRule(RelativeLayout.CENTER_HORIZONTAL);
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                param.bottomMargin = (TotalHeight - previewWidth - ScaleUtils.scale(104) * 2)
                    + ScaleUtils.scale(10);
                addView(mToastView, param);
                toastText = getResources().getString(
                    getResources().getIdentifier("toast_select_delete_video", "string",
                        mContext.getPackageName()));
                break;
            default:
                break;
        }

        mToastTextView = new TextView(mContext);
        param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        mToastTextView.setLayoutParams(param);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mToastTextView.setText(toastText);
        mToastTextView.setTextSize(12);
        mToastTextView.setTextColor(Color.BLACK);
        mToastTextView.setSingleLine(true);

        // The long-click toast gets wider side padding than the other two.
        if (toastState == UIGlobalDef.CAMAPP_TOAST_STATE_LONG_CLICK_RECORDER) {
            mToastTextView.setPadding(ScaleUtils.scale(32), ScaleUtils.scale(20), ScaleUtils.scale(32),
                ScaleUtils.scale(20));
        } else {
            mToastTextView.setPadding(ScaleUtils.scale(10), ScaleUtils.scale(20), ScaleUtils.scale(10),
                ScaleUtils.scale(20));
        }

        mToastTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        mToastView.addView(mToastTextView, param);

        if (toastState == UIGlobalDef.CAMAPP_TOAST_STATE_RECORDER_LEAST_THREE_SECOND) {
            if (mToastView != null) {
                param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

                param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                // Center the toast once its measured width is known
                mToastView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // Removed at once so the listener runs only for the first layout pass.
                        mToastView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mThrSecToastOffset = mToastView.getMeasuredWidth();
                        // Centres the toast on x = previewWidth/5, e.g. with previewWidth 1080 and
                        // a measured width of 300 the left margin is 216-150 = 66.
                        param.leftMargin = (previewWidth / 5) - mThrSecToastOffset / 2;
                        param.bottomMargin = (TotalHeight - previewWidth - ScaleUtils.scale(104)
                            * 2) + ScaleUtils.scale(10);
                        mToastView.setLayoutParams(param);
                        // For this state the hide timer starts only after positioning, so the 1500
                        // ms count from the first layout.
                        mHandler.sendEmptyMessageDelayed(UIGlobalDef.CAMAPP_NOTIFY_HIDE_TOAST, TIME_HIDE_TOAST_DELAY);
                    }
                });
            }
        } else {
            // The other toasts are removed 1500 ms after being shown.
            mHandler.sendEmptyMessageDelayed(UIGlobalDef.CAMAPP_NOTIFY_HIDE_TOAST, TIME_HIDE_TOAST_DELAY);
        }
    }

    /**
     * Blocks the caller until the camera power-on thread ends, but only before initialization; an
     * interrupt is printed and the method returns without waiting further.
     */
    public void joinDevicePowerOnThread() {

        if ((mDevicePowerOnThread != null) && !mbInitialized) {
            try {
                mDevicePowerOnThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "[CameraHawk launch performance] from CameraManger::onCreate"
                + " joinDevicePowerOnThread: " + mLogTime.getTotalTimeSpace());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (mModeBase != null) {
            mModeBase.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int onConfigChanged(int id, Object obj) {

        int iRet = 0;
        switch (id) {
            case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_SWITCH_MODE:
                onNotify(ConfigGlobalDefine.CAMAPP_NOTIFY_MODE_SWITH_STATE, true);
                switchMode(SWITCHMODE_FLAG_CHANGE_STILLMODE, (Integer) obj);
                onNotify(ConfigGlobalDefine.CAMAPP_NOTIFY_MODE_SWITH_STATE, false);
                break;

            default:
                if (mModeBase != null) {
                    iRet = mModeBase.onConfigChanged(id, obj);
                }
                break;
        }

        return iRet;
    }

    /**
     * Refreshes preview size and display orientation, lets the three bars react, then reapplies
     * their layout for the current orientation and tells the mode last.
     */
    public void onConfigurationChanged() {

        MParameters cameraAdapter = mCamEngine.getMParameters();

        setPreviewSurfaceSize(cameraAdapter);

        setCameraDisplayOrientation((Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CAMERAID).value);

        // -1 is LayoutParams.MATCH_PARENT in both directions.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);

        if (mPreviewLeftBar != null) {
            mPreviewLeftBar.onConfigurationChanged();
        }

        if (mPreviewRightBar != null) {
            mPreviewRightBar.onConfigurationChanged();

        }

        if (mPreviewControlBar != null) {
            mPreviewControlBar.onConfigurationChanged();
        }

        // Portrait: left bar across the top at scale(104) high, right bar across the bottom at
        // scale(352) high; otherwise the same sizes become widths on the left and right edges.
        if (ArcGlobalDef.ENABLE_PORTRAIT_MODE) {

            if (mPreviewLeftBar != null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    ScaleUtils.scale(104));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mPreviewLeftBar.setLayoutParams(layoutParams);
            }

            if (mPreviewRightBar != null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    ScaleUtils.scale(352));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mPreviewRightBar.setLayoutParams(layoutParams);
            }

            if (mModeBase != null) {
                mModeBase.onConfigurationChanged();
            }

        } else {
            if (mPreviewLeftBar != null) {
                layoutParams = new RelativeLayout.LayoutParams(ScaleUtils.scale(104), -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mPreviewLeftBar.setLayoutParams(layoutParams);
            }

            if (mPreviewRightBar != null) {
                layoutParams = new RelativeLayout.LayoutParams(ScaleUtils.scale(352),
                    -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mPreviewRightBar.setLayoutParams(layoutParams);
            }

            if (mModeBase != null) {
                mModeBase.onConfigurationChanged();
            }
        }

    }

    /**
     * Stores the engine and ConfigMgr, starts the camera power-on thread, then builds the view
     * tree while the camera opens; the init message posted by that thread is handled after this
     * method returns, as it goes through mHandler.
     */
    public void onCreate(CameraEngine cameraEng, ConfigMgr cfgMgr, int hAMCMEX, int resume) {

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onCreate <----");
        mLogTime = new LogTimeEx();
        mLogTime.start_All_TimeAnalysis();

        mCamEngine = cameraEng;
        mConfigMgr = cfgMgr;

        mhAMCMEX = hAMCMEX;
        // Registers this view for ConfigMgr changes, which arrive in onConfigChanged.
        mConfigMgr.setListener(this);

        // Started only after mLogTime, mCamEngine, mConfigMgr and mhAMCMEX are set, because the
        // thread reads all four.
        mDevicePowerOnThread = new DevicePowerOnThread(this);
        mDevicePowerOnThread.start();
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "Start thread to PowerOn Camera Device, property = "
            + mDevicePowerOnThread.getPriority());

        // Full-screen black background behind the preview
        View blackView = new View(mContext);
        blackView.setBackgroundColor(Color.BLACK);
        param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        // Index 0 keeps the black background below every other child.
        addView(blackView, 0, param);
        mPreviewLayout = new PreviewLayout(mContext, this);
        // The preview area is the screen width by a 4:3 height, e.g. 1080 wide gives 1440 high.
        param = new RelativeLayout.LayoutParams(UIGlobalDef.APP_SCREEN_SIZE.width,
            UIGlobalDef.APP_SCREEN_SIZE.width * 4 / 3);
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mPreviewLayout.setLayoutParams(param);
        mPreviewLayout.setId(UIGlobalDef.CAMAPP_PREVIEW_SURFACE_ID);
        addView(mPreviewLayout, PREVIEW_SURFACE_LEVEL);

        // The global surface size mirrors the preview layout so that other code using
        // APP_SURFACE_SIZE sees the same 4:3 box.
        UIGlobalDef.APP_SURFACE_SIZE.width = UIGlobalDef.APP_SCREEN_SIZE.width;
        UIGlobalDef.APP_SURFACE_SIZE.height = (UIGlobalDef.APP_SCREEN_SIZE.width * 4 / 3);

        LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "onCreate PreviewSurface create cost: " + mLogTime.get_I_TimeSpace());

        createUI();
        mLogTime.start_I_TimeAnalysis();
        LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "[CameraHawk launch performance] " + TAG + "onCreate total cost: "
            + mLogTime.getTotalTimeSpace());
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onCreate ---->");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;

        if (mModeBase != null) {
            bRet = mModeBase.onKeyDown(keyCode, event);
        }

        return bRet;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean bRet = false;

        if (mModeBase != null) {
            bRet = mModeBase.onKeyUp(keyCode, event);
        }
        
        if (mTimerText.getVisibility() == View.VISIBLE) {
            stopTimerAnimation();
            mTimerText.setVisibility(View.GONE);
            bRet = true;
        }

        return bRet;
    }

    @Override
    public int onNotify(int msg_what, Object obj) {
        switch (msg_what) {
            // Only logs, and only when the toast manager exists.
            case 19:
                if (mToastMgr != null) {
                    LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " cancel quick msg");
                } else {
                    break;
                }
                return 0;
            // When JUtils reports the external card as not unmounted, a long "not ready" message
            // is shown and the mode is told; otherwise only a log line is written.
            case 20:
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " detect KEY_STORAGE_UNMOUNTED");
                {
                    if (!JUtils.isExternSdcardUnmounted(true)) {
                        if (mToastMgr != null) {
                            int id = mContext.getResources().getIdentifier("arccam_ids_common_sdcard_not_ready",
                                "string", mContext.getPackageName());
                            mToastMgr.showQuickMessage(id, Toast.LENGTH_LONG, true);
                        }

                    } else {
                        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " INNER SDCARD ***");
                        break;
                    }

                    if (mModeBase != null) {
                        mModeBase.onNotify(msg_what, obj);
                    } else {
                        break;
                    }
                }
                return 0;
            // Prepares media scanning before the mode is told.
            case 21:
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "****** Notify Storage *******");
                if (mMediaManager != null) {
                    mMediaManager.prepareMediaScanning();
                }
                if (mModeBase != null) {
                    mModeBase.onNotify(msg_what, obj);
                } else {
                    break;
                }
                return 0;
            case 49:
                if (mModeBase != null) {
                    mModeBase.onNotify(msg_what, obj);
                } else {
                    break;
                }
                return 0;
            // Starts or stops receiver 3 according to the Boolean in obj.
            case 41:
                if ((Boolean) obj) {
                    mSystemReceiverMgr.startReceiver(3);
                } else {
                    mSystemReceiverMgr.stopReceiver(3);
                }

                return 0;
            case 57:
            	// Registers or unregisters receiver 4 according to the Boolean in obj.
            	if((Boolean)obj) {
            		mSystemReceiverMgr.registerReceiver(mContext, 4);
            		return 0;
            	}else {
            		mSystemReceiverMgr.unregisterReceiver(mContext, 4);
            		return 0;
            	}
            // Registers or unregisters receiver 6 according to the Boolean in obj.
            case 73:
                if ((Boolean) obj) {
                    mSystemReceiverMgr.registerReceiver(mContext, 6);
                } else {
                    mSystemReceiverMgr.unregisterReceiver(mContext, 6);
                }
                return 0;
            // The toast-state codes double as notification codes, so a notification with one of
            // them builds that toast.
            case UIGlobalDef.CAMAPP_TOAST_STATE_LONG_CLICK_RECORDER:
            case UIGlobalDef.CAMAPP_TOAST_STATE_RECORDER_LEAST_THREE_SECOND:
            case UIGlobalDef.CAMAPP_TOAST_STATE_SELECT_VIDEO_DELETE:
            {
                initToastView(msg_what);
                return 0;
            }
            case UIGlobalDef.CAMAPP_NOTIFY_LOCATION_GETDATA: {
                // Copies location data between obj and receiver 3's information; with no receiver
                // manager or a null obj nothing is copied.
                if ((mSystemReceiverMgr != null) && (obj != null)) {
                    MLocationInfo.copyLocationInfo((MLocationInfo) obj,
                        (MLocationInfo) mSystemReceiverMgr.getInformation(3));
                    break;
                } else {
                    break;
                }
            }
            case UIGlobalDef.CAMAPP_NOTIFY_SET_PREVIEW_SURFACE_SIZE:
                setPreviewSurfaceSize((MParameters) obj);
                return 0;
            case UIGlobalDef.CAMAPP_NOTIFY_SWITCH_SENSOR: {
                // Removing any pending request first collapses repeated sensor switches into one.
                mHandler.removeMessages(UIGlobalDef.CAMAPP_MSG_SWITCH_SENSOR);
                mHandler.sendEmptyMessage(UIGlobalDef.CAMAPP_MSG_SWITCH_SENSOR);
                return 0;
            }
            case UIGlobalDef.CAMAPP_NOTIFY_SWITCH_CAMERA_VIDEO: {
                Message msg = Message.obtain();
                msg.what = UIGlobalDef.CAMAPP_MSG_SWITCH_CAMERA_VIDEO;
                msg.obj = obj;
                // Replaces any pending camera/video switch so only the latest source mode is acted
                // on.
                mHandler.removeMessages(UIGlobalDef.CAMAPP_MSG_SWITCH_CAMERA_VIDEO);
                mHandler.sendMessage(msg);
                return 0;
            }

            case UIGlobalDef.CAMAPP_NOTIFY_SHOW_SHORT_HELP_TOAST:
                // Enables the helper view before the mode is told to show the help toast.
                mHelperView.setEnableHelpView(true);
                if(mModeBase != null)
                {
                	mModeBase.onNotify(msg_what, obj);
                }else {
                    break;
                }
                return 0;
            case UIGlobalDef.CAMAPP_NOTIFY_SWITCH_SHOT_MODE: {
                final int camearID = (Integer) obj;
                // Posted rather than run directly, so the shot-mode switch happens after the
                // current notification returns.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mConfigMgr.switchShotMode(camearID, false);
                    }
                });
                return 0;
            }
            case UIGlobalDef.CAMAPP_NOTIFY_DISPLAY_PHOTO_IS_SAVING: {
                mSavingToast = Toast.makeText(mContext, mContext.getResources().getIdentifier("toast_image_is_saving",
                    "string", mContext.getPackageName()), 2000);
                mSavingToast.setGravity(Gravity.CENTER, 0, 0);
                mSavingToast.show();
                return 0;
            }
            case UIGlobalDef.CAMAPP_NOTIFY_HIDE_WAIT_PROGRESS: {
                if (mSavingToast != null) {
                    mSavingToast.cancel();
                }
                return 0;
            }
            // Resets the countdown to 3 and its position, then starts the first one-second step.
            case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_AUTORECORD_TIMER: {
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "Notify start timer");
                resetTimerParam();
                startTimerAnimation(obj);
                return 0;
            }
            case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_AUTORECORD_TIMERCANCEL:
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "Notify canel timer");
                stopTimerAnimation();
                return 0;
                
            default:
                // Unknown codes are answered by the mode, whose return value is passed back.
                if (mModeBase != null) {
                    return mModeBase.onNotify(msg_what, obj);
                }
                break;
        }

        return 0;
    }

    /**
     * Stops the countdown, clears the busy flag, waits for pending image saves, pauses the mode,
     * suspends the camera and unregisters every receiver that doOnResume registered, plus receiver
     * 6.
     */
    public void onPause() {

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onPause <----");
        // Set first so allowDispatch turns false and surfaceChanged ignores surface updates during
        // the pause.
        mbPaused = true;

        stopTimerAnimation();
        mTimerText.setVisibility(View.GONE);
        
        // Cleared here so a switch interrupted by the pause does not leave touch input blocked
        // after resume.
        mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, false);

        if (mImageSaver != null) {
            // Waits for pending image saves before the mode pauses and the camera is suspended.
            mImageSaver.waitDone();
        }

        if ((mModeBase != null) && (mBaseInfo != null)) {
            mModeBase.onPause();
        }

        // The engine is suspended unless the right bar reports it is already suspended; in that
        // case only the right bar's suspend flag is cleared.
        if (mPreviewRightBar != null && !mPreviewRightBar.isSuspended()) {
            mCamEngine.suspend();
        } else {
            mPreviewRightBar.setSuspend(false);
        }

        if (mToastMgr != null) {
            mToastMgr.cancelQuickMessage();
        }

        if (mSystemReceiverMgr != null) {
            mSystemReceiverMgr.unregisterReceiver(mContext, 1);

            // Receiver 3 is stopped only if it was started for the GPS setting, then unregistered
            // in all cases.
            if (1 == (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_GPS_LOCATION).value) {
                mSystemReceiverMgr.stopReceiver(3);
            }
            mSystemReceiverMgr.unregisterReceiver(mContext, 3);
            mSystemReceiverMgr.unregisterReceiver(mContext, 2);
            mSystemReceiverMgr.unregisterReceiver(mContext, 4);
            mSystemReceiverMgr.unregisterReceiver(mContext, 6);
        }

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onPause ---->");
    }

    public void onPreviewSurfaceChanged() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onPreviewSurfaceChanged <--- ");

        if (mModeBase != null) {
            mModeBase.onPreviewSurfaceChanged();
        }

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onPreviewSurfaceChanged ---> ");
    }

    /**
     * Does work only after a real pause; the first start goes through CAMPP_MSG_APP_INIT instead.
     * It re-enables input, resumes the engine, reruns doOnResume and snaps the right bar to the
     * nearest half.
     */
    public void onResume() {

        if (mbPaused) {
            mbPaused = false;
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TOUCH, true);
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_KEY, true);
            int resume = 0;
            if (mCamEngine != null) {                         
                // A non-zero resume result shows a non-cancelable error dialog whose button
                // finishes the activity.
                resume = mCamEngine.resume(true);
            }
            if (resume != 0) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        int id1 = mContext.getResources().getIdentifier("arccam_ids_common_camera_error_title", "string",
                            mContext.getPackageName());
                        int id2 = mContext.getResources().getIdentifier("arccam_ids_common_cannot_connect_camera",
                            "string", mContext.getPackageName());

                        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .setTitle(id1)
                            .setMessage(id2)
                            .setPositiveButton(
                                mContext.getResources().getIdentifier("arccam_ids_common_ok", "string",
                                    mContext.getPackageName()), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        ((Activity) mContext).finish();
                                    	if (BuildManager.isSonyLT30pDevice()) {
                                            ((Activity) mContext).overridePendingTransition(0, R.anim.arccam_push_right_out);

                                    	}else{
											((Activity) mContext).overridePendingTransition(0, R.anim.arccam_slide_out_up);
										}

                                    }
                                }).show();
                        alertDialog.setCancelable(false);
                    }
                });
            }

            // Before initialization there is nothing to resume; the init message will run
            // doOnResume itself.
            if (mbInitialized) {
                doOnResume();

            }

            mPreviewLeftBar.onEndSwitching();
            // Snaps to the nearer half: scrollX below half the screen width goes to the camera
            // side, anything else to the video side.
            if (mPreviewRightBar.getScrollX() < ScaleUtils.SCREEN_WIDTH / 2) {
                switchToCamera();
            } else if (mPreviewRightBar.getScrollX() >= ScaleUtils.SCREEN_WIDTH / 2) {
                switchToVideo();
            }
        }

        // Runs on every call, paused or not.
        if (mPreviewRightBar != null)
            mPreviewRightBar.setCoverBmp(false);
    }

    /**
     * Raw x of the last touch point; it is updated on every move, so each move uses the step since
     * the previous event.
     */
    private int mDownX;

    /**
     * Scrolls the right bar to pos and fades the video bar and toast by progress; both fade from 1
     * at pos = SCREEN_WIDTH to 0 at half width, e.g. pos = 3/4 width gives 1 - 0.25*2 = 0.5.
     */
    private void onSwitching(int pos) {
        mPreviewRightBar.scrollTo(pos, mPreviewRightBar.getScrollY());

        if (pos >= 0 && pos <= ScaleUtils.SCREEN_WIDTH) {
            // The progress bar stays fully transparent while the right bar reports camera mode.
            mVideoProgBar.setAlpha(mPreviewRightBar.getCameraMode() ? 0
                : 1f - (ScaleUtils.SCREEN_WIDTH - pos) * 2f / ScaleUtils.SCREEN_WIDTH);
            mPreviewControlBar.onSwitching((float) pos / ScaleUtils.SCREEN_WIDTH);
            mGridLine.onSwitching((float) pos / ScaleUtils.SCREEN_WIDTH, mPreviewRightBar.getCameraMode());
            if (mToastView != null) {
                mToastView.setAlpha(1f - (ScaleUtils.SCREEN_WIDTH - pos) * 2f / ScaleUtils.SCREEN_WIDTH);
                // Below half width the toast is removed together with its pending hide message, so
                // the handler does not remove it a second time.
                if (pos < ScaleUtils.SCREEN_WIDTH / 2) {
                    mHandler.removeMessages(UIGlobalDef.CAMAPP_NOTIFY_HIDE_TOAST);
                    removeView(mToastView);
                    mToastView = null;
                }
            }
        }
        // The switching flags are set on every move and cleared in onTouch on ACTION_UP or
        // ACTION_CANCEL.
        mPreviewControlBar.setMbIsSwitching(true);
        mPreviewLeftBar.onSwitching();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Drags are ignored while the bar is already animating or switching, or while a mode
        // switch holds the busy flag.
        if (mPreviewRightBar.isScrolling() || mPreviewRightBar.isSwitching() || (Boolean) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_APP_BUSY).value)
            return true;
        int pos;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPreviewRightBar.getScrollX() < ScaleUtils.SCREEN_WIDTH / 2) {
                    switchToCamera();
                } else if (mPreviewRightBar.getScrollX() >= ScaleUtils.SCREEN_WIDTH / 2) {
                    switchToVideo();
                }
                mPreviewControlBar.setMbIsSwitching(false);
                mPreviewLeftBar.onEndSwitching();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger right lowers scrollX. Inside (0, SCREEN_WIDTH) the bar follows
                // fully; at or past an edge only a third applies, e.g. a 30 px step at scrollX 0
                // moves to -10.
                int dx = (int) event.getRawX() - mDownX;
                pos = mPreviewRightBar.getScrollX();
                onSwitching(mPreviewRightBar.getScrollX() > 0
                    && mPreviewRightBar.getScrollX() < ScaleUtils.SCREEN_WIDTH ? pos - dx : pos - dx / 3);
                mDownX = (int) event.getRawX();
                break;
        }
        return true;
    }

    private void switchToVideo() {
        // When getCameraMode() is false the bar animates to the video half; otherwise the mode is
        // asked to switch to video mode.
        if (!mPreviewRightBar.getCameraMode()) {
            if (mPreviewRightBar.getScrollX() <= ScaleUtils.SCREEN_WIDTH) {
                // Duration scales with the distance left: 150 ms for a full width, e.g. scrollX at
                // half width gives 75 ms.
                int duration2 = (int) ((double) ((ScaleUtils.SCREEN_WIDTH - mPreviewRightBar.getScrollX()) * 150)
                    / ScaleUtils.SCREEN_WIDTH);
                mGridLine.onEyesOpen(duration2);
                mPreviewControlBar.onBackToVideo(duration2);
                mVideoProgBar.onBackToVideo(duration2);
                if (mToastView != null) {
                    ObjectAnimator toastAnim = ObjectAnimator.ofFloat(mToastView, "alpha", mToastView.getAlpha(), 1f);
                    toastAnim.setDuration(duration2);
                    toastAnim.start();
                }
            }
            mPreviewRightBar.smoothScrollTo(ScaleUtils.SCREEN_WIDTH, mPreviewRightBar.getScrollY());
        } else {
            mModeBase.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SWITCH_TO_VIDEO_MODE, null);
        }
    }

    private void switchToCamera() {
        // Mirror of switchToVideo: when getCameraMode() is true the bar animates to 0, otherwise
        // the mode is asked to switch to camera mode.
        if (mPreviewRightBar.getCameraMode()) {
            if (mPreviewRightBar.getScrollX() >= 0) {
                // Duration scales with the current scroll, e.g. scrollX at a third of the width
                // gives 50 ms.
                int duration1 = (int) ((double) (mPreviewRightBar.getScrollX() * 150)
                    / ScaleUtils.SCREEN_WIDTH);
                mGridLine.onEyesOpen(duration1);
                mGridLine.onSwitchToCamera();
                mPreviewControlBar.onBackToCamera(duration1);
            }
            mPreviewRightBar.smoothScrollTo(0, mPreviewRightBar.getScrollY());
        } else {
            mModeBase.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SWITCH_TO_CAMERA_MODE, null);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mModeBase != null) {
            mModeBase.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Stores the edit flag, crop size and nickname; createUI passes the flag and nickname to the
     * right bar, and init and switchMode pass the crop values to each new mode.
     */
    public void parseParamsFromPE(boolean mbIsEdited, int miCropWidth, int miCropHeight, String strNickName) {
            this.mbIsEdited = mbIsEdited;
            this.miCropWidth = miCropWidth;
            this.miCropHeight = miCropHeight;
            this.strNickName = strNickName;
    }

    public void popIsSaveVideosDialog() {

        // Needs an active mode; the dialog itself comes from the mode.
        mModeBase.createBackBtnAlertDialog();
    }

    /**
     * Shows the "3" image again and re-centres it below the top bar, so each countdown starts from
     * the first state.
     */
    public void resetTimerParam() {
        mTimerText.setVisibility(View.VISIBLE);
        mTimerText.setBackgroundResource(getResources().getIdentifier("camera_timer3", "drawable",
            mContext.getPackageName()));
        mTimerState = 3;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ScaleUtils.scale(UIGlobalDef.RELEATED_SETTING_TIMER_SIZE.width),
            ScaleUtils.scale(UIGlobalDef.RELEATED_SETTING_TIMER_SIZE.height));
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param.topMargin = ScaleUtils.scale(104) + (UIGlobalDef.APP_SURFACE_SIZE.width / 2)
            - ScaleUtils.scale(UIGlobalDef.RELEATED_SETTING_TIMER_SIZE.height / 2);
        mTimerText.setLayoutParams(param);
    }

    /**
     * Computes the preview rotation from the sensor orientation and display rotation and sets it
     * on the engine; the msm8x25 model always uses the back-facing formula.
     */
    public void setCameraDisplayOrientation(int cameraId) {

        MCameraInfo info = mCamEngine.getCameraInfo(cameraId);
        int degrees = JUtils.getDisplayRotation((Activity) mContext);

        int result = 0;
        if (Build.MODEL.equals("msm8x25")) {
            result = (info.mOrientation - degrees + 360) % 360;
        } else if (info.mFacing == 1) { 

            // Front-facing example: sensor 270 and display 90 give (270+90)%360 = 0, mirrored to
            // (360-0)%360 = 0; back-facing sensor 90 with display 0 gives 90.
            result = (info.mOrientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror  
        } else { // back-facing  
            result = (info.mOrientation - degrees + 360) % 360;
        }

        mCamEngine.setDisplayOrientation(result);
    }

    public void setLauchTime(LogTimeEx timelauch) {
        mTimeofLauch = timelauch;

    }

    /**
     * Does nothing without a surface holder, that is, before surfaceChanged accepted one or after
     * surfaceDestroyed cleared it.
     */
    public void setPreviewDisplay() {

        if (mSurfaceHolder != null) {
            mCamEngine.setPreviewDisplay(mSurfaceHolder);
        }
    }

    /**
     * Stores the engine's preview size in ConfigMgr, copies it to "video-size" in video mode and
     * announces the change; the PREVIEW_CHANGED code reaches the mode through onNotify's default
     * case.
     */
    private void setPreviewSurfaceSize(MParameters mParameters) {

        MSize sizePreview = mParameters.getPreviewSize();
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "set preview-size: " + sizePreview.width + "x"
            + sizePreview.height);
        mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_PREVIEW_SIZE, sizePreview);

        if (mConfigMgr.isVideoMode()) {

            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "setPreviewSurfaceSize set video-size " + sizePreview.width + "x"
                + sizePreview.height);
            // Written as width x height, e.g. "1280x720".
            mParameters.set("video-size", sizePreview.width + "x" + sizePreview.height);
        }
        onNotify(UIGlobalDef.CAMAPP_NOTIFY_PREVIEW_CHANGED, null);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "setPreviewSurfaceSize ---->");
    }

    /**
     * Copies the engine's supported sizes, profiles and options into ConfigMgr and fills in
     * defaults for settings still at UNKNOWN_VALUE; setAppModifyDefaultValues gets the value in
     * one of four positions chosen by isMain(), with Integer.MAX_VALUE in the others.
     */
    private void setSupportedParams() {

        if ((mCamEngine == null) || (mConfigMgr == null)) {
            return;
        }

        MParameters params = mCamEngine.getMParameters();

        //Preview size & Picture size
        {

            // Resolution lists are computed only when ConfigMgr has none yet, so later calls keep
            // the stored lists.
            if (null == mConfigMgr.getSupportedResolutions(ConfigMgr.KEY_CONFIG_PREVIEW_SIZE)) {
                MSize[] psizes = params.getSupportedPreviewSizes();
                if (null != psizes) {
                    psizes = filterResolutions(ConfigMgr.KEY_CONFIG_PREVIEW_SIZE, psizes);
                    mConfigMgr.setSupportedResolutions(ConfigMgr.KEY_CONFIG_PREVIEW_SIZE, psizes);
                }
            }

            if (null == mConfigMgr.getSupportedResolutions(ConfigMgr.KEY_CONFIG_IMAGE_SIZE)) {
                MSize[] isizes = params.getSupportedPictureSizes();
                isizes = filterResolutions(ConfigMgr.KEY_CONFIG_IMAGE_SIZE, isizes);

                mConfigMgr.setSupportedResolutions(ConfigMgr.KEY_CONFIG_IMAGE_SIZE, isizes);

            }

            // An unset image size defaults to the preferred size for the screen ratio, using the
            // largest supported size as the fallback.
            if (mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_IMAGE_SIZE).value.equals(ConfigMgr.UNKNOWN_VALUE)) {
                MSize defMSize = mConfigMgr.getMaxVaule(ConfigMgr.KEY_CONFIG_IMAGE_SIZE);

                MSize imageSizeId = mConfigMgr.getPreferredResolution(ConfigMgr.KEY_CONFIG_IMAGE_SIZE, new MSize(
                    ScaleUtils.SCREEN_WIDTH, ScaleUtils.SCREEN_HEIGHT), defMSize, 3);

                if (ArcGlobalDef.ENABLE_PORTRAIT_MODE) {
                    imageSizeId = mConfigMgr.getPreferredResolution(ConfigMgr.KEY_CONFIG_IMAGE_SIZE, new MSize(
                        ScaleUtils.SCREEN_HEIGHT, ScaleUtils.SCREEN_WIDTH), defMSize, 3);
                }
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "getSupportedParams imageSizeId = " + imageSizeId);

                if (imageSizeId != null) {
                    if (mConfigMgr.isMain()) {
                        mConfigMgr.setAppModifyDefaultValues(ConfigMgr.KEY_CONFIG_IMAGE_SIZE, imageSizeId,
                            Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
                    } else {
                        mConfigMgr.setAppModifyDefaultValues(ConfigMgr.KEY_CONFIG_IMAGE_SIZE, Integer.MAX_VALUE,
                            Integer.MAX_VALUE, imageSizeId, Integer.MAX_VALUE);
                    }
                }
            }

            // The first supported profile becomes the default only when the profile is unset and
            // the list is not null.
            int[] videoprofile = params.getSupportedQuickMotionVideoProfile();
            mConfigMgr.setSupportedValues(ConfigMgr.KEY_CONFIG_QUICK_MOTION_VIDEO_PROFILE, videoprofile);
            if (mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_QUICK_MOTION_VIDEO_PROFILE).value.equals(ConfigMgr.UNKNOWN_VALUE)
                && videoprofile != null) {
                if (mConfigMgr.isMain()) {
                    mConfigMgr.setAppModifyDefaultValues(ConfigMgr.KEY_CONFIG_QUICK_MOTION_VIDEO_PROFILE,
                        Integer.MAX_VALUE, videoprofile[0], Integer.MAX_VALUE,
                        Integer.MAX_VALUE);
                } else {
                    mConfigMgr.setAppModifyDefaultValues(ConfigMgr.KEY_CONFIG_QUICK_MOTION_VIDEO_PROFILE, Integer.MAX_VALUE,
                        Integer.MAX_VALUE, Integer.MAX_VALUE, videoprofile[0]);
                }
            }

            videoprofile = params.getSupportedVideoProfile();
            mConfigMgr.setSupportedValues(ConfigMgr.KEY_CONFIG_VIDEO_PROFILE, videoprofile);
            if (mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_VIDEO_PROFILE).value.equals(ConfigMgr.UNKNOWN_VALUE)
                && videoprofile != null) {
                if (mConfigMgr.isMain()) {
                    mConfigMgr.setAppModifyDefaultValues(ConfigMgr.KEY_CONFIG_VIDEO_PROFILE, Integer.MAX_VALUE,
                        videoprofile[0], Integer.MAX_VALUE, Integer.MAX_VALUE);
                } else {
                    mConfigMgr.setAppModifyDefaultValues(ConfigMgr.KEY_CONFIG_VIDEO_PROFILE, Integer.MAX_VALUE,
                        Integer.MAX_VALUE, Integer.MAX_VALUE, videoprofile[0]);
                }
            }

            mConfigMgr.setSupportedValues(ConfigMgr.KEY_CONFIG_ANTIBANDING, params.getSupportedAntiBandings());
            mConfigMgr.setSupportedValues(ConfigMgr.KEY_CONFIG_COLOREFFECT, params.getSupportedColorEffects());
            mConfigMgr.setSupportedValues(ConfigMgr.KEY_CONFIG_SCENE, params.getSupportedSceneModes());
            mConfigMgr.setSupportedValues(ConfigMgr.KEY_CONFIG_WHITEBALANCE, params.getSupportedWhiteBalances());
            mConfigMgr.setSupportedValues(ConfigMgr.KEY_CONFIG_FLASH, params.getSupportedFlashModes());

            mConfigMgr.setSupportedValues(ConfigMgr.KEY_CONFIG_FOCUS, params.getSupportedFocusModes());
            // Contrast and sharpness are offered only when the engine reports a non-zero maximum.
            mConfigMgr.enableConfig(ConfigMgr.KEY_CONFIG_CONTRAST, params.getMaxContrast() != 0);
            mConfigMgr.enableConfig(ConfigMgr.KEY_CONFIG_SHARPNESS, params.getMaxSharpness() != 0);
            mConfigMgr.enableConfig(ConfigMgr.KEY_CONFIG_ZOOM_LEVEL, params.isZoomSupported());

            if (mConfigMgr.isHardwareSupportContinueFocus()) {
                if (mConfigMgr.isMain()) {
                    mConfigMgr.setAppModifyDefaultValues(ConfigMgr.KEY_CONFIG_FOCUS, 32,
                        Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
                } else {
                    mConfigMgr.setAppModifyDefaultValues(ConfigMgr.KEY_CONFIG_FOCUS, Integer.MAX_VALUE,
                        Integer.MAX_VALUE, 32, Integer.MAX_VALUE);
                }
            }

            mConfigMgr.setSupportedValues(ConfigMgr.KEY_CONFIG_AUTO_EXPOSURE, params.getSupportedAutoExposures());
            mConfigMgr.setSupportedValues(ConfigMgr.KEY_CONFIG_ZONE_AF,params.getSupportedSelectableZoneAFs());
            mConfigMgr.setSupportedValues(ConfigMgr.KEY_CONFIG_ISO, params.getSupportedISOs());
            
            // An unset ISO defaults to the first supported value.
            if(((Integer)mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ISO).value).equals(ConfigMgr.UNKNOWN_VALUE)){
                int[] values = mConfigMgr.getSupportedValues(ConfigMgr.KEY_CONFIG_ISO);
                if( values != null ){
                    if (mConfigMgr.isMain()) {
                        mConfigMgr.setAppModifyDefaultValues(ConfigMgr.KEY_CONFIG_ISO, values[0],
                            Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
                    } else {
                        mConfigMgr.setAppModifyDefaultValues(ConfigMgr.KEY_CONFIG_ISO, Integer.MAX_VALUE,
                            Integer.MAX_VALUE, values[0], Integer.MAX_VALUE);
                    }
                }
            }
        }
    }

    /**
     * Advances to the next camera id, wrapping around, then closes the engine, opens the new
     * camera and reloads the supported parameters for it.
     */
    private void switchCameraSensorID() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "switchCameraSensorID <----");
        int curSensorID = (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CAMERAID).value;
        // With two cameras, id 1 becomes (1+1)%2 = 0.
        curSensorID = (curSensorID + 1) % mCamEngine.getNumOfCameras();
        mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_CAMERAID, curSensorID);
        mCamEngine.close();
        openCamera(curSensorID);
        setSupportedParams();

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "switchCameraSensorID ---->");
    }

    /**
     * Replaces the mode: destroyMode first, then flag-specific preparation, createMode, the stored
     * edit parameters, preview start, and finally clearing the busy flag set by the caller. The
     * handler messages and onConfigChanged call it on the handler's thread.
     */
    final void switchMode(int flag, int mode) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "switchMode flag: " + flag + " mode: " + mode + " <----");

        mLogTime.start_I_TimeAnalysis();
        mLogTime.start_II_TimeAnalysis();
        destroyMode();

        if (flag == SWITCHMODE_FLAG_CHANGE_SENSORID) {
            // The focus view is hidden and focusing cancelled before the old camera is closed.
            mFocusController.hideFocusView();
            mFocusController.cancelFocus(true);
            switchCameraSensorID();

            // A sensor switch keeps the stored mode and ignores the mode argument.
            mode = (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE).value;
        } else if (flag == SWITCHMODE_FLAG_CHANGE_CAMVIDEOMODE) {

            // Preview is stopped before ConfigMgr toggles camera/video mode and the parameters are
            // re-read.
            mCamEngine.stopPreview();
            mConfigMgr.switchCameraVideoMode();
            setSupportedParams();
            // A mode of 0 means keep the mode stored in ConfigMgr; any other value is stored.
            if (mode == 0) {
                mode = (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE).value;
            } else {
                mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE, mode);
            }
            bSwitchMode = true;
        } else if (flag == SWITCHMODE_FLAG_CHANGE_STILLMODE) {
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE, mode);
        }

        LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "switchMode prepare cost: " + mLogTime.get_I_TimeSpace());
        createMode(mode);

        mModeBase.parseParamsFromPE(mbIsEdited, miCropWidth, miCropHeight);

        // After a sensor switch the surface is attached explicitly, since createMode attaches it
        // only for video mode or when bSwitchMode is set.
        if (flag == SWITCHMODE_FLAG_CHANGE_SENSORID) {
            mCamEngine.setPreviewDisplay(mSurfaceHolder);
            mCamEngine.startPreview();
            mPreviewLeftBar.setFrontBackChangeState(false);
        } else {
            mCamEngine.startPreview();
            mGridLine.onEyesOpen(150);
        }

        // The right bar's switching flag is cleared after 150 ms, the same length as the grid's
        // onEyesOpen animation.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPreviewRightBar.setIsSwitching(false);
            }
        }, 150);

        mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, false);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "switchMode cost total: " + mLogTime.get_II_TimeSpace());

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "switchMode flag: " + flag + " mode: " + mode + " ---->");
    }

    final void updateMode(int flag, int mode) {

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "updateMode flag: " + flag + " mode: " + mode + " <----");

        mLogTime.start_I_TimeAnalysis();
        mLogTime.start_II_TimeAnalysis();
        destroyMode();

        if (flag == SWITCHMODE_FLAG_CHANGE_SENSORID) {
            mFocusController.hideFocusView();
            mFocusController.cancelFocus(true);
            switchCameraSensorID();

            mode = (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE).value;
        } else if (flag == SWITCHMODE_FLAG_CHANGE_CAMVIDEOMODE) {

            mCamEngine.stopPreview();
            // Removing and re-adding the preview layout puts it back at PREVIEW_SURFACE_LEVEL
            // beneath the new mode view.
            removeView(mPreviewLayout);
            addView(mPreviewLayout, PREVIEW_SURFACE_LEVEL);
            mConfigMgr.switchCameraVideoMode();
            setSupportedParams();
            if (mode == 0) {
                mode = (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE).value;
            } else {
                mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE, mode);
            }
        } else if (flag == SWITCHMODE_FLAG_CHANGE_STILLMODE) {
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE, mode);
        }

        LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG + "updateMode prepare cost: " + mLogTime.get_I_TimeSpace());

        createMode(mode);

        if (flag == SWITCHMODE_FLAG_CHANGE_SENSORID) {
            mCamEngine.setPreviewDisplay(mSurfaceHolder);
            mCamEngine.startPreview();
        } else {
            mCamEngine.startPreview();
        }

        mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, false);

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "updateMode cost total: " + mLogTime.get_II_TimeSpace());

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "updateMode flag: " + flag + " mode: " + mode + " ---->");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " surfaceChanged format " + format + " width " + width + " height " + height
            + " <----");

        // Portrait needs height above width: 1080x1440 is accepted, while 1440x1080 or a square is
        // ignored.
        if (ArcGlobalDef.ENABLE_PORTRAIT_MODE) {
            if (width >= height) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " surfaceChanged invalid w & h ---->");
                return;
            }
        } else {
            if (width <= height) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " surfaceChanged invalid w & h ---->");
                return;
            }
        }

        if (holder.getSurface() == null) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "holder.getSurface() == null");
            return;
        }
        // Stored even before initialization, so doOnResume can attach it when the init message
        // arrives.
        mSurfaceHolder = holder;

        if (mCamEngine != null) {
            if (true == mbInitialized) {

                if (mbPaused || ((Activity) mContext).isFinishing()) {
                    return;
                }

                setPreviewDisplay();
                onPreviewSurfaceChanged();
            }

            if (mTimeofLauch != null) {
                LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG
                    + "[CameraHawk launch performance] surfaceChanged Total time (except application onCreate Time): "
                    + mTimeofLauch.getTotalTimeSpace());
            }

            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " surfaceChanged ---->");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " surfaceCreated <---");
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " surfaceCreated --->");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " surfaceDestroyed <----");

        mSurfaceHolder = null;

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " surfaceDestroyed ---->");
    }

    /**
     * Finishes the image saver and mode first, then closes and destroys the engine; every released
     * reference is set to null.
     */
    public void unInit() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " unInit <----");
        if(mImageSaver != null){
            mImageSaver.finish();
            mImageSaver = null;
        }
        if(mModeBase != null){
            mModeBase.unInit();
            mModeBase = null;
        }
        
        if(mCamEngine != null){
            mCamEngine.close();
            mCamEngine.destroy();
            mCamEngine = null;
        }
        
        if(mPreviewLayout != null){
            mPreviewLayout = null;
        }
        
        if(mVideoProgBar != null){
            mVideoProgBar.destroy();
            mVideoProgBar = null;
        }
        
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " unInit ---->");
    }

    /**
     * Opens the given camera and applies its display orientation; on a non-zero result it shows an
     * error dialog, posted through mHandler because this runs on DevicePowerOnThread during
     * startup.
     */
    final int openCamera(int iSensorId) {

        int iRet = mCamEngine.open(iSensorId);

        if (iRet == 0) {

            setCameraDisplayOrientation(iSensorId);
        } else {

            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    int id1 = mContext.getResources().getIdentifier("arccam_ids_common_camera_error_title", "string",
                        mContext.getPackageName());
                    int id2 = mContext.getResources().getIdentifier("arccam_ids_common_cannot_connect_camera",
                        "string", mContext.getPackageName());

                    AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                        .setTitle(id1)
                        .setMessage(id2)
                        .setPositiveButton(
                            mContext.getResources().getIdentifier("arccam_ids_common_ok", "string",
                                mContext.getPackageName()), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    ((Activity) mContext).finish();
                                    if (BuildManager.isSonyLT30pDevice()) {
                                        ((Activity) mContext).overridePendingTransition(0, R.anim.arccam_push_right_out);
                                    } else {
                                        ((Activity) mContext).overridePendingTransition(0, R.anim.arccam_slide_out_up);
                                    }
                                }
                            }).show();
                    alertDialog.setCancelable(false);
                }
            });
        }

        return iRet;
    }

    /**
     * Plays one 1-second scale step of the countdown; each step's end moves the state 3, 2, 1 and
     * restarts, so a full countdown takes about 3 seconds and ends by sending capture-up to the
     * mode with obj.
     */
    public void startTimerAnimation(final Object obj) {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(1, // x轴初始的尺寸  from 
            2, // x轴变化结束后的尺寸 to 
            1, // y轴初始的尺寸 
            2, // y轴变化结束后的尺寸 
            Animation.RELATIVE_TO_SELF, 0.5f, // 参照自身宽度的50%的轴心位置点 
            Animation.RELATIVE_TO_SELF, 0.5f); //参照自身高度的50%的轴心位置点 
        sa.setDuration(1000);
        set.addAnimation(sa);
        mTimerText.setAnimation(set);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted to the handler so the state change and the next step happen outside the
                // animation callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTimerState == 3) {
                            mTimerText.setBackgroundResource(getResources().getIdentifier("camera_timer2", "drawable",
                                mContext.getPackageName()));
                            mTimerState = 2;
                            startTimerAnimation(obj);
                        } else if (mTimerState == 2) {
                            mTimerText.setBackgroundResource(getResources().getIdentifier("camera_timer1", "drawable",
                                mContext.getPackageName()));
                            mTimerState = 1;
                            startTimerAnimation(obj);
                        } else {
                            mTimerText.setVisibility(View.GONE);
                            mPreviewControlBar.setIsTimering(false);
                            mPreviewRightBar.setIsTimering(false);
                            // After the last digit the countdown UI is hidden and the toolbars
                            // leave timer mode before the capture command is sent.
                            mModeBase.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP, obj);
                        }
                    }
                });
            }
        });
    }

    /**
     * Clears the countdown and resets the timer and auto-record flags on the toolbars and mode;
     * the null checks let it run before the views exist.
     */
    public void stopTimerAnimation() {
       mTimerText.setAnimation(null);
       mTimerText.setVisibility(View.GONE);

       if (mPreviewControlBar != null) {
           mPreviewControlBar.setIsTimering(false);
       }

       if (mPreviewRightBar != null) {
           mPreviewRightBar.setIsTimering(false);
       }
       
       if (mModeBase != null) {
           mModeBase.forbidPreviewToolBar(false);
       }

       if (mPreviewLeftBar != null) {
           mPreviewLeftBar.setBAutoRecord(false);
       }

       if (mPreviewControlBar != null) {
           mPreviewControlBar.setBAutoRecord(false);
       }

       if (mPreviewRightBar != null) {
           mPreviewRightBar.setBAutoRecord(false);
       }

    }

    //****************************************** private inner class **********************************//

    private static class DevicePowerOnThread extends Thread {

        /**
         * Held as a reference to the manager; the thread reads mCamEngine, mhAMCMEX, mLogTime and
         * mConfigMgr through it, which onCreate sets before start().
         */
        final CameraManager cameraManager;

        DevicePowerOnThread(CameraManager manager) {
            super();
            cameraManager = manager;
        }

        @Override
        public void run() {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " DevicePowerOnThread run <----");
            if ((cameraManager.mCamEngine != null) && (0 != cameraManager.mhAMCMEX)) {
                boolean loaded = false;
                int iRet = 0;

                cameraManager.mLogTime.start_III_TimeAnalysis();

                if (cameraManager.mCamEngine.getNumOfCameras() > 0) {

                    // Prefer the back-facing camera
                    for (int i = 0; i < cameraManager.mCamEngine.getNumOfCameras(); i++) {
                        // The first camera whose mFacing is 0 is opened and its id stored in
                        // ConfigMgr.
                        if (cameraManager.mCamEngine.getCameraInfo(i).mFacing == 0) {
                            iRet = cameraManager.openCamera(i);
                            cameraManager.mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_CAMERAID, i);
                            loaded = true;

                            break;
                        }
                    }
                    // If no camera has mFacing 0, camera 0 is opened and its result decides
                    // whether the init message below is sent. With zero cameras it is sent, and
                    // no camera is opened.
                    if (!loaded) {

                        iRet = cameraManager.openCamera(0);
                        cameraManager.mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_CAMERAID, 0);
                    }
                }
                // Only a zero result triggers init on the handler's thread; a failure leaves the
                // error dialog from openCamera as the only outcome.
                if (0 == iRet) {
                    cameraManager.mHandler.sendEmptyMessage(UIGlobalDef.CAMPP_MSG_APP_INIT);
                }

                LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG
                    + "[CameraHawk launch performance]: Hareware Thread toal time cost: "
                    + cameraManager.mLogTime.get_III_TimeSpace());
            }

            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " DevicePowerOnThread run ---->");
        }

    }
}
