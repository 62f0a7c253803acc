/*
 * Shows one settings page at a time over the camera view (a flash-mode page or a vertical seek bar
 * for exposure, sharpness or contrast) and routes key, rotation and configuration events to it.
 * openPage closes whatever is showing, builds the new page, and adds it to the shared view group.
 * The page is then stored in mOpenPage, which every other method checks to decide what to forward
 * or tear down. Closing a page restores the mode layout and fires the PageEvent close callback.
 * The flash page closes in two steps: it is hidden first, and removed only through its close
 * listener.
 */
package com.arcsoft.camera.modemgr;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera.ui.PageFlashMode;
import com.arcsoft.camera.ui.SeekControl.SeekBarStyle;
import com.arcsoft.camera.ui.VerticalSeekBar;
import com.arcsoft.camerahawk.ArcGlobalDef;

public class OpenPageController {

	/**
	 * Ids accepted by openPage; each selects one page builder in open.
	 */
	public static final int PAGE_ID_FLASH = 0x01;
	public static final int PAGE_ID_EXPOSURE = 0x02;
	public static final int PAGE_ID_SHARPNESS = 0x03;
	public static final int PAGE_ID_CONTRAST = 0x04;

	/**
	 * Key hooks consulted before the controller's own key handling; returning true consumes the
	 * event.
	 */
	public interface OpenPageKeyEvent {
		boolean onOpenPageKeyDown(int keyCode, KeyEvent event);
		boolean onOpenPageKeyUp(int keyCode, KeyEvent event);
	}
	public interface PageEvent {
		void onPageOpen();
		void onPageClose();
	}
	/**
	 * Handed to the flash page so that page can report when it has closed.
	 */
	public interface PageCloseListener {
		void onPageClosed();
	}

	private final String TAG = "OpenPageController ";
	protected PageEvent mPageEvent;
	protected Context mContext = null;
	protected RelativeLayout mViewGroup = null;
	protected TextView mLongToast;
	protected ToastMgr mToastMgr = null;

	protected UiCmdListener mListener = null;
	protected ConfigMgr mConfigMgr = null;
	protected CameraEngine mCamEngine = null;
	/**
	 * The currently shown page, a PageFlashMode or a VerticalSeekBar view, or null when none is
	 * open; isPageOpened relies on this null check.
	 */
	protected Object mOpenPage = null;
	protected Handler mHandler = null;
	protected RelativeLayout mModeLayout = null;
	private AbsCameraMode mModeBase = null;
	OpenPageKeyEvent mKeyEventListener;

	public OpenPageController(AbsCameraMode.ModeBaseInfo modeBaseInfo, RelativeLayout modeLayout,
			PageEvent pageEvent, Handler handler, UiCmdListener listener, AbsCameraMode modeBase) {
		mPageEvent = pageEvent;
		mContext = modeBaseInfo.context;
		mConfigMgr = modeBaseInfo.configMgr;
		mViewGroup = modeBaseInfo.viewGroup;
		mToastMgr = modeBaseInfo.toastMgr;
		mCamEngine = modeBaseInfo.cameraEng;
		mListener = listener;
		mHandler = handler;
		mModeLayout = modeLayout;
		mModeBase = modeBase;
	}

	/**
	 * Returns 0 when a page was open and 5 when there was none. A flash page is only hidden, so
	 * mOpenPage still points to it until mPageCloseListener runs. Any other page is removed from
	 * the view group and all open-page state is cleared.
	 */
	protected int closePage() {
		if (null != mOpenPage) {
			if (mOpenPage instanceof PageFlashMode) {
				((PageFlashMode) mOpenPage).hide();
				return 0;
			} else {
				mViewGroup.removeView((View) mOpenPage);
				mOpenPage = null;
				mKeyEventListener = null;
					mModeLayout.setVisibility(View.VISIBLE);
					showHelpText(true);

				mPageEvent.onPageClose();
				return 0;
			}
		}

		return 5;
	}

	/**
	 * Finishes closing a flash page by removing it and clearing state; for any other kind of page
	 * it returns without doing anything, so it cannot remove a seek bar twice.
	 */
	private PageCloseListener mPageCloseListener = new PageCloseListener() {

		@Override
		public void onPageClosed() {
			if (!(mOpenPage instanceof PageFlashMode)) {
				return;
			}
			mViewGroup.removeView((View) mOpenPage);
			mOpenPage = null;
			mKeyEventListener = null;
				mModeLayout.setVisibility(View.VISIBLE);
				showHelpText(true);

			mPageEvent.onPageClose();
		}
	};

	/**
	 * Does nothing here; subclasses can override it to hide help text while a page is open and
	 * show it again on close.
	 */
	protected void showHelpText(boolean show) {

	}

