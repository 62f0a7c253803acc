/*
 * Builds a RelativeLayout strip of image buttons for the camera preview and turns their clicks
 * into onUiCmd commands on a UiCmdListener. The buttons are a front/back switch, a flash button
 * that cycles a stored mode, a pair of grid views and a pair of auto-record start/stop views.
 * mbCameraMode chooses the set: initLayout positions it and updatePreviewControlBar sets
 * visibility, so a mode change needs both calls. Within each pair at most one view is visible and
 * a click swaps them, with bGridOpen and mbRecording tracking which one shows. onForbid and
 * setBtnEnabled set flags that updateControlBar turns into enabled states, while rotateBtn and the
 * onSwitchTo and onBackTo methods only animate rotation and alpha.
 */
package com.arcsoft.camera.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.configmgr.ConfigMgr.MConfigResult;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camerahawk.ArcGlobalDef;

public class PreviewControlBar extends RelativeLayout implements View.OnClickListener
{
    private Context                    mContext                    = null;
    private ConfigMgr                  mConfigMgr                  = null;
    /**
     * Receives every command from onClick and clickRecordBtn; it is never null-checked, so
     * setListener has to run before the first click or record call.
     */
    private UiCmdListener              mListener;

    /**
     * Rotation in degrees that rotateBtn last animated to, and the start angle of its next
     * animation; it only ever holds 0, ±90 or ±180.
     */
    private int                        mCurrentOrientation         = 0;

    private ImageView                  mBtnFrontBack               = null;

    private ImageView                  mBtnFlash                   = null;

    private ImageView                  mButtonGridOpen             = null;

    private ImageView                  mButtonGridClose            = null;

    private ImageView                  mBtnAutoRecordOpen          = null;

    private ImageView                  mBtnAutoRecordClose         = null;

    private boolean                    mbFrontBackChanging         = false;

    /**
     * True lays out and shows the camera-mode controls (grid, flash, front/back), false the video
     * ones (auto-record, front/back); it starts true, so the constructor's initLayout applies the
     * camera layout.
     */
    private boolean                    mbCameraMode                = true;

    /**
     * Set by the start click, cleared by the stop click, by clickRecordBtn(true) and through
     * setBAutoRecord; onForbid and setMbIsSwitching read it.
     */
    private boolean                    mbRecording                 = false;

    /**
     * Decides how the stop click ends recording: true sends the timer-cancel command, false the
     * capture pressed/down/up sequence.
     */
    private boolean                    mbIsTimering                = false;

    /**
     * Set by setBtnEnabled for the auto-record id; when true, updateControlBar disables
     * mBtnAutoRecordClose as its last step, overriding the other rules.
     */
    private boolean                    mbForbidAutorecord          = false;

    /**
     * Set by onForbid; makes updateControlBar disable the current mode's buttons instead of
     * enabling them.
     */
    private boolean                    mbForbid                    = false;

    /**
     * Equals mbForbid except when forbidding during recording, where onForbid leaves it false so
     * updateControlBar re-enables mBtnAutoRecordClose.
     */
    private boolean                    mbForbidTouch               = false;

    /**
     * True when mButtonGridOpen is the visible grid view, false when mButtonGridClose is;
     * updatePreviewControlBar picks the visible view by it.
     */
    private boolean                    bGridOpen                   = false;

    /**
     * While true, onClick ignores every click, including ones raised by performClick; set through
     * setMbIsSwitching.
     */
    private boolean                    mbIsSwitching               = false;

    public boolean getBAutoRecord()
    {
        return mbRecording;
    }

    public boolean getIsTimering()
    {
        return mbIsTimering;
    }

    public void setIsTimering(boolean mbIsTimering)
    {
        this.mbIsTimering = mbIsTimering;
    }

    public PreviewControlBar(Context vContext, ConfigMgr configMgr)
    {
        super(vContext);
        mContext = vContext;
        mConfigMgr = configMgr;

        // Buttons must exist before initLayout gives them layout params, so initButtons has to
        // come first.
        initButtons();
        initLayout();

    }

