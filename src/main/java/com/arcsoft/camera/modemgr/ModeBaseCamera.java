/*
 * A still-photo camera mode built on AbsCameraMode. It turns setting changes into engine parameter
 * updates, runs a single capture, and hands gallery, crop and editor results back to the calling
 * activity. A capture starts in onStartCapture, which sets mCameraState to 8. The engine then
 * calls back onShutter, onPostView (which builds a preview bitmap) and onPictureTaken, which
 * passes the data to processPictureData and reports success to mCaptureController.
 * onPrepareCapture switches face detection off and onFinishCapture switches it back on under the
 * same mode test. mCameraState, mConfigMgr, mCamEngine and the controllers are shared with the
 * superclass.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.CameraProfile;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.arcsoft.camera.configmgr.ConfigGlobalDefine;
import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.configmgr.ConfigMgr.MConfigResult;
import com.arcsoft.camera.crop.CropActivity;
import com.arcsoft.camera.engine.CameraEngineInterface.MODE;
import com.arcsoft.camera.engine.CameraEngineInterface.PictureCallback;
import com.arcsoft.camera.engine.CameraEngineInterface.PostViewCallback;
import com.arcsoft.camera.engine.CameraEngineInterface.ShutterCallback;
import com.arcsoft.camera.engine.EngineGlobalDefine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.BitmapUtils;
import com.arcsoft.camera.systemmgr.BuildManager;
import com.arcsoft.camera.systemmgr.GestureEventDetector;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camerahawk.ArcGlobalDef;
import com.arcsoft.camerahawk.R;

import java.util.Collections;
import java.util.List;

public class ModeBaseCamera extends AbsCameraMode implements PictureCallback, PostViewCallback,
		ShutterCallback {

	// --------------------------------constants------------------------------------
	private static final String TAG = "ModeBaseCamera ";

	// ------------------------------ variables--------------------------------------
	protected ImageView mCaptureAnimationView = null;
	/**
	 * Holds the rotated or mirrored preview frame built in onPostView, replaced on every post-view
	 * callback.
	 */
	protected Bitmap mCaptureAnimationBitmap = null;
	/**
	 * Set by takePictureSucessfully and passed on to the capture controller as the
	 * delay-cancel-focus flag.
	 */
	protected boolean mbDelayCancelFocus = false;
	protected boolean mEnableLongPressFocusMode = false;

	protected Thread mProcessPictureThread = null;
	protected Thread mCropPictureThread = null;

	// ------------------------------methods-------------------------------------

	@Override
	public void onPictureTaken(byte[] data) {
		// Data is accepted only while the mode is capturing; any other state only logs and drops
		// the bytes, so a late callback after cancel or pause has no effect.
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onPictureTaken <----");
		// 8: capturing
		if (mCameraState == 8) {
			// processPictureData runs before success is reported, so a subclass can finish its
			// work on the bytes before the capture controller is told the capture ended.
			processPictureData(data);
			takePictureSucessfully(false);
			LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG
					+ "onPictureTaken takePictureSucessfully cost: "
					+ mLogTime.get_I_TimeSpace());

			mLogTime.start_I_TimeAnalysis();
			LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG
					+ "onPictureTaken stop preview cost: "
					+ mLogTime.get_I_TimeSpace());
		} else {
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG
					+ "onPictureTaken state is error  mCameraState = <----"
					+ mCameraState);
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onPictureTaken ---->");
	}

	@Override
	public void onShutter() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onShutter");
	}

	@Override
	public void onPostView(Object obj) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onPostView ....");

		// The raw post-view bytes are laid out at the configured preview size, so that size must
		// match the buffer the engine delivers.
		MSize previewSize = (MSize) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_PREVIEW_SIZE).value;

		mCaptureAnimationBitmap = BitmapUtils.rawByteArray2RGBABitmap(
				(byte[]) obj, previewSize.width, previewSize.height);

		// The non-main camera's frame is mirrored so the saved animation matches what the user
		// saw. In portrait builds it is also rotated 90 degrees, so a 640x480 frame becomes
		// 480x640.
		if (ArcGlobalDef.ENABLE_PORTRAIT_MODE) {
			if (mConfigMgr != null && !mConfigMgr.isMain()) {
				mCaptureAnimationBitmap = BitmapUtils.horizMirrorBitmap(
						mCaptureAnimationBitmap, m_lorientation);
			}
			mCaptureAnimationBitmap = BitmapUtils.rotateBitmap(
					mCaptureAnimationBitmap, 90);
		} else {
			if (mConfigMgr != null && !mConfigMgr.isMain()) {
				mCaptureAnimationBitmap = BitmapUtils
						.vertMirrorBitmap(mCaptureAnimationBitmap);
			}
		}
	}

	protected boolean getFaceDetectType() {
		MConfigResult enbaleFace = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_FACE_DETECTION);
		// True only when the face-detection setting is supported and its value is exactly 1; any
		// other value, or an unsupported key, yields false.
		return (enbaleFace.bSupported && (((Integer) (enbaleFace.value))
				.intValue() == 1)) ? true : false;
	}

	protected boolean getSmileDetectType() {
		// Smile detection is never offered by this base mode; subclasses may override.
		return false;
	}

	protected ShutterCallback getShutterCallback() {
		// Returning null when sound is off means the engine gets no shutter callback, so onShutter
		// is not invoked for that capture.
		if (false == isShutterSoundOn()) {
			return null;
		}
		return this;
	}

	@Override
	public void pauseMode() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onPause <----");
		super.pauseMode();
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "ModeCamera onPause mCameraState="
				+ mCameraState
				+ "---->");
	}

	@Override
	protected void resumeMode() {
		super.resumeMode();

		// Face boxes drawn before the pause are cleared so stale rectangles do not show on the
		// resumed preview.
		if (mFaceController != null) {
			mFaceController.clearFaceRects();
		}
	}

	@Override
	protected void setToolBarUI() {
		// Engine-derived UI state is refreshed before the superclass builds the toolbar, so the
		// toolbar starts from current parameters.
		updateUIByChangeEngineParams();
		super.setToolBarUI();
	}

	@Override
	protected void unsetToolBarUI() {
		super.unsetToolBarUI();
	}

	protected boolean isShutterSoundOn() {
		// Any non-zero setting value counts as on. Without a config manager the sound defaults to
		// on.
		if (mConfigMgr != null) {
			MConfigResult soundSetting = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_SHUTTER_SOUND);
			return (((Integer) soundSetting.value).intValue() != 0);
		}
		return true;
	}

	public ModeBaseCamera(Context context) {
		super(context);
	}

	public ModeBaseCamera(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModeBaseCamera(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int onConfigChanged(int key, Object value) {

		// Keys handled here return 0; any other key falls through to the superclass and its result
		// is returned.
		int iret = 0;
		switch (key) {
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_IMAGESIZE: // picture size
			MSize preSize = ((MSize) value);
			MParameters menginParameter = mCamEngine.getMParameters();
			// The preview size is chosen to fit the new picture size, with the app screen size as
			// the target. The UI is told before setParameters so the preview surface is resized to
			// the new parameters.
			menginParameter.setPictureSize((MSize) value);
			menginParameter.setPreviewSize(mConfigMgr
					.getPreferredResolution(ConfigMgr.KEY_CONFIG_PREVIEW_SIZE,
							(MSize) value, UIGlobalDef.APP_SCREEN_SIZE, 1));
			mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_SET_PREVIEW_SURFACE_SIZE,
					menginParameter);
			mCamEngine.setParameters(menginParameter);
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "^^^ Set image size, new W:" + preSize.width
					+ " H:" + preSize.height);
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_IMAGEQUALITY: // image quality
			MParameters mengineParam = mCamEngine.getMParameters();
			// The stored quality level is converted to a JPEG quality number through
			// getImageQuality before it reaches the engine.
			mengineParam.setJpegQuality(getImageQuality((Integer) value));
			mCamEngine.setParameters(mengineParam);
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "^^^ Set image Qual:" + value);
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_ISO: // ISO
			MParameters mengineParam1 = mCamEngine.getMParameters();
			mengineParam1.setISO(((Integer) value).intValue());
			mCamEngine.setParameters(mengineParam1);
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "^^^ Set image ISO:" + value);
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_AUTO_EXPOSURE: // auto exposure
			MParameters mengineParam2 = mCamEngine.getMParameters();
			mengineParam2.setAutoExposure(((Integer) value).intValue());
			mCamEngine.setParameters(mengineParam2);
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "^^^ Set Auto Exposure:" + value);
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_GEOTAG: // location tag
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "^^^ Set Location Tag:" + value);
			if (mIBase != null) {
				// A setting of 1 sends true with notification 41 to the base; every other value
				// sends false.
				if (1 == ((Integer) value).intValue())
					mIBase.onNotify(41,
							Boolean.valueOf(true));
				else
					mIBase.onNotify(41,
							Boolean.valueOf(false));
			}
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_GRIDVIEW: // grid line
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "^^^ Set Grid View Tag:" + value);
			// Zero hides the grid overlay; any other value draws it.
			if (((Integer) value).intValue() == 0)
				mGridLine.clearGridLine();
			else
				mGridLine.drawGridLine();
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_GASE:
			LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG
					+ "notify CAMAPP_NOTIFY_SETTING_GASE ...");
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_RELATED_HDR:
			LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG
					+ "notify CAMAPP_NOTIFY_SETTING_RELATED_HDR ...");
			// Turning HDR on first saves the current flash mode into mOldFlashMode, then forces
			// the flash setting to 1. In auto scene mode the saved value is the preferred flash
			// mode; otherwise it is read from the engine.
			if (1 == ((Integer) value).intValue()) {
				if (isAutoSceneMode()) {
					mOldFlashMode = getPreferredFlashMode();
				} else {
					mOldFlashMode = (mCamEngine.getMParameters())
							.getFlashMode();
				}
				mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_FLASH,
						Integer.valueOf(1));
			} else {
				// Turning HDR off restores mOldFlashMode. On the main camera, when no mode was
				// saved (still Integer.MIN_VALUE), the flash setting's default value is used
				// instead.
				if (mConfigMgr.isMain()
						&& (mOldFlashMode == Integer.MIN_VALUE)) {
					mOldFlashMode = ((Integer) mConfigMgr
							.getDefaultConfigValue(ConfigMgr.KEY_CONFIG_FLASH))
							.intValue();
					mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_FLASH,
							Integer.valueOf(mOldFlashMode));

				} else {
					mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_FLASH,
							Integer.valueOf(mOldFlashMode));
				}
			}
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_ANTI_SHAKING:
			LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG
					+ "notify CAMAPP_NOTIFY_SETTING_ANTI_SHAKING ...");
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_FACE_RECOGNIZE:
			LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG
					+ "notify CAMAPP_NOTIFY_SETTING_FACE_RECOGNIZE ...");
			break;

		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_DLIGHTING:
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_DETECT_SCENE:
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_DETECT_FR:
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_FACE_DETECTION: // enable face detection
			if (mFaceController != null) {
				boolean bFaceDetection = (1 == (((Integer) value).intValue()));
				mFaceController.enableFaceDetection(bFaceDetection);
			}
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_FOCUS_MODE: // focus mode
			// Focus changes apply only in auto scene mode; in other scenes the value is ignored
			// here.
			if (isAutoSceneMode()) {
				int focusMode = (((Integer) value).intValue());
				this.setFocusMode(focusMode);
				this.updateUIByChangeEngineParams();
			}
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_FLASH: // flash mode
			// The flash mode is pushed to the engine only in auto scene mode; otherwise the
			// request is logged and dropped.
			if (isAutoSceneMode()) {
				MParameters menginParam3 = mCamEngine.getMParameters();
				menginParam3.setFlashMode(((Integer) value).intValue());
				mCamEngine.setParameters(menginParam3);
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "^^^ Set flash mode:" + value);
				this.updateUIByChangeEngineParams();
			} else {
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG
						+ "current scene mode is not auto, so don't set flash mode");
			}
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_WELCOMM_STATE:
			// Both branches enable or disable face detection from the current face-detection
			// setting, whatever the capture mode is.
			if (((Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE).value).intValue() == ArcGlobalDef.CAPTURE_MODE_AUTO) {
				mFaceController.enableFaceDetection(getFaceDetectType());
			} else {
				mFaceController.enableFaceDetection(getFaceDetectType());
			}
			break;
		default:

			iret = super.onConfigChanged(key, value);
			break;
		}
		return iret;
	}

	protected int getImageQuality(int level) {
		// The value read into jpegQuality comes from the camera id setting. It is passed as the
		// camera id to CameraProfile, which maps the level (low, medium or high) to that camera's
		// JPEG quality.
		int jpegQuality = (((Integer) mConfigMgr
				.getConfig(ConfigMgr.KEY_CONFIG_CAMERAID).value).intValue());
		return CameraProfile.getJpegEncodingQualityParameter(
				jpegQuality, level);
	}

	@Override
	protected int getPreferredFocusMode() {
		// onFinishCapture restores this focus mode after each capture; a subclass returning
		// Integer.MIN_VALUE skips that reset.
		return 32;
	}

	@Override
	protected MODE getEngineMode() {
		return MODE.CAMERA;
	}

	@Override
	protected boolean initEngineCommonParam(MParameters engineParam) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "Camera  initEngineCommonParam <----");
		{
			// JPEG quality and zoom are copied from the config only when the key is supported, so
			// unsupported keys leave the engine default in place.
			MConfigResult pictrueQ = mConfigMgr
					.getConfig(ConfigMgr.KEY_CONFIG_IMAGE_QUALITY);
			if (pictrueQ.bSupported) {
				int iImageQuality = ((Integer) pictrueQ.value).intValue();
				engineParam.setJpegQuality(getImageQuality(iImageQuality));
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG
						+ "camera init, get iImageQuality: "
						+ iImageQuality);
			}
		}
		{
			MConfigResult zoom = mConfigMgr
					.getConfig(ConfigMgr.KEY_CONFIG_ZOOM_LEVEL);
			if (zoom.bSupported) {
				int zoomNum = (((Integer) zoom.value).intValue());
				engineParam.setZoom(zoomNum);
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "camera init, get zoomNum: "
						+ zoomNum + " set zoom " + zoomNum);
			}
		}
		{
			// Face detection is not started while the welcome page is shown.
			if (false == mConfigMgr.isWelcommPageState()) {
				mFaceController.enableFaceDetection(getFaceDetectType());
			}
		}
		{
			// The highest supported preview frame rate is chosen. Collections.max needs a
			// non-empty list, so a null list is skipped and the engine rate kept.
			List<Integer> supportRate = engineParam
					.getSupportedPreviewFrameRates();
			if (supportRate != null) {
				Integer max = Collections.max(supportRate);
				engineParam.setPreviewFrameRate(max);
			}
		}
		{
			// The recording hint and video stabilization are switched off because this mode takes
			// stills, not video.
			engineParam.setRecordingHint(false);
		}
		{
			engineParam.setVideoStabilization(false);
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "Camera  initEngineCommonParam ---->");
		return true;
	}

	@Override
	protected void initEngineParamByPreviewSize(MParameters engineParam) {
		// Except on the one device BuildManager singles out, the first supported image size is
		// both set on the engine and written back to the config, so the two agree.
		if (!BuildManager.isHuaP6Device()) {
			MSize pictureSize[] = mConfigMgr
					.getSupportedResolutions(ConfigMgr.KEY_CONFIG_IMAGE_SIZE);
			engineParam.setPictureSize(pictureSize[0]);
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_IMAGE_SIZE, pictureSize[0]);
		}
		{
			// The preview size is the preferred 4:3 resolution aimed at a screen-width-wide
			// target. For a 720 pixel screen width the target is 720x960, since 720 * 4 / 3 = 960.
			engineParam
					.setPreviewSize(mConfigMgr.getPreferredResolution(
							ConfigMgr.KEY_CONFIG_PREVIEW_SIZE, new MSize(4, 3),
							new MSize(ScaleUtils.SCREEN_WIDTH,
									ScaleUtils.SCREEN_WIDTH * 4 / 3),
							1));
		}
		// The UI is told the new parameters so it can size the preview surface to the chosen
		// preview size.
		mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_SET_PREVIEW_SURFACE_SIZE, engineParam);

	}

	@Override
	public boolean onFinishCapture(boolean bRet,
			boolean bDelayCancelFocus) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onFinishCapture <---");
		// When the superclass reports failure, none of the post-capture resets below run.
		if (!super.onFinishCapture(bRet, bDelayCancelFocus)) {
			return false;
		}

		{
			mLogTime.start_I_TimeAnalysis();
			LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG
					+ "onFinishCapture lockAWAEParams cost: "
					+ mLogTime.get_I_TimeSpace());
		}

		{
			mLogTime.start_I_TimeAnalysis();
			// Face detection comes back in auto capture mode or when the setting is on. This
			// mirrors the test in onPrepareCapture, so whatever was switched off there is switched
			// on here.
			MConfigResult enbaleFace = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE);
			if (((Integer) enbaleFace.value).intValue() == ArcGlobalDef.CAPTURE_MODE_AUTO) {
				mFaceController.enableFaceDetection(true);
			} else if (getFaceDetectType()) {
				mFaceController.enableFaceDetection(true);
			}
			LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG
					+ "onFinishCapture enableFaceDetection cost: "
					+ mLogTime.get_I_TimeSpace());
		}

		{
			mLogTime.start_I_TimeAnalysis();
			// reset AFmode
			int focusMode = getPreferredFocusMode();
			// The focus mode is reset after the capture, because touch focus and the capture
			// command both set mode 0.
			if (Integer.MIN_VALUE != focusMode) {
				this.setFocusMode(focusMode);
			}
			LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG
					+ "onFinishCapture setFocusMode cost: "
					+ mLogTime.get_I_TimeSpace());
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onFinishCapture --->");
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// while events are disabled only the camera key is processed, others are consumed
		if (false == mbEnableEvent) {
			// While events are disabled, every key except the camera key is reported as handled,
			// so it goes no further.
			if (keyCode != KeyEvent.KEYCODE_CAMERA) {
				return true;
			}
		}

		// The superclass gets the key first; the cases below only run when it did not handle the
		// key.
		boolean bResult = super.onKeyUp(keyCode, event);
		if (bResult == false) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back is consumed while capturing (8) or while the self-shot timer runs (16). In
				// any other state false is returned, so the back key goes on to its default
				// handling.
				if (8 == mCameraState) {
					LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
							TAG
									+ "capturing or focusing, can't quit");
				} else if (16 == mCameraState) {
					LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG
							+ "go to preview, cancel selfshot timer, for key back down");
				} else {
					LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "quit");
					return bResult;
				}
				break;
			default:
				return false;
			}
		}
		return true;
	}

	protected void doTouchFocus(int x, int y) {
		// Touch focus needs a capture controller, a supported touch-focus setting, and a tap
		// inside the grid-line area rectangle. Taps outside that area are ignored.
		if (null == mCaptureController) {
			return;
		}
		MConfigResult afConfig = mConfigMgr
				.getConfig(ConfigMgr.KEY_CONFIG_TOUCH_FOCUS);
		Rect touchRect = mGridLine.getAreaRect();
		if ((afConfig != null) && (afConfig.bSupported)
				&& (touchRect.contains(x, y))) {
			Point pt = new Point(x, y);
			// The touch goes through onUiCmd so it takes the same route as a touch-focus command
			// from the UI.
			onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_CAMCORDER_TOUCH_FOCUS,
					pt);
		}
	}

	@Override
	public boolean onGestureCallback(int nType, int x, int y,
			int ext) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onGestureCallback nMessage " + nType);
		switch (nType) {

		case GestureEventDetector.Single_Tap_Confirmed:
			// A confirmed single tap becomes touch focus. false is always returned, so the gesture is
			// never consumed here.
			doTouchFocus(x, y);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public int onUiCmd(int cmdID, Object param) {
		switch (cmdID) {

		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIEW_CLICK:
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG
					+ " CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIEW_CLICK ");
			// mbInGallery stops a second gallery launch while one is open; onActivityResult clears
			// it when a REQUEST_CODE_LOADIMAGE result comes back.
			if (mbInGallery)
				return 0;
			mbInGallery = true;
			loadGalleryIntent(false);
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIDEOVIEW_CLICK:
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG
					+ " CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIDEOVIEW_CLICK ");
			if (mbInGallery)
				return 0;
			mbInGallery = true;
			loadGalleryIntent(true);
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_MAIN_BACK: // quit app
			((Activity) mContext).finish();
			// The activity is finished with a device-specific exit animation; only the device
			// BuildManager names gets the push-right animation.
			if (BuildManager.isSonyLT30pDevice()) {
				((Activity) mContext).overridePendingTransition(0,
						R.anim.arccam_push_right_out);
			} else {
				((Activity) mContext).overridePendingTransition(0,
						R.anim.arccam_slide_out_down);
			}
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_ON_PROGRESS_DIALOG_OPEN:
			// The focus view is hidden while a progress dialog is open so the two do not overlap
			// on screen.
			if (mFocusController != null) {
				mFocusController.hideFocusView();
			}

			break;
		case UIGlobalDef.CAMAPP_NOTIFY_ON_PROGRESS_DIALOG_CLOSE:
			if (mFocusController == null) {
				break;
			}

			break;
		case UIGlobalDef.CAMAPP_NOTIFY_CAMCORDER_TOUCH_FOCUS: // touch focus area
			// Focus mode 0 is set and the focus controller is flagged to reset the mode later. The
			// touch point then goes to the capture controller, whose result is returned.
			setFocusMode(0);
			mFocusController.NeedResetFocusMode(true);
			return mCaptureController.onNotify(cmdID, param);
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED: // capture
			// When storage is too low the capture is dropped and 0 is returned; otherwise focus
			// mode 0 is set before the superclass starts the capture.
			if (mbNoEnoughSpace) {
				return 0;
			} else {
				setFocusMode(0);
				super.onUiCmd(cmdID, param);

			}
			break;
		default:
			return super.onUiCmd(cmdID, param);
		}

		return 0;
	}

	@Override
	public boolean onPrepareCapture(boolean bDoCapture) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onPrepareCapture <---");
		// When the superclass refuses, face detection is left as it was.
		if (!super.onPrepareCapture(bDoCapture)) {
			return false;
		}
		{
			MConfigResult enbaleFace = mConfigMgr
					.getConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE);
			// Face detection is turned off for the capture when in auto capture mode or when the
			// setting is enabled.
			if (((Integer) enbaleFace.value).intValue() == ArcGlobalDef.CAPTURE_MODE_AUTO) {
				mFaceController.enableFaceDetection(false);
			} else if (getFaceDetectType()) {
				mFaceController.enableFaceDetection(false);
			}
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onPrepareCapture --->");
		return true;
	}

	@Override
	public boolean init(ModeBaseInfo info) {
		boolean bRet = super.init(info);
		// The grid setting is applied only after a successful superclass init. A value of 0 hides
		// the overlay and shows the grid button as closed; any other value draws it and shows the
		// button open.
		if (bRet) {
			mLogTime.start_All_TimeAnalysis();
			MConfigResult gridValue = mConfigMgr
					.getConfig(ConfigMgr.KEY_CONFIG_GRID_VIEW);
			if (gridValue.bSupported) {
				if (((Integer) gridValue.value).intValue() == 0) {
					mGridLine.clearGridLine();
					mPreviewControlBar.setGridBtnClosed(true);
				} else {
					mGridLine.drawGridLine();
					mPreviewControlBar.setGridBtnClosed(false);
				}
			}
			LogUtils.LogBenchmark(LogUtils.BENCHMARK, TAG
					+ "init basecamera cost: " + mLogTime.get_II_TimeSpace());
		}
		return bRet;
	}

	@Override
	public int onNotify(int nMessage, Object Param) {
		switch (nMessage) {
		case 65:
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_OBJECY_TOUCH_POINT:
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_TIMER_SELFSHOT: // self shot timer done
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG
					+ "receive self shot time reach msg, state = "
					+ mCameraState);
			// The timer message is acted on only while the self-shot timer state (16) holds.
			// Posting CAMAPP_MSG_SELFSHOT_TIMER with arg1 0 moves the capture onto the handler's
			// looper.
			if (mCameraState == 16) {
				Message msg = new Message();
				msg.what = UIGlobalDef.CAMAPP_MSG_SELFSHOT_TIMER;
				msg.arg1 = 0;
				mHandler.sendMessage(msg);
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG
						+ "go to capturing, for self shot timeout");
			}
			break;
		case 20: // card unmounted
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "process card unmount event");
			// In the timer state the unmount is only logged; the event itself always goes to the
			// superclass.
			if (mCameraState == 16) {
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG
						+ "stop selfshot timer, go to preview ");
			}
			return super.onNotify(nMessage, Param);
		case EngineGlobalDefine.NotifyType.MSG_CAPTURE_DATA_ARRIVE:
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "receive MSG_CAPTURE_DATA_ARRIVE");

			break;
		default:
			return super.onNotify(nMessage, Param);
		}
		return 0;
	}

	@Override
	public void unInit() {
		// Face detection is stopped and the toolbar removed before the superclass tears down the
		// shared state they use.
		if (mFaceController != null) {
			mFaceController.enableFaceDetection(false);
		}
		unsetToolBarUI();
		super.unInit();

	}

	protected void startWorkShop(Uri uri) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "startWorkShop <----");
		// A null uri does nothing. The editor is started by class name within the app's package,
		// with IsCroped false and the current nick name as extras.
		if (null != uri) {
			try {
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG
						+ "startWorkShop start activity " + uri);
				Intent intent = new Intent();
				intent.putExtra("IsCroped", false);
				intent.putExtra("nick_name_key",
						mPreviewRightBar.getNickName());
				String activity_route = "arcsoft.android.workshopnew.WorkshopActivity";
				intent.setClassName(((Activity) mContext).getApplication(),
						activity_route);
				intent.setData(uri);
				((Activity) mContext).startActivityForResult(intent, ArcGlobalDef.REQUEST_CODE_EDITIMAGE);

				{
					((Activity) mContext).overridePendingTransition(0, 0);
				}
			} catch (Exception e) {
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "startWorkShop exception" + e);
				// Any failure to launch the editor, such as a missing activity, falls back to
				// returning the uri to the caller and finishing.
				finishWithResult(uri);
			}
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "startWorkShop ---->");
	}

	private void finishWithResult(Uri uri) {
		// The picture uri is returned as RESULT_OK, and the activity closes with the same
		// device-specific exit animation as a back press.
		Intent intent = new Intent();
		intent.setData(uri);

		((Activity) mContext).setResult(Activity.RESULT_OK, intent);
		((Activity) mContext).finish();

		if (BuildManager.isSonyLT30pDevice()) {
			((Activity) mContext).overridePendingTransition(0,
					R.anim.arccam_push_right_out);
		} else {
			((Activity) mContext).overridePendingTransition(0,
					R.anim.arccam_slide_out_down);
		}
	}

	protected int DoCancelCapture() {
		// Returns the engine's own status code unchanged.
		return mCamEngine.cancelCapture();
	}

	protected int DoStopCapture() {
		return mCamEngine.stopCapture();
	}

	protected void setZSL(boolean enable) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "setZSL " + enable);

		try {
			// Engine keys are written as raw strings. Both paths set one snap per shutter, and
			// only the camera-mode and zsl values differ.
			MParameters menginParam = mCamEngine.getMParameters();
			if (enable) {
				menginParam.set("num-snaps-per-shutter", 1);
				menginParam.set("camera-mode", "1");
				menginParam.set("zsl", "on");
			} else {
				menginParam.set("num-snaps-per-shutter", 1);
				menginParam.set("camera-mode", "0");
				menginParam.set("zsl", "off");
			}

			mCamEngine.setParameters(menginParam);
		} catch (Exception e) {
			// A failure is printed and swallowed, so the engine keeps its previous parameters.
			e.printStackTrace();
		}
	}

	protected void setAEBracket(boolean enable, int exposure) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "setAEBracket " + enable);

		try {
			MParameters menginParam = mCamEngine.getMParameters();
			if (enable) {
				// Bracketing asks for three snaps at exposures 0, +exposure and -exposure; for
				// exposure 2 the string is "0,2,-2". Disabling goes back to one snap and turns the
				// bracket mode off.
				menginParam.set("num-snaps-per-shutter", 3);
				menginParam.set("capture-burst-exposures", "0," + exposure + ","
						+ -exposure);
				menginParam.set("ae-bracket-hdr", "AE-Bracket");

			} else {
				menginParam.set("num-snaps-per-shutter", 1);
				menginParam.set("ae-bracket-hdr", "off");
			}

			mCamEngine.setParameters(menginParam);
		} catch (Exception e) {
			// Errors are printed only, leaving the engine parameters as they were before the call.
			e.printStackTrace();
		}
	}

	protected void lockAWAEParams(boolean enable) {
		// Auto exposure and auto white balance are always locked or unlocked together.
		mCamEngine.setAutoExposureLock(enable);
		mCamEngine.setAutoWhiteBalanceLock(enable);
	}

	protected void disableFlash(boolean disable) {
		MConfigResult flashV = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_FLASH);
		// Nothing happens when flash is unsupported. Disabling forces flash mode 1 and greys out
		// the toolbar flash button; enabling restores the configured flash value and the button.
		if (true == flashV.bSupported) {
			MParameters menginParam = mCamEngine.getMParameters();
			if (disable) {
				menginParam.setFlashMode(1);
				if (null != mPreviewControlBar) {
					mPreviewControlBar.setButtonEnable(
							R.id.arccam_cameratoolbar_flash, false);
				}
			} else {
				menginParam.setFlashMode(((Integer) flashV.value).intValue());
				if (null != mPreviewControlBar) {
					mPreviewControlBar.setButtonEnable(
							R.id.arccam_cameratoolbar_flash, true);
				}
			}
			mCamEngine.setParameters(menginParam);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// The gallery flag is cleared for any result. Only a picked image opens CropActivity, with
		// the crop size and edited flag as extras, and its result comes back as
		// REQUEST_CODE_CROPIMAGE.
		case ArcGlobalDef.REQUEST_CODE_LOADIMAGE: // picked from gallery
			mbInGallery = false;
			if (resultCode == Activity.RESULT_OK) {
				Uri intentUri = data.getData();

				// start camcrop activity
				Intent intent = new Intent(mContext, CropActivity.class);
				intent.putExtra("nick_name_key",
						mPreviewRightBar.getNickName());
				intent.setData(intentUri);
				intent.putExtra("bisedited", mbIsEdited);
				intent.putExtra("crop_width", miCropWidth);
				intent.putExtra("crop_height", miCropHeight);
				((Activity) mContext).startActivityForResult(intent,
						ArcGlobalDef.REQUEST_CODE_CROPIMAGE);
			}
			break;
		case ArcGlobalDef.REQUEST_CODE_CROPIMAGE: // back from crop
			// A successful crop returns the cropped uri to the caller and finishes with the
			// device-specific exit animation.
			if (resultCode == Activity.RESULT_OK) {
				Intent intent2 = new Intent();
				intent2.setData(data.getData());

				((Activity) mContext).setResult(Activity.RESULT_OK, intent2);
				((Activity) mContext).finish();

				if (BuildManager.isSonyLT30pDevice()) {
					((Activity) mContext).overridePendingTransition(0,
							R.anim.arccam_push_right_out);
				} else {
					((Activity) mContext).overridePendingTransition(0,
							R.anim.arccam_slide_out_down);
				}
			} else if (resultCode == Activity.RESULT_FIRST_USER && null != data) {
				// RESULT_FIRST_USER carries a crop_result_key. The finish code ends it, the listed codes show a
				// toast, and any other value, including the default 0, is ignored.
				int result = data.getIntExtra("crop_result_key", 0);
				// Each failure code shows its own string, looked up by resource name; no toast is
				// shown when the helper view is null.
				switch (result) {
				case ArcGlobalDef.RESULT_CODE_CROP_ACTIVITY_FINISH:
					((Activity) mContext).finish();
					break;
				case ArcGlobalDef.RESULT_CODE_CROP_OPEN_FAILED:
					if (mHelperView != null) {
						mHelperView.showSingleToast(
								getResources()
										.getString(
												(mContext.getResources()
														.getIdentifier(
																"arccam_ids_common_open_failed",
																"string",
																mContext.getPackageName()))),
								false);
					}
					break;
				case ArcGlobalDef.RESULT_CODE_CROP_PICTURE_TOO_SMALL:
					if (mHelperView != null) {
						mHelperView
								.showSingleToast(
										getResources()
												.getString(
														(mContext
																.getResources()
																.getIdentifier(
																		"arccam_ids_common_picture_too_small",
																		"string",
																		mContext.getPackageName()))),
										false);
					}
					break;
				case ArcGlobalDef.RESULT_CODE_CROP_PICTURE_TOO_LARGE:
					if (mHelperView != null) {
						mHelperView
								.showSingleToast(
										getResources()
												.getString(
														(mContext
																.getResources()
																.getIdentifier(
																		"arccam_ids_common_picture_too_large",
																		"string",
																		mContext.getPackageName()))),
										false);
					}
					break;
				case ArcGlobalDef.RESULT_CODE_CROP_PICTURE_TOO_NARROW:
					if (mHelperView != null) {
						mHelperView
								.showSingleToast(
										getResources()
												.getString(
														(mContext
																.getResources()
																.getIdentifier(
																		"arccam_ids_common_picture_too_narrow",
																		"string",
																		mContext.getPackageName()))),
										false);
					}
					break;
				case ArcGlobalDef.RESULT_CODE_CROP_INVALID_FORMAT:
					if (mHelperView != null) {
						mHelperView
								.showSingleToast(
										getResources()
												.getString(
														(mContext
																.getResources()
																.getIdentifier(
																		"arccam_ids_common_format_not_support",
																		"string",
																		mContext.getPackageName()))),
										false);
					}
					break;
				default:
					break;
				}

			}
			break;
		case ArcGlobalDef.REQUEST_CODE_EDITIMAGE: // back from workshop
			// A successful edit returns the edited uri to the caller in the same way as a
			// successful crop.
			if (resultCode == Activity.RESULT_OK)
			{
				Intent intent2 = new Intent();
				intent2.setData(data.getData());

				((Activity) mContext).setResult(Activity.RESULT_OK, intent2);
				((Activity) mContext).finish();

				if (BuildManager.isSonyLT30pDevice()) {
					((Activity) mContext).overridePendingTransition(0,
							R.anim.arccam_push_right_out);
				} else {
					((Activity) mContext).overridePendingTransition(0,
							R.anim.arccam_slide_out_down);
				}
			}

			break;
		default:
			// Request codes not handled here go to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}

	}

	public void takePictureSucessfully(boolean bDelayCancelFocus) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "takePictureSucessfully <----");
		// The flag is stored before the controller is told the capture succeeded, so code run from
		// that notification sees the new value.
		mbDelayCancelFocus = bDelayCancelFocus;
		{
			mCaptureController.setCaptureFinishedwithDCF(true,
					mbDelayCancelFocus, false);
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "takePictureSucessfully ---->");
	}

	public void takePictureFailed() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "takePictureFailed <----");
		// The capture controller is told the capture failed, with no delayed focus cancel.
		mCaptureController.setCaptureFinishedwithDCF(false, false, false);
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "takePictureFailed ---->");
		return;
	}

	/**
	 * An empty hook; subclasses override it to handle the JPEG bytes before success is reported.
	 */
	protected void processPictureData(byte[] pictureData) {

	}

	@Override
	public boolean onStartCapture() {
		// A capture can start only from idle (1) or from the self-shot timer state (16); any other
		// state returns false without touching the engine.
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onStartCapture <---");
		// 1: idle, 16: self shot timer running
		if ((1 == mCameraState)
				|| (16 == mCameraState)) {
			// No callback is passed in the second slot, and this mode receives the last two. The
			// shutter callback is null when shutter sound is off.
			mCamEngine.startCapture(getShutterCallback(), null, this, this);
			// The state becomes capturing right after the engine call, and onPictureTaken then
			// requires this state to accept the data.
			mCameraState = 8;
		} else {
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
					TAG
							+ " onStartCapture mCameraState is error mCameraState = "
							+ mCameraState);
			return false;
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onStartCapture --->");
		return true;
	}

}
