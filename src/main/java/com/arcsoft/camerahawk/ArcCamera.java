/*
 * Hosts the camera: onCreate loads the saved config, initialises ScaleUtils, creates the native
 * handle and CameraEngine, then builds CameraManager as the single content view and hands it the
 * engine, the config and the handle. Lifecycle, key, activity-result, focus and engine notify
 * callbacks are all forwarded to CameraManager. Key, touch and trackball dispatch share ConfigMgr
 * flags as a lock: a down on one source disables the other two until its up, and an app-busy flag
 * swallows the gesture. onDestroy saves the config and tears things down in reverse order.
 */
package com.arcsoft.camerahawk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.CameraEngineInterface.NotifyCallback;
import com.arcsoft.camera.engine.def.MUtils;
import com.arcsoft.camera.modemgr.CameraManager;
import com.arcsoft.camera.systemmgr.BuildManager;
import com.arcsoft.camera.systemmgr.LogTimeEx;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.UIGlobalDef;

public class ArcCamera extends Activity implements Handler.Callback,
        NotifyCallback {
    private final String TAG = "ArcCamera ";
    private final String DATA_PATH = "/data/data/com.example.cameraapp/";
    private CameraEngine mCamEngine = null;
    /**
     * Static reference to the live activity, set in onCreate and cleared in onDestroy.
     */
    public static ArcCamera instance = null;
    private CameraManager mCameraManager = null;
    private Handler mHandler = null; // helper handler
    private ConfigMgr mConfigMgr = null;
    private LogTimeEx mTimeofLauch = null; // used for launch time benchmark
    private RelativeLayout mMainLayout = null;
    /**
     * Shared by all three dispatch methods. It is set on each down and then decides the moves and
     * the up that follow, so a gesture whose down was swallowed is swallowed to its end.
     */
    private boolean mbDispathEvent = true;

	/**
	 * Native handle from MUtils.CreateAMCM. 0 means none, which onDestroy checks before destroying
	 * it.
	 */
	private int mhAMCMEX = 0;
	/**
	 * Never reassigned in this class, so CameraManager.onCreate always receives 0.
	 */
	private int mPickMode = 0 ;					
	/**
	 * Key code of the first down (repeat 0). An up with a different code is not dispatched.
	 */
	private int mDownKeyCode = 0;
	private long mExitTime = 0;
	private boolean isFromGallery = false;

	
    /**
     * Only the exit-time reset message is handled here. Returning false for any other message lets
     * the Handler fall back to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case UIGlobalDef.CAMAPP_MSG_RESET_EXIT_TIME:
            mExitTime = 0;
            break;

        default:
            return false;
        }
        return true;
    }

    /**
     * Called again on every configuration change so that widgets reading ScaleUtils, such as
     * GridLine's SCREEN_WIDTH-based eye heights, follow the new orientation.
     */
    private void initScreenSize() {
        ScaleUtils.scaleInit(this, 720, 1280, 320);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ArcCamera screen size= "
                + UIGlobalDef.APP_SCREEN_SIZE + " preview size= "
                + UIGlobalDef.APP_SURFACE_SIZE);
    }
	
	/**
	 * Overrides the global resource package name only when the launching intent carries a non-null
	 * "package_name_key" extra. Otherwise the previous value stays. It runs first in onCreate so
	 * that later lookups see it.
	 */
	private void setResourcePackageName() {
		Intent i = getIntent();
		Bundle bundle;
		if (i != null) {
			bundle = i.getExtras();
			if (bundle != null) {
				String packageName = bundle
						.getString("package_name_key");
				if (packageName != null) {
					ArcGlobalDef.RESOURCE_PACKAGE_NAME = packageName;
				}
			}
		}
	}

    // config ids: 16777217 app busy, 16777218 touch, 16777219 key, 16777220 trackball
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While CameraManager forbids dispatch, every key event is consumed without reaching the
        // view tree.
        if (!mCameraManager.allowDispatch()) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
                    "ArcCamera dispatchKeyEvent allowDispatch = "
                            + mCameraManager.allowDispatch());
            return true;
        }
        if ((Boolean) mConfigMgr.getConfig(
                ConfigMgr.KEY_CONFIG_ENABLE_KEY).value == false) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
                    "ArcCamera dispatchKeyEvent KEY_CONFIG_ENABLE_KEY = false");
            return true;
        }

        // A key down locks out touch and trackball. If the app is busy, the down is swallowed and
        // mbDispathEvent stays false, so the matching up re-enables the other sources but is also
        // swallowed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TOUCH,
                    false);
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TRACKBALL,
                    false);
            mbDispathEvent = true;

            Boolean b = (Boolean) mConfigMgr.getConfig(
                    ConfigMgr.KEY_CONFIG_APP_BUSY).value;
            if (b == true) {
                mbDispathEvent = false;
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
                        "ArcCamera dispatchKeyEvent KEY_CONFIG_APP_BUSY = true,  event.getAction()"
                                + event.getAction());
                return true;
            } else {
                // Auto-repeated downs keep the code of the first press.
                if (event.getRepeatCount() == 0) {
                    mDownKeyCode = event.getKeyCode();
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TOUCH,
                    true);
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TRACKBALL,
                    true);
            // For example, pressing A, then releasing B, swallows the up of B.
            if (event.getKeyCode() != mDownKeyCode) {
                mbDispathEvent = false;
            }
        }
        return (!mbDispathEvent ? true : super.dispatchKeyEvent(event));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!mCameraManager.allowDispatch()) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
                    "ArcCamera  dispatchTouchEvent allowDispatch="
                            + mCameraManager.allowDispatch());
            return true;
        }
        if ((Boolean) mConfigMgr.getConfig(
                ConfigMgr.KEY_CONFIG_ENABLE_TOUCH).value == false) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
                    "ArcCamera  dispatchTouchEvent KEY_CONFIG_ENABLE_TOUCH = false");
            return true;
        }

        // A touch down locks out keys and trackball. When busy it does not return early, but
        // mbDispathEvent is false, so the final return consumes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_KEY,
                    false);
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TRACKBALL,
                    false);
            mbDispathEvent = true;
            Boolean b = (Boolean) mConfigMgr.getConfig(
                    ConfigMgr.KEY_CONFIG_APP_BUSY).value;
            if (b == true) {
                mbDispathEvent = false;
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
                        "ArcCamera dispatchTouchEvent KEY_CONFIG_APP_BUSY = true, event.getAction()");
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Keys and trackball are unlocked on ACTION_UP only. A cancelled gesture leaves them
            // locked until the next up from another source.
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_KEY,
                    true);
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TRACKBALL,
                    true);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
                    "ArcCamera  dispatchTouchEvent ACTION_UP: KEY_CONFIG_ENABLE_KEY = true");
        }
        return (!mbDispathEvent ? true : super.dispatchTouchEvent(event));
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (!mCameraManager.allowDispatch()) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
                    "ArcCamera  dispatchTrackballEvent allowDispatch="
                            + mCameraManager.allowDispatch());
            return true;
        }
        if ((Boolean) mConfigMgr.getConfig(
                ConfigMgr.KEY_CONFIG_ENABLE_TRACKBALL).value == false) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
                    "ArcCamera dispatchTrackballEvent KEY_CONFIG_ENABLE_TRACKBALL = false");
            return true;
        }

        // Same lock scheme as keys and touch, with touch and keys disabled while the trackball is
        // down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TOUCH,
                    false);
            mConfigMgr.setConfig(
                    ConfigMgr.KEY_CONFIG_ENABLE_KEY, false);
            mbDispathEvent = true;

            Boolean b = (Boolean) mConfigMgr.getConfig(
                    ConfigMgr.KEY_CONFIG_APP_BUSY).value;
            if (b == true) {
                mbDispathEvent = false;
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
                        "ArcCamera dispatchTrackballEvent KEY_CONFIG_APP_BUSY = true,  event.getAction()"
                                + event.getAction());
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TOUCH,
                    true);
            mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_KEY,
                    true);
        }
        return (!mbDispathEvent ? true : super.dispatchTrackballEvent(event));
    }

    public CameraManager getCameraManager() {
        return mCameraManager;
    }
    public ConfigMgr getConfigMgr() {
        return mConfigMgr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ArcCamera onActivityResult<---");
        if (mCameraManager != null) {
            // Marks a returned video load so that onResume and the following onPause skip
            // CameraManager. A load without data does not set the flag.
            if (requestCode == ArcGlobalDef.REQUEST_CODE_LOADVIDEO && intent != null) {
                isFromGallery = true;
            }
            mCameraManager.onActivityResult(requestCode, resultCode, intent);
        }
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ArcCamera onActivityResult--->");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
		// Orientation is stored both in ArcGlobalDef and in config KEY_CONFIG_ORIENTATION (portrait or
		// landscape). Any other orientation leaves both unchanged. Screen size is recomputed
		// before CameraManager is told.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ArcGlobalDef.ENABLE_PORTRAIT_MODE = false;
			mConfigMgr
					.setConfig(ConfigMgr.KEY_CONFIG_ORIENTATION, ConfigMgr.ORIENTATION_LANDSCAPE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			ArcGlobalDef.ENABLE_PORTRAIT_MODE = true;
			mConfigMgr
					.setConfig(ConfigMgr.KEY_CONFIG_ORIENTATION, ConfigMgr.ORIENTATION_PORTRAIT);
		}
		initScreenSize();
        if (mCameraManager != null) {
            mCameraManager.onConfigurationChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setResourcePackageName();
        instance = this;
        
        // Handler callbacks come back to handleMessage on this activity.
        mHandler = new Handler(this);
        mTimeofLauch = new LogTimeEx(); // used for launch time benchmark
        mTimeofLauch.start_All_TimeAnalysis(); // used for launch time benchmark
		// The config is loaded before the engine and the manager are created, since
		// CameraManager.onCreate receives it.
		mConfigMgr = new ConfigMgr(this);
        mConfigMgr.loadSerializedConfig();

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ArcCamera ArcCamera onCreate <----");
    
        // initialize engine and create mCameraManager layout
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ArcCamera Model:" + android.os.Build.MODEL);

        // ScaleUtils must be initialised before any view is built, because widgets such as
        // GridLine read ScaleUtils.SCREEN_WIDTH and scale in their constructors.
        initScreenSize();
		mhAMCMEX = MUtils.CreateAMCM();
		mCamEngine = new CameraEngine();
		
		mCamEngine.initCameraInfo();
        // The engine is created on the native handle, and its notifications arrive in onNotify,
        // which forwards them to the manager.
        mCamEngine.create(mhAMCMEX);
        mCamEngine.setNotifyCallback(this, 0);
        mCameraManager = new CameraManager(this);
        RelativeLayout.LayoutParams lpg = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mMainLayout = new RelativeLayout(this);
        mMainLayout.addView(mCameraManager, lpg);
        setContentView(mMainLayout);

        // used for launch time benchmark.
        LogUtils.LogBenchmark(
                LogUtils.BENCHMARK,
                TAG
                        + "[CameraHawk launch performance] onCreate (part1) cost: "
                        + mTimeofLauch.get_I_TimeSpace());
        mTimeofLauch.start_I_TimeAnalysis(); // used for launch time benchmark

        Intent i = getIntent();
        // Missing extras fall back to false, 0 and null, and are passed on to the manager
        // unchanged.
        boolean isedited = (boolean)i.getBooleanExtra("Isedited", false);
        int ImageWidth = (int)i.getIntExtra("Width", 0);
        int ImageHeight = (int)i.getIntExtra("Height", 0);
        String nickName = (String)i.getStringExtra("nick_name_key");

        if (mCameraManager != null) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ArcCamera CameraManager onCreate");
            mCameraManager.setLauchTime(mTimeofLauch);
            mCameraManager.parseParamsFromPE(isedited,ImageWidth,ImageHeight,nickName);
            mCameraManager.onCreate(mCamEngine,mConfigMgr, mhAMCMEX, mPickMode);
        }

        // used for launch time benchmark
        LogUtils.LogBenchmark(
                LogUtils.BENCHMARK,
                TAG
                        + "[CameraHawk launch performance] onCreate (part2) cost:"
                        + mTimeofLauch.get_I_TimeSpace());
        mTimeofLauch.start_I_TimeAnalysis(); // used for launch time benchmark

        LogUtils.LogBenchmark(
                LogUtils.BENCHMARK,
                TAG
                        + "[CameraHawk launch performance] onCreate (part3) cost:"
                        + mTimeofLauch.get_I_TimeSpace());
        mTimeofLauch.start_I_TimeAnalysis(); // used for launch time benchmark
        LogUtils.LogBenchmark(
                LogUtils.BENCHMARK,
                TAG + "[CameraHawk launch performance] onCreate (all) cost: "
                        + mTimeofLauch.getTotalTimeSpace());
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "ArcCamera onCreate ----" + ">");
    }

    @Override
    public void onDestroy() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onDestroy <----");
        instance = null;
        // The config is written out first, then the manager is uninitialised, and only after that
        // is the native handle it was given destroyed and zeroed, so no second destroy can happen.
        if (mConfigMgr != null) {
            mConfigMgr.serialize();
        }
        if (mCameraManager != null) {
            mCameraManager.unInit();
            mCameraManager = null;
        }
        
		if (mhAMCMEX != 0) {
			MUtils.DestroyAMCM(mhAMCMEX);
			mhAMCMEX = 0;
		}
        super.onDestroy();
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onDestroy ----" + ">");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Auto-repeated downs are consumed, except for volume up, volume down and menu.
        if (event.getRepeatCount() != 0 && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_MENU)
            return true;
        // Menu is always consumed, so it never reaches CameraManager or the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onKeyDown keycode " + keyCode + "<----");
        if (!mCameraManager.allowKeyEvent()) {
            return true;
        }

        if (mCameraManager != null) {
            handled = mCameraManager.onKeyDown(keyCode, event);
        }
        // The default Activity handling runs only when the manager did not take the key.
        if (handled == false)
            handled = super.onKeyDown(keyCode, event);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onKeyDown keycode " + keyCode + "res "
                + handled + " ---->");

        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onKeyUp keycode " + keyCode + "<----");
        if (!mCameraManager.allowKeyEvent()) {
            return true;
        }

        if (mCameraManager != null) {
            handled = mCameraManager.onKeyUp(keyCode, event);
        }

        // Back reaches this branch only when the manager declined the key up.
        if (handled == false) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // If videos are pending, back opens the save dialog and handled stays false, so the
                // default back handling is skipped. Otherwise default handling runs with a
                // device-specific exit animation.
                if(mCameraManager.getVideoListCount() > 0) {
                    mCameraManager.popIsSaveVideosDialog();
                }else{
                handled = super.onKeyUp(keyCode, event);
		        if(BuildManager.isSonyLT30pDevice()){
                	overridePendingTransition(0, R.anim.arccam_push_right_out);
              	}else{
                overridePendingTransition(0, R.anim.arccam_slide_out_up);
              	}
              }
       		}
		}
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onKeyUp keycode " + keyCode + "res "
                + handled + " ---->");

        return handled;
    }

    @Override
    public void onNotify(int what, Object obj, int addition) {
        // The engine's addition argument is dropped, and only what and obj are forwarded.
        if (mCameraManager != null) {
            mCameraManager.onNotify(what, obj);
        }
    }

    @Override
    protected void onPause() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "sleekui: onPause <----");
        // Right after a video load result, the manager's pause is skipped once and the flag is
        // cleared, so the next pause reaches the manager again.
        if (!isFromGallery){
            mCameraManager.onPause();
        }else{
            isFromGallery = false;
        }
        // The keep-screen-on flag is held only while resumed. It is cleared here and added back in
        // onResume.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Drops any pending exit-time reset so that it is not delivered while paused.
        mHandler.removeMessages(UIGlobalDef.CAMAPP_MSG_RESET_EXIT_TIME);
        super.onPause();
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "sleekui: onPause ----" + ">");
    }

    @Override
    protected void onResume() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "sleekui: onResume <----");
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Skipped while the video-load flag is set, so the manager does not resume after the
        // gallery result.
        if(!isFromGallery){
            mCameraManager.onResume();
        }
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "sleekui: onResume ----" + ">");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onWindowFocusChanged " + hasFocus
                + " <----");
        // The focus change is forwarded only while the manager exists, that is, between onCreate
        // and onDestroy.
        if (mCameraManager != null) {
            mCameraManager.onWindowFocusChanged(hasFocus);
        }
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onWindowFocusChanged " + hasFocus
                + " ---->");
    }

}