    /**
     * Creates all six views, routes their clicks to onClick and adds them to this layout;
     * grid-open and both auto-record views start GONE, leaving grid-close, front/back and flash
     * shown, which matches bGridOpen starting false.
     */
    private void initButtons()
    {
        // Initialize Grid Buttons.
        mButtonGridOpen = new ImageView(mContext);
        mButtonGridOpen.setClickable(true);
        mButtonGridOpen.setEnabled(true);
        mButtonGridOpen.setOnClickListener(this);
        // Drawables are found by resource name in the app's own package at run time, not through
        // generated R constants.
        mButtonGridOpen.setImageResource(mContext.getResources().getIdentifier("arccam_btn_preview_grid_open",
                "drawable", mContext.getPackageName()));
        mButtonGridOpen.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mButtonGridOpen.setId(UIGlobalDef.ID_BTN_CONTROL_GRID_OPEN);
        this.addView(mButtonGridOpen);
        mButtonGridOpen.setVisibility(View.GONE);

        mButtonGridClose = new ImageView(mContext);
        mButtonGridClose.setClickable(true);
        mButtonGridClose.setEnabled(true);
        mButtonGridClose.setOnClickListener(this);
        mButtonGridClose.setImageResource(mContext.getResources().getIdentifier("arccam_btn_preview_grid_close",
                "drawable", mContext.getPackageName()));
        mButtonGridClose.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mButtonGridClose.setId(UIGlobalDef.ID_BTN_CONTROL_GRID_CLOSE);
        this.addView(mButtonGridClose);
        // End for grid

        // Initialize FrontBack Button.
        mBtnFrontBack = new ImageView(mContext);
        mBtnFrontBack.setClickable(true);
        mBtnFrontBack.setEnabled(true);
        mBtnFrontBack.setOnClickListener(this);
        mBtnFrontBack.setImageResource(mContext.getResources().getIdentifier("arccam_btn_preview_switch", "drawable",
                mContext.getPackageName()));
        mBtnFrontBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mBtnFrontBack.setId(UIGlobalDef.ID_BTN_FRONT_BACK);
        this.addView(mBtnFrontBack);

        // Initialize Flash Button.
        mBtnFlash = new ImageView(mContext);
        mBtnFlash.setClickable(true);
        mBtnFlash.setEnabled(true);
        mBtnFlash.setOnClickListener(this);
        mBtnFlash.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mBtnFlash.setId(UIGlobalDef.ID_BTN_FLASH);
        this.addView(mBtnFlash);
        // The config value is unboxed as an Integer; 0 draws the auto icon, 1 the off icon, 2 the
        // on icon, and any other value leaves the flash view without an image.
        int supportedFlashModes = (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_FLASH).value;
        switch (supportedFlashModes)
        {
            case 0:
                mBtnFlash.setImageResource(mContext.getResources().getIdentifier("arccam_btn_preview_flash_auto",
                        "drawable", mContext.getPackageName()));
                break;
            case 1:
                mBtnFlash.setImageResource(mContext.getResources().getIdentifier("arccam_btn_preview_flash_off",
                        "drawable", mContext.getPackageName()));
                break;
            case 2:
                mBtnFlash.setImageResource(mContext.getResources().getIdentifier("arccam_btn_preview_flash_on",
                        "drawable", mContext.getPackageName()));
                break;
        }

        mBtnAutoRecordOpen = new ImageView(mContext);
        mBtnAutoRecordOpen.setClickable(true);
        mBtnAutoRecordOpen.setEnabled(true);
        mBtnAutoRecordOpen.setOnClickListener(this);
        mBtnAutoRecordOpen.setImageResource(mContext.getResources().getIdentifier("arccam_btn_auto_record_open",
                "drawable", mContext.getPackageName()));
        mBtnAutoRecordOpen.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The ids cross over: this view, shown while recording, carries the CLOSE id, so clicking
        // it runs the stop branch of onClick, while mBtnAutoRecordClose carries the OPEN id and
        // starts recording.
        mBtnAutoRecordOpen.setId(UIGlobalDef.ID_BTN_AUTO_RECORD_CLOSE);
        this.addView(mBtnAutoRecordOpen);
        mBtnAutoRecordOpen.setVisibility(View.GONE);

        mBtnAutoRecordClose = new ImageView(mContext);
        mBtnAutoRecordClose.setClickable(true);
        mBtnAutoRecordClose.setEnabled(true);
        mBtnAutoRecordClose.setOnClickListener(this);
        mBtnAutoRecordClose.setImageResource(mContext.getResources().getIdentifier("arccam_btn_auto_record_close",
                "drawable", mContext.getPackageName()));
        mBtnAutoRecordClose.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mBtnAutoRecordClose.setId(UIGlobalDef.ID_BTN_AUTO_RECORD_OPEN);
        this.addView(mBtnAutoRecordClose);
        mBtnAutoRecordClose.setVisibility(View.GONE);
        // AutoRecord End
    }