	public boolean isPageOpened() {
		return (null != mOpenPage);
	}

	/**
	 * Forwards configuration changes to the open page, whichever of the two view types it is.
	 */
	public void onConfigurationChanged() {
		if (true == isPageOpened()) {
			if (mOpenPage instanceof PageFlashMode) {
				((PageFlashMode) mOpenPage).onConfigurationChanged();
			}
			if (mOpenPage instanceof VerticalSeekBar) {
				((VerticalSeekBar) mOpenPage).onConfigurationChanged();
			}
		}
	}

	/**
	 * With a page open, BACK is consumed here so the key-up closes the page, while any other key
	 * closes the page and still returns false so the key is handled elsewhere.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((null != mKeyEventListener) && (true == mKeyEventListener.onOpenPageKeyDown(keyCode, event))) {
			return true;
		}

		if (null != mOpenPage) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}
			closePage();
		}

		return false;
	}

	/**
	 * BACK on release closes the open page and consumes the event; other keys fall through
	 * unhandled.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {


		if ((null != mKeyEventListener) && (true == mKeyEventListener.onOpenPageKeyUp(keyCode, event))) {
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK && null != mOpenPage) {
			closePage();
			return true;
		}

		return false;
	}

	protected void onPageOpen() {
			showHelpText(false);
			mPageEvent.onPageOpen();
	}

	/**
	 * Returns 0 only if a page ends up open, otherwise 5.
	 */
	protected int open(int page) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "iMode=" + ((Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE).value).intValue());
		int ret = 5;

		// Switching from the flash page to another page takes both steps: closePage hides the
		// flash page, then onPageClosed removes it and sets mOpenPage to null.
		if (page != PAGE_ID_FLASH && mOpenPage instanceof PageFlashMode) {
			closePage();
			mPageCloseListener.onPageClosed();
		}

		switch (page) {
		case PAGE_ID_FLASH:
			// Opening flash while flash is already shown acts as a toggle: the page is hidden and
			// 5 is returned, so openPage skips onPageOpen.
			if (null != mOpenPage && mOpenPage instanceof PageFlashMode) {
				closePage();
				ret = 5;
			} else {
				closePage();

				openFlashPage();
				ret = 0;
			}
			break;
		case PAGE_ID_EXPOSURE:
			closePage();
			openExposurePage();
			ret = 0;
			break;
		case PAGE_ID_SHARPNESS:
			closePage();
			openSharpnessPage();
			ret = 0;
			break;
		case PAGE_ID_CONTRAST:
			closePage();
			openContrastPage();
		default:
			ret = 0;
			break;
		}
		// A builder can decline to create a page, for example when an exposure range is empty.
		// closePage has already cleared mOpenPage by then, so this check turns the result into 5.
		if (ret == 0 && null != mOpenPage) {
			ret = 0;
		} else {
			ret = 5;
		}
		return ret;
	}

	/**
	 * onPageOpen fires only after a page was actually added.
	 */
	public int openPage(int page) {
		int ret = open(page);
		if (ret == 0)
			onPageOpen();
		return ret;
	}

	/**
	 * Passes the rotation to the open page's buttons.
	 */
	public void rotate(int rotation) {
		if (true == isPageOpened()) {
			if (mOpenPage instanceof PageFlashMode) {
				((PageFlashMode) mOpenPage).rotateBtn(rotation);

			}
			if (mOpenPage instanceof VerticalSeekBar) {
				((VerticalSeekBar) mOpenPage).rotateBtn(rotation);
			}
		}
	}

	private void openContrastPage() {
		// A device maximum of 0 or less means contrast is unsupported, so no page is built and
		// open reports 5.
		int max_contrast = mCamEngine.getMParameters().getMaxContrast();
		if (0 < max_contrast) {
			VerticalSeekBar vSeekBar = new VerticalSeekBar(mContext,
					SeekBarStyle.IconWithText,
					mContext.getResources().getIdentifier("arccam_seekbar_other", "drawable", ArcGlobalDef.RESOURCE_PACKAGE_NAME),
					mContext.getResources().getIdentifier("arccam_seekbar_slider", "drawable", ArcGlobalDef.RESOURCE_PACKAGE_NAME),
					mContext.getResources().getIdentifier("arccam_seekbar_contrast_icon", "drawable", ArcGlobalDef.RESOURCE_PACKAGE_NAME),
					mContext.getResources().getIdentifier("arccam_seekbar_contrast_icon", "drawable", ArcGlobalDef.RESOURCE_PACKAGE_NAME));
			vSeekBar.setBackgroundResource(mContext.getResources().getIdentifier("arccam_seekbar_bg", "drawable", ArcGlobalDef.RESOURCE_PACKAGE_NAME));
			// The bar edits KEY_CONFIG_CONTRAST over the range 0 to the device maximum, and starts
			// in the orientation stored in config.
			vSeekBar.initialize(mConfigMgr, ConfigMgr.KEY_CONFIG_CONTRAST, 0,max_contrast);
			int value = (Integer)mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ORIENTATION).value;
			vSeekBar.setOrientation(value);
			RelativeLayout.LayoutParams layout = vSeekBar.getVerticalSeekBarLayoutParams();
			mViewGroup.addView(vSeekBar, layout);
			mOpenPage = vSeekBar;
		}
	}

	private void openExposurePage() {
		MParameters mParam = mCamEngine.getMParameters();
		int min_exposure = mParam.getMinExposureCompensation();
		int max_exposure = mParam.getMaxExposureCompensation();
		// An empty or inverted range, such as min 0 and max 0, leaves no room for a slider.
		if (min_exposure >= max_exposure)
			return;
		VerticalSeekBar vSeekBar = new VerticalSeekBar(mContext,
				SeekBarStyle.IconWithText,
				mContext.getResources().getIdentifier("arccam_seekbar_ev", "drawable", ArcGlobalDef.RESOURCE_PACKAGE_NAME),
				mContext.getResources().getIdentifier("arccam_seekbar_slider", "drawable", ArcGlobalDef.RESOURCE_PACKAGE_NAME),
				mContext.getResources().getIdentifier("arccam_seekbar_ev_icon", "drawable", ArcGlobalDef.RESOURCE_PACKAGE_NAME),
				mContext.getResources().getIdentifier("arccam_seekbar_ev_icon", "drawable", ArcGlobalDef.RESOURCE_PACKAGE_NAME));
		vSeekBar.setBackgroundResource(mContext.getResources().getIdentifier("arccam_seekbar_bg", "drawable", ArcGlobalDef.RESOURCE_PACKAGE_NAME));
		// Unlike contrast and sharpness, exposure uses the device's signed range, for example -3
		// to 3.
		vSeekBar.initialize(mConfigMgr, ConfigMgr.KEY_CONFIG_EXPOSURE,
				min_exposure, max_exposure);
		int value = (Integer)mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ORIENTATION).value;
		vSeekBar.setOrientation(value);
		RelativeLayout.LayoutParams layout = vSeekBar.getVerticalSeekBarLayoutParams();
		mViewGroup.addView(vSeekBar, layout);
		mOpenPage = vSeekBar;
	}

	private void openFlashPage() {
		// Passing mPageCloseListener lets the page trigger its own removal after it hides.
		PageFlashMode pageFlash = new PageFlashMode(mContext, mListener, mConfigMgr, mPageCloseListener);
		RelativeLayout.LayoutParams flashLayout = pageFlash.getPageFlashLayoutParams();
		mViewGroup.addView(pageFlash, flashLayout);
		mOpenPage = pageFlash;
	}

	private void openSharpnessPage() {
		// Same rule as contrast: sharpness must have a positive maximum before a bar is built.
		int max_sharpness = mCamEngine.getMParameters().getMaxSharpness();
		if (0 < max_sharpness) {
			VerticalSeekBar vSeekBar = new VerticalSeekBar(mContext,
					SeekBarStyle.IconWithText,
					mContext.getResources().getIdentifier("arccam_seekbar_other", "drawable", ArcGlobalDef.RESOURCE_PACKAGE_NAME),
					mContext.getResources().getIdentifier("arccam_seekbar_slider", "drawable", ArcGlobalDef.RESOURCE_PACKAGE_NAME),
					mContext.getResources().getIdentifier("arccam_seekbar_sharpness_icon", "drawable", ArcGlobalDef.RESOURCE_PACKAGE_NAME),
					mContext.getResources().getIdentifier("arccam_seekbar_sharpness_icon", "drawable", ArcGlobalDef.RESOURCE_PACKAGE_NAME));
			vSeekBar.setBackgroundResource(mContext.getResources().getIdentifier("arccam_seekbar_bg", "drawable", ArcGlobalDef.RESOURCE_PACKAGE_NAME));
			vSeekBar.initialize(mConfigMgr, ConfigMgr.KEY_CONFIG_SHARPNESS, 0,max_sharpness);
			int value = (Integer)mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ORIENTATION).value;
			vSeekBar.setOrientation(value);
			RelativeLayout.LayoutParams layout = vSeekBar.getVerticalSeekBarLayoutParams();
			mViewGroup.addView(vSeekBar, layout);
			mOpenPage = vSeekBar;
		}
	}

	/**
	 * Closes any open page during teardown; a flash page is only hidden by this call.
	 */
	protected void unInit() {
		closePage();
	}

}