    /**
     * Layout rules are set only when ArcGlobalDef.ENABLE_PORTRAIT_MODE is true; otherwise the
     * views keep the params addView gave them. Margins use integer math on
     * ScaleUtils.SCREEN_WIDTH: for a width of 1080, SCREEN_WIDTH / 5 is 216 and SCREEN_WIDTH * 3 /
     * 20 is 3240 / 20 = 162.
     */
    private void initLayout()
    {
        this.setBackgroundColor(0xCB151515);
        if (ArcGlobalDef.ENABLE_PORTRAIT_MODE)
        {
            RelativeLayout.LayoutParams layoutParams = null;
            // Every button is a square whose side is the scaled CONTROL_BAR_BUTTON_SIZE width.
            int btnSize = ScaleUtils.scale(UIGlobalDef.CONTROL_BAR_BUTTON_SIZE.width);
            layoutParams = new RelativeLayout.LayoutParams(btnSize, btnSize);

            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Front/back sits centered in camera mode and a fifth of the screen width from the
            // right edge in video mode.
            if (mbCameraMode)
            {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            else
            {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = ScaleUtils.SCREEN_WIDTH / 5;
            }

            mBtnFrontBack.setLayoutParams(layoutParams);

            // Each branch sets params only for its own mode's buttons; the other mode's views keep
            // their last params, and the auto-record pair gets none until the first call with
            // mbCameraMode false.
            if (mbCameraMode)
            {
                layoutParams = new RelativeLayout.LayoutParams(btnSize, btnSize);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.leftMargin = ScaleUtils.SCREEN_WIDTH * 3 / 20;
                // Both grid views share one params object and so one spot, which works because at
                // most one of them is visible.
                mButtonGridOpen.setLayoutParams(layoutParams);
                mButtonGridClose.setLayoutParams(layoutParams);
                layoutParams = new RelativeLayout.LayoutParams(btnSize, btnSize);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = ScaleUtils.SCREEN_WIDTH * 3 / 20;
                mBtnFlash.setLayoutParams(layoutParams);
            }
            else
            {
                layoutParams = new RelativeLayout.LayoutParams(btnSize, btnSize);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.leftMargin = ScaleUtils.SCREEN_WIDTH / 5;
                mBtnAutoRecordOpen.setLayoutParams(layoutParams);
                mBtnAutoRecordClose.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The order of the steps fixes mBtnAutoRecordClose's final state: first the mbForbid branch,
     * then it is re-enabled whenever mbForbidTouch is false, then disabled whenever
     * mbForbidAutorecord is true, so the last flag wins. Example: onForbid(true) while recording
     * leaves mbForbidTouch false, so the view ends enabled unless setBtnEnabled has turned
     * auto-record off.
     */
    private void updateControlBar()
    {
        if (this.mbForbid)
        {
            if (mbCameraMode)
            {
                // Only the visible grid view changes state; the hidden one keeps whatever enabled
                // value it had.
                if (mButtonGridOpen.getVisibility() == View.VISIBLE)
                {
                    mButtonGridOpen.setEnabled(false);
                }
                else if (mButtonGridClose.getVisibility() == View.VISIBLE)
                {
                    mButtonGridClose.setEnabled(false);
                }
                mBtnFlash.setEnabled(false);
            }
            else
            {
                mBtnAutoRecordClose.setEnabled(false);
            }
            mBtnFrontBack.setEnabled(false);
        }
        else
        {
            if (mbCameraMode)
            {
                // Flash is re-enabled only when ConfigMgr.isMain() is true; otherwise it keeps its
                // current state.
                if (mConfigMgr.isMain())
                {
                    mBtnFlash.setEnabled(true);
                }
                if (mButtonGridOpen.getVisibility() == View.VISIBLE)
                {
                    mButtonGridOpen.setEnabled(true);
                }
                else if (mButtonGridClose.getVisibility() == View.VISIBLE)
                {
                    mButtonGridClose.setEnabled(true);
                }
            }
            else
            {
                mBtnAutoRecordClose.setEnabled(true);
            }
            mBtnFrontBack.setEnabled(true);
        }
        if (!mbForbidTouch)
        {
            mBtnAutoRecordClose.setEnabled(true);
        }
        if (this.mbForbidAutorecord)
        {
            mBtnAutoRecordClose.setEnabled(false);
        }
    }

    /**
     * Dispatches on the clicked view's id, not on which field holds the view, so the crossed
     * auto-record ids decide the branch; nothing runs while mbIsSwitching is true.
     */
    public void onClick(View v)
    {
        if (mbIsSwitching)
        {
            return;
        }
        switch (v.getId())
        {
            case UIGlobalDef.ID_BTN_FRONT_BACK:
                // Marks the switch as in progress, then asks the listener to close the select
                // page, switch the sensor and hide the toast, in that order, passing no argument.
                setFrontBackChangeState(true);
                mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SELECT_PAGE_CLOSE, null);
                mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SWITCH_SENSOR, null);

                mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_HIDE_TOAST, null);
                break;

            case UIGlobalDef.ID_BTN_FLASH:
                MConfigResult cfgResult = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_FLASH);
                // Only the main camera with a supported flash config cycles the mode; the new
                // value is written and serialized, but the icon is not changed here, since only
                // initButtons, refreshUI and setImageRes set the flash image.
                if (mConfigMgr.isMain() && cfgResult.bSupported)
                {
                    int flashMode = 0;
                    int key = 0;
                    if (mbCameraMode)
                    {
                        key = ConfigMgr.KEY_CONFIG_FLASH;
                        flashMode = (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_FLASH).value;
                    }
                    // The cycle runs 0 → 1 → 2 → 0, so a stored 2 is written back as 0; a value
                    // outside 0 to 2 matches no branch and is written back unchanged.
                    if (flashMode == 0)
                    {
                        flashMode = 1;
                    }
                    else if (1 == flashMode)
                    {
                        flashMode = 2;
                    }
                    else if (2 == flashMode)
                    {
                        flashMode = 0;
                    }
                    mConfigMgr.setConfig(key, flashMode);
                    mConfigMgr.serialize();
                }
                break;

            case UIGlobalDef.ID_BTN_AUTO_RECORD_CLOSE:
                // Stop branch, reached from mBtnAutoRecordOpen: the flag and the two views flip
                // before the listener is told anything.
                mbRecording = false;
                mBtnAutoRecordClose.setVisibility(View.VISIBLE);
                mBtnAutoRecordOpen.setVisibility(View.GONE);
                // A running timer is cancelled instead of sending a capture sequence; that
                // sequence is pressed, down, hide-toast, up, each with this bar as the argument.
                if (mbIsTimering)
                {
                    mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_AUTORECORD_TIMERCANCEL, this);
                }
                else
                {
                    mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED, this);
                    mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_DOWN, this);
                    mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_HIDE_TOAST, this);
                    mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP, this);
                }
                break;
            case UIGlobalDef.ID_BTN_AUTO_RECORD_OPEN:
                // Start branch, reached from mBtnAutoRecordClose: a missing SD card and a free
                // size at or below 52428800 both send the memory-full command and leave
                // mbRecording and the views unchanged.
                long ava = JUtils.getSDCardAvailableSize(false);
                if (JUtils.MRESULT_SDCARD_NOT_EXIST == ava)
                {
                    this.mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_MEMORY_FULL, this);
                }
                else if (ava <= 52428800L)
                {
                    this.mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_MEMORY_FULL, this);
                }
                else
                {
                    // The start sequence ends with the auto-record timer command where the stop
                    // sequence sends capture-up, and the views swap only after the commands are
                    // sent.
                    mbRecording = true;
                    mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED, this);
                    mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_DOWN, this);
                    mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_HIDE_TOAST, this);
                    mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_AUTORECORD_TIMER, this);
                    mBtnAutoRecordClose.setVisibility(View.GONE);
                    mBtnAutoRecordOpen.setVisibility(View.VISIBLE);
                }
                break;
            // Each click flips bGridOpen and swaps the pair's visibility together; the listener
            // gets the same grid-click command in both directions, with no argument.
            case UIGlobalDef.ID_BTN_CONTROL_GRID_OPEN:
                bGridOpen = false;
                mButtonGridOpen.setVisibility(View.GONE);
                mButtonGridClose.setVisibility(View.VISIBLE);
                this.mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_GRID_CLICK, null);
                break;
            case UIGlobalDef.ID_BTN_CONTROL_GRID_CLOSE:
                bGridOpen = true;
                mButtonGridClose.setVisibility(View.GONE);
                mButtonGridOpen.setVisibility(View.VISIBLE);
                this.mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_GRID_CLICK, null);
                break;
        }
    }

    /**
     * Turns every button to the angle for the given orientation index over 300 ms, starting from
     * mCurrentOrientation. The portrait table is the other one shifted by one index: portrait n
     * uses the angle of non-portrait (n + 3) % 4, so portrait 0 and non-portrait 3 both give 90,
     * and unknown indexes give 0.
     */
    public void rotateBtn(int orientation)
    {
        int toValue = 0;

        if (ArcGlobalDef.ENABLE_PORTRAIT_MODE)
        {
            switch (orientation)
            {
                case 0:
                    // Renaming a stored -180 to 180, the same pose, makes the turn to 90 a
                    // 90-degree move instead of 270.
                    if (mCurrentOrientation == -180)
                    {
                        mCurrentOrientation = 180;
                        toValue = 90;
                    }
                    else
                    {
                        toValue = 90;
                    }
                    break;
                case 1:
                    if (mCurrentOrientation == -180)
                    {
                        mCurrentOrientation = 180;
                        toValue = 0;

                    }
                    else
                    {
                        toValue = 0;
                    }
                    break;
                case 2:
                    // Coming from 180, the start is renamed -180 so the turn to -90 is 90 degrees
                    // rather than 270.
                    toValue = -90;
                    if (mCurrentOrientation == 180)
                    {
                        mCurrentOrientation = -180;
                    }

                    break;
                case 3:
                    // 180 and -180 are the same pose, and the sign follows the starting side: from
                    // -90 the button turns 90 degrees to -180 instead of 270 degrees to 180.
                    if (mCurrentOrientation == -90)
                    {
                        toValue = -180;
                    }
                    else
                    {
                        toValue = 180;
                    }
                    break;
                default:
                    toValue = 0;
                    break;
            }
        }
        else
        {
            // Same ±180 renaming as the portrait table, applied to the non-portrait angles.
            switch (orientation)
            {
                case 0:
                    if (mCurrentOrientation == -180)
                    {
                        mCurrentOrientation = 180;
                        toValue = 0;
                    }
                    else
                    {
                        toValue = 0;
                    }
                    break;
                case 1:
                    toValue = -90;
                    if (mCurrentOrientation == 180)
                    {
                        mCurrentOrientation = -180;
                        toValue = -90;
                    }
                    break;
                case 2:
                    if (mCurrentOrientation == -90)
                    {
                        toValue = -180;
                    }
                    else
                    {
                        toValue = 180;
                    }
                    break;
                case 3:
                    toValue = 90;
                    if (mCurrentOrientation == -180)
                    {
                        mCurrentOrientation = 180;
                        toValue = 90;
                    }
                    break;
                default:
                    toValue = 0;
                    break;
            }
        }
        if (mButtonGridOpen != null)
        {
            // Every animator reads mCurrentOrientation as its start value, so the update at the
            // end has to stay after all six are started.
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(mButtonGridOpen, "rotation", new float[] { mCurrentOrientation, toValue });
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
        if (mButtonGridClose != null)
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mButtonGridClose, "rotation", new float[] {
                    mCurrentOrientation, toValue });
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
        if (mBtnFrontBack != null)
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnFrontBack, "rotation", new float[] {
                    mCurrentOrientation, toValue });
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
        if (mBtnFlash != null)
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnFlash, "rotation", new float[] { mCurrentOrientation,
                    toValue });
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
        if (mBtnAutoRecordOpen != null)
        {
            ObjectAnimator animatorA = ObjectAnimator.ofFloat(mBtnAutoRecordOpen, "rotation", new float[] {
                    mCurrentOrientation, toValue });
            animatorA.setDuration(300);
            animatorA.setInterpolator(new DecelerateInterpolator());
            animatorA.start();
        }
        if (mBtnAutoRecordClose != null)
        {
            ObjectAnimator animatorA = ObjectAnimator.ofFloat(mBtnAutoRecordClose, "rotation", new float[] {
                    mCurrentOrientation, toValue });
            animatorA.setDuration(300);
            animatorA.setInterpolator(new DecelerateInterpolator());
            animatorA.start();
        }
        // Stored as the next start angle while the animations still run; a call within 300 ms
        // starts its turn from this target, not from the angle on screen.
        mCurrentOrientation = toValue;

    }

    /**
     * Only repositions buttons through initLayout; visibility changes only when
     * updatePreviewControlBar is called, as onSwitching does right after.
     */
    public void setCameraMode(boolean cameraMode)
    {
        this.mbCameraMode = cameraMode;
        initLayout();
    }

    /**
     * Sets enabled only for front/back and flash, ignoring other ids, unlike setBtnEnabled, which
     * also handles auto-record; a later onForbid can overwrite the value through updateControlBar.
     */
    public void setButtonEnable(int BtnId, boolean enabled)
    {
        switch (BtnId)
        {
            case UIGlobalDef.ID_BTN_FRONT_BACK:
                if (mBtnFrontBack != null)
                {
                    mBtnFrontBack.setEnabled(enabled);
                }
                break;
            case UIGlobalDef.ID_BTN_FLASH:
                if (mBtnFlash != null)
                {
                    mBtnFlash.setEnabled(enabled);
                }
                break;
        }
    }

    /**
     * mbForbidTouch copies forbid except while recording: onForbid(true) with mbRecording true
     * sets mbForbid true and mbForbidTouch false.
     */
    public void onForbid(boolean forbid)
    {
        this.mbForbid = forbid;
        this.mbForbidTouch = forbid;
        if (forbid && mbRecording)
        {
            this.mbForbidTouch = false;
        }
        updateControlBar();
    }

    /**
     * Re-applies the front/back icon and the flash state: main camera with supported flash only
     * enables the button and keeps its icon, while every other case shows the off icon and
     * disables it.
     */
    public void refreshUI()
    {
        mBtnFrontBack.setImageResource(mContext.getResources().getIdentifier("arccam_btn_preview_switch", "drawable",
                mContext.getPackageName()));
        MConfigResult cfgResult = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_FLASH);
        int flashModeImage = mContext.getResources().getIdentifier("arccam_btn_preview_flash_auto", "drawable",
                mContext.getPackageName());
        if (mConfigMgr.isMain() && cfgResult.bSupported)
        {
            // Flash Button.
            mBtnFlash.setEnabled(true);
        }
        else
        {
            flashModeImage = mContext.getResources().getIdentifier("arccam_btn_preview_flash_off", "drawable",
                    mContext.getPackageName());
            mBtnFlash.setImageResource(flashModeImage);
            mBtnFlash.setEnabled(false);
        }
    }

    /**
     * For the auto-record id, the flag is stored as well as applied so the next updateControlBar
     * keeps mBtnAutoRecordClose disabled; mBtnAutoRecordOpen gets the value only here, since
     * updateControlBar never touches it.
     */
    public void setBtnEnabled(int BtnId, boolean enabled)
    {
        switch (BtnId)
        {
            case UIGlobalDef.ID_BTN_FRONT_BACK:
                if (mBtnFrontBack != null)
                {
                    mBtnFrontBack.setEnabled(enabled);
                }
                break;
            case UIGlobalDef.ID_BTN_FLASH:
                if (mBtnFlash != null)
                {
                    mBtnFlash.setEnabled(enabled);
                }
                break;
            case UIGlobalDef.ID_BTN_AUTO_RECORD_CLOSE:
                this.mbForbidAutorecord = !enabled;
                if (mBtnAutoRecordClose != null)
                {
                    mBtnAutoRecordClose.setEnabled(enabled);
                }
                if (mBtnAutoRecordOpen != null)
                {
                    mBtnAutoRecordOpen.setEnabled(enabled);
                }
                break;
        }
    }

    /**
     * Flash icons are accepted only in camera mode and dropped in video mode; ids other than
     * front/back and flash are ignored.
     */
    public void setImageRes(int BtnId, int drawableRes)
    {
        switch (BtnId)
        {
            case UIGlobalDef.ID_BTN_FRONT_BACK:
                if (mBtnFrontBack != null)
                {
                    mBtnFrontBack.setImageResource(drawableRes);
                }
                break;
            case UIGlobalDef.ID_BTN_FLASH:
                if (mBtnFlash != null && mbCameraMode)
                {
                    mBtnFlash.setImageResource(drawableRes);
                }
                break;
        }
    }

    public void setFrontBackChangeState(boolean isChanging)
    {
        mbFrontBackChanging = isChanging;
    }

    public void setListener(UiCmdListener listener)
    {
        this.mListener = listener;
    }

    /**
     * Sets visibility from mbCameraMode alone: camera mode shows the grid view chosen by bGridOpen
     * plus flash, video mode shows mBtnAutoRecordClose without reading mbRecording, so
     * setBAutoRecord is what shows the stop view. Front/back is left as it is.
     */
    public void updatePreviewControlBar()
    {
        if (mbCameraMode)
        {
            // Grid Buttons.
            if (!bGridOpen)
            {
                mButtonGridClose.setVisibility(View.VISIBLE);
                mButtonGridOpen.setVisibility(View.GONE);
            }
            else
            {
                mButtonGridOpen.setVisibility(View.VISIBLE);
                mButtonGridClose.setVisibility(View.GONE);
            }
            mBtnFlash.setVisibility(View.VISIBLE);
            mBtnAutoRecordOpen.setVisibility(View.GONE);
            mBtnAutoRecordClose.setVisibility(View.GONE);
        }
        else
        {
            mButtonGridOpen.setVisibility(View.GONE);
            mButtonGridClose.setVisibility(View.GONE);
            mBtnFlash.setVisibility(View.GONE);
            mBtnAutoRecordOpen.setVisibility(View.GONE);
            mBtnAutoRecordClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades front/back, flash and both grid views from their current alpha to 1 over mAnimDuration
     * ms; visibility is not touched, so a GONE grid view stays hidden.
     */
    public void onBackToCamera(int mAnimDuration)
    {
        ObjectAnimator frontBackAnimator = ObjectAnimator.ofFloat(mBtnFrontBack, "alpha", new float[] {
                mBtnFrontBack.getAlpha(), 1.f });
        frontBackAnimator.setDuration(mAnimDuration);
        frontBackAnimator.start();

        ObjectAnimator flashAnimator = ObjectAnimator.ofFloat(mBtnFlash, "alpha", new float[] { mBtnFlash.getAlpha(),
                1.f });
        flashAnimator.setDuration(mAnimDuration);
        flashAnimator.start();

        ObjectAnimator gridCloseAnimator = ObjectAnimator.ofFloat(mButtonGridClose, "alpha", new float[] {
                mButtonGridClose.getAlpha(), 1.f });
        gridCloseAnimator.setDuration(mAnimDuration);
        gridCloseAnimator.start();

        ObjectAnimator gridOpenAnimator = ObjectAnimator.ofFloat(mButtonGridOpen, "alpha", new float[] {
                mButtonGridOpen.getAlpha(), 1.f });
        gridOpenAnimator.setDuration(mAnimDuration);
        gridOpenAnimator.start();

    }

    /**
     * From video mode, fades the auto-record views and front/back to 0 over mAnimDuration, then,
     * after a start delay of the same length, fades front/back, flash and grid in over 150 ms;
     * already in camera mode it only runs onBackToCamera(150). mbCameraMode and visibility are
     * left to setCameraMode and updatePreviewControlBar.
     */
    public void onSwitchToCamera(int mAnimDuration)
    {
        if (!mbCameraMode)
        {

            ObjectAnimator v_autoRecord_open = ObjectAnimator.ofFloat(mBtnAutoRecordOpen, "alpha", new float[] {
                    mBtnAutoRecordOpen.getAlpha(), 0.f });
            v_autoRecord_open.setDuration(mAnimDuration);
            v_autoRecord_open.start();
            ObjectAnimator v_autoRecord_close = ObjectAnimator.ofFloat(mBtnAutoRecordClose, "alpha", new float[] {
                    mBtnAutoRecordClose.getAlpha(), 0.f });
            v_autoRecord_close.setDuration(mAnimDuration);
            v_autoRecord_close.start();
            // Front/back gets two alpha animators whose times meet: with mAnimDuration 200 it
            // fades to 0 over 0–200 ms, then the delayed one takes it from 0 to 1 over 200–350 ms.
            ObjectAnimator frontBackAnimator_out = ObjectAnimator.ofFloat(mBtnFrontBack, "alpha", new float[] {
                    mBtnFrontBack.getAlpha(), 0.f });
            frontBackAnimator_out.setDuration(mAnimDuration);
            frontBackAnimator_out.start();

            ObjectAnimator frontBackAnimator_in = ObjectAnimator.ofFloat(mBtnFrontBack, "alpha", new float[] { 0.f,
                    1.f });
            frontBackAnimator_in.setStartDelay(mAnimDuration);
            frontBackAnimator_in.setDuration(150);
            frontBackAnimator_in.start();

            ObjectAnimator flashAnimator = ObjectAnimator.ofFloat(mBtnFlash, "alpha", new float[] { 0.f, 1.f });
            flashAnimator.setStartDelay(mAnimDuration);
            flashAnimator.setDuration(150);
            flashAnimator.start();

            ObjectAnimator gridCloseAnimator = ObjectAnimator.ofFloat(mButtonGridClose, "alpha", new float[] { 0.f,
                    1.f });
            gridCloseAnimator.setStartDelay(mAnimDuration);
            gridCloseAnimator.setDuration(150);
            gridCloseAnimator.start();

            ObjectAnimator gridOpenAnimator = ObjectAnimator.ofFloat(mButtonGridOpen, "alpha", new float[] { 0.f, 1.f });
            gridOpenAnimator.setStartDelay(mAnimDuration);
            gridOpenAnimator.setDuration(150);
            gridOpenAnimator.start();

        }
        else
        {
            onBackToCamera(150);
        }
    }

    /**
     * Brings both auto-record views and front/back to full alpha over mAnimDuration ms; flash and
     * grid keep their alpha.
     */
    public void onBackToVideo(int mAnimDuration)
    {
        ObjectAnimator v_autoRecord_open = ObjectAnimator.ofFloat(mBtnAutoRecordOpen, "alpha", new float[] {
                mBtnAutoRecordOpen.getAlpha(), 1.f });
        v_autoRecord_open.setDuration(mAnimDuration);
        v_autoRecord_open.start();
        ObjectAnimator v_autoRecord_close = ObjectAnimator.ofFloat(mBtnAutoRecordClose, "alpha", new float[] {
                mBtnAutoRecordClose.getAlpha(), 1.f });
        v_autoRecord_close.setDuration(mAnimDuration);
        v_autoRecord_close.start();
        ObjectAnimator frontBackAnimator = ObjectAnimator.ofFloat(mBtnFrontBack, "alpha", new float[] {
                mBtnFrontBack.getAlpha(), 1.f });
        frontBackAnimator.setDuration(mAnimDuration);
        frontBackAnimator.start();

    }

    /**
     * Mirror of onSwitchToCamera: from camera mode it fades front/back, flash and grid out over
     * mAnimDuration, then fades the auto-record pair and front/back in over 150 ms after the same
     * delay; already in video mode it runs onBackToVideo(150).
     */
    public void onSwitchToVideo(int mAnimDuration)
    {

        if (mbCameraMode)
        {
            ObjectAnimator frontBackAnimator_out = ObjectAnimator.ofFloat(mBtnFrontBack, "alpha", new float[] {
                    mBtnFrontBack.getAlpha(), 0.f });
            frontBackAnimator_out.setDuration(mAnimDuration);
            frontBackAnimator_out.start();

            ObjectAnimator flashAnimator_out = ObjectAnimator.ofFloat(mBtnFlash, "alpha", new float[] {
                    mBtnFlash.getAlpha(), 0.f });
            flashAnimator_out.setDuration(mAnimDuration);
            flashAnimator_out.start();

            ObjectAnimator gridCloseAnimator_out = ObjectAnimator.ofFloat(mButtonGridClose, "alpha", new float[] {
                    mButtonGridClose.getAlpha(), 0.f });
            gridCloseAnimator_out.setDuration(mAnimDuration);
            gridCloseAnimator_out.start();

            ObjectAnimator gridOpenAnimator__out = ObjectAnimator.ofFloat(mButtonGridOpen, "alpha", new float[] {
                    mButtonGridOpen.getAlpha(), 0.f });
            gridOpenAnimator__out.setDuration(mAnimDuration);
            gridOpenAnimator__out.start();

            ObjectAnimator v_autoRecord_open = ObjectAnimator.ofFloat(mBtnAutoRecordOpen, "alpha",
                    new float[] { 0.f, 1.f });
            v_autoRecord_open.setStartDelay(mAnimDuration);
            v_autoRecord_open.setDuration(150);
            v_autoRecord_open.start();
            ObjectAnimator v_autoRecord_close = ObjectAnimator.ofFloat(mBtnAutoRecordClose, "alpha", new float[] { 0.f,
                    1.f });
            v_autoRecord_close.setStartDelay(mAnimDuration);
            v_autoRecord_close.setDuration(150);
            v_autoRecord_close.start();

            ObjectAnimator frontBackAnimator_in = ObjectAnimator.ofFloat(mBtnFrontBack, "alpha", new float[] { 0.f,
                    1.f });
            frontBackAnimator_in.setStartDelay(mAnimDuration);
            frontBackAnimator_in.setDuration(150);
            frontBackAnimator_in.start();
        }
        else
        {
            onBackToVideo(150);
        }
    }

    /**
     * Maps the offset to alpha: at or below 0.5 is the camera side with alpha 2 × (0.5 − offset),
     * above it the video side with alpha 2 × (offset − 0.5). Example: 0.2 gives the camera
     * controls 0.6, 0.8 gives the video controls 0.6, and exactly 0.5 counts as camera side with
     * alpha 0.
     */
    public void onSwitching(float offset)
    {
        float temp = ((float) 0.5) - offset;
        if (temp >= 0)
        {
            // The mode flips only when the offset crosses 0.5, so relayout and visibility updates
            // run once per crossing, not on every call.
            if (!mbCameraMode)
            {
                this.setCameraMode(true);
                updatePreviewControlBar();
            }
            mButtonGridClose.setAlpha(2 * (0.5f - offset));
            mButtonGridOpen.setAlpha(2 * (0.5f - offset));
            mBtnFlash.setAlpha(2 * (0.5f - offset));
            mBtnFrontBack.setAlpha(2 * (0.5f - offset));
        }
        else
        {
            if (mbCameraMode)
            {
                this.setCameraMode(false);
                updatePreviewControlBar();
            }
            mBtnFrontBack.setAlpha(2 * (offset - 0.5f));
            mBtnAutoRecordClose.setAlpha(2 * (offset - 0.5f));
            mBtnAutoRecordOpen.setAlpha(2 * (offset - 0.5f));
        }
    }

    /**
     * Recomputes positions for the current mode from ScaleUtils.SCREEN_WIDTH as it stands at this
     * call.
     */
    public void onConfigurationChanged()
    {
        initLayout();
    }

    /**
     * In camera mode only the flag changes and no view is touched; neither mode sends a listener
     * command.
     */
    public void setBAutoRecord(boolean value)
    {
        mbRecording = value;

        if (!mbCameraMode)
        {
            if (!mbRecording)
            {
                mBtnAutoRecordClose.setVisibility(View.VISIBLE);
                mBtnAutoRecordOpen.setVisibility(View.GONE);
            }
            else
            {
                mBtnAutoRecordClose.setVisibility(View.GONE);
                mBtnAutoRecordOpen.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The record button clicked from code. While recording it stops the recording like the stop
     * button; with bNext it goes on to the next step (command 117571602), as a full progress bar
     * does, whether a recording runs or the clips were held ones, already stopped.
     */
    public void clickRecordBtn(boolean bNext)
    {
        // Stops without going through onClick, so the mbIsSwitching guard and the stop click's
        // capture or timer commands are skipped; only the stop-recorder command is sent.
        if (bNext)
        {
            mbRecording = false;
            mBtnAutoRecordClose.setVisibility(View.VISIBLE);
            mBtnAutoRecordOpen.setVisibility(View.GONE);
            mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_STOP_RECORDER, this);
        }
        else if (mbRecording)
        {
            // performClick on the view holding the CLOSE id runs onClick's stop branch, so with
            // mbIsSwitching true this does nothing.
            mBtnAutoRecordOpen.performClick();
        }
    }

    public boolean isMbIsSwitching()
    {
        return mbIsSwitching;
    }

    /**
     * Recording is stopped through the stop click before the flag is stored, because with the flag
     * already true onClick returns early and recording keeps running; that also happens when a
     * previous call left it true.
     */
    public void setMbIsSwitching(boolean mbIsSwitching)
    {
        if (this.mbRecording)
        {
            mBtnAutoRecordOpen.performClick();
        }
        this.mbIsSwitching = mbIsSwitching;
    }

    /**
     * Changes only visibility: bGridOpen keeps its value, so the next updatePreviewControlBar
     * shows whichever view bGridOpen picks.
     */
    public void setGridBtnClosed(boolean toClosed)
    {
        if (toClosed)
        {
            mButtonGridOpen.setVisibility(View.GONE);
            mButtonGridClose.setVisibility(View.VISIBLE);
        }
        else
        {
            mButtonGridOpen.setVisibility(View.VISIBLE);
            mButtonGridClose.setVisibility(View.GONE);
        }
    }

}
