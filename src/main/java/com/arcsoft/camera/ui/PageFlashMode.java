/*
 * Shows a small flash-mode picker as a RelativeLayout of text buttons: auto, on and off in photo
 * mode, or off and torch in video mode, chosen once when the constructor reads the video flag.
 * Construction builds the buttons, then lays them out from the stored flash and orientation
 * config, putting the current mode's button first and sliding the others out with show animations.
 * A click only records the chosen mode and asks the listener to close the page; hide() then writes
 * that mode to the config, plays the hide animations and, when the off button's animation ends,
 * hides the view and calls the page-close listener. Orientation changes go through
 * startRotateAnimation, which applies fresh layout params from getPageFlashLayoutParams between a
 * hide and a show animation.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraSettings;
import com.arcsoft.camera.modemgr.OpenPageController;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camerahawk.ArcGlobalDef;

/**
 * Acts as its own click listener for every button; onClick tells them apart by the view ids set in
 * initButtons.
 */
public class PageFlashMode extends RelativeLayout implements View.OnClickListener {
    private final String TAG = "PageFlashMode ";
    Context mContext = null;
    private UiCmdListener mListener;
    /**
     * Source of the video flag, orientation and flash mode; hide is the only method here that
     * writes to it.
     */
    private ConfigMgr mConfigMgr = null;
    private boolean mbIsVideoMode = false;
    /**
     * True from initLayout until hide; onClick ignores clicks while false, so a second tap during
     * the hide animation sends no second close command.
     */
    private boolean mbVisible = false;
        
    /**
     * Only the buttons for the current mode are created: in video mode auto and on stay null, in
     * photo mode torch stays null, which is why hide and setButtonOrientation test them for null.
     */
    private TextView mBtnFlashAuto = null;
    private TextView mBtnFlashOn = null;
    private TextView mBtnFlashTorch = null;
    private TextView mBtnFlashOff = null;
    
    private int mCurrentOrientation = 0;
    /**
     * One show set and one hide set per photo-mode button; a set stays empty unless
     * setShowAnimation or setHideAnimation fills it, and starting an empty set leaves the button
     * unchanged.
     */
    private AnimationSet mAnimShowFlashAuto = new AnimationSet(true);
    private AnimationSet mAnimShowFlashOn = new AnimationSet(true);
    private AnimationSet mAnimShowFlashOff = new AnimationSet(true);
    private AnimationSet mAnimHideFlashAuto = new AnimationSet(true);
    private AnimationSet mAnimHideFlashOn = new AnimationSet(true);
    private AnimationSet mAnimHideFlashOff = new AnimationSet(true);
    /**
     * Horizontal offset of each button from the first slot, in scaled pixels: 0 for the button of
     * the stored mode, one slot (button width plus 32, scaled) for the next and two slots for the
     * last. hide uses 0 to spot the button that stays in place; all three stay 0 in video mode.
     */
    private float mAnimFlashAutoDeltaX = 0;
    private float mAnimFlashOnDeltaX = 0;
    private float mAnimFlashOffDeltaX = 0;

    // Flash mode values: 0 auto, 1 off, 2 on, 16 torch
    private int mSelectedFlashMode = 0;
    /**
     * Called once the off button's hide animation has ended, right after this view is set GONE.
     */
    OpenPageController.PageCloseListener mPageCloseListener = null;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the page.
     */
    Handler mHandler = new Handler();

    /**
     * The video flag read here decides which buttons exist; initButtons must run before
     * initLayout, because initLayout sets layout params on those buttons.
     */
    public PageFlashMode(Context context, UiCmdListener listener, ConfigMgr configMgr, OpenPageController.PageCloseListener listenerCloseEvent) {
        super(context);
        mContext = context;
        mListener = listener;
        mConfigMgr = configMgr;
        mPageCloseListener = listenerCloseEvent;
        
        mbIsVideoMode = mConfigMgr.isVideoMode();
        
        initButtons();
        initLayout();

    }
    
    /**
     * Every button gets the same text size and color-state list, looked up by name in the resource
     * package, plus a fixed id from UIGlobalDef; the ids let initLayout chain buttons with
     * RIGHT_OF and LEFT_OF and let onClick tell them apart. setText receives the looked-up integer
     * as a string resource id.
     */
    private void initButtons() {
        setBackgroundColor(Color.TRANSPARENT);
        if (mbIsVideoMode) {
            mBtnFlashOff = new TextView(mContext);
            mBtnFlashOff.setClickable(true);
            mBtnFlashOff.setEnabled(true);
            mBtnFlashOff.setOnClickListener(this);
            mBtnFlashOff.setText(mContext.getResources().getIdentifier( "arccam_ids_common_off", "string", ArcGlobalDef.RESOURCE_PACKAGE_NAME));
            mBtnFlashOff.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(mContext.getResources().getIdentifier( "arccam_title_bar_btn_sub_text_size", "dimen", ArcGlobalDef.RESOURCE_PACKAGE_NAME)));
            mBtnFlashOff.setTextColor(mContext.getResources().getColorStateList(mContext.getResources().getIdentifier("arccam_color_btn_text", "color", ArcGlobalDef.RESOURCE_PACKAGE_NAME)));
            mBtnFlashOff.setGravity(Gravity.CENTER);
            mBtnFlashOff.setId(UIGlobalDef.ID_BTN_FLASH_OFF);
            addView(mBtnFlashOff);
    
            mBtnFlashTorch = new TextView(mContext);
            mBtnFlashTorch.setClickable(true);
            mBtnFlashTorch.setEnabled(true);
            mBtnFlashTorch.setOnClickListener(this);
            mBtnFlashTorch.setText(mContext.getResources().getIdentifier( "arccam_ids_common_torch", "string", ArcGlobalDef.RESOURCE_PACKAGE_NAME));
            mBtnFlashTorch.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(mContext.getResources().getIdentifier( "arccam_title_bar_btn_sub_text_size", "dimen", ArcGlobalDef.RESOURCE_PACKAGE_NAME)));
            mBtnFlashTorch.setTextColor(mContext.getResources().getColorStateList(mContext.getResources().getIdentifier("arccam_color_btn_text", "color", ArcGlobalDef.RESOURCE_PACKAGE_NAME)));
            mBtnFlashTorch.setGravity(Gravity.CENTER);
            mBtnFlashTorch.setId(UIGlobalDef.ID_BTN_FLASH_TORCH);
            addView(mBtnFlashTorch);
        }
        else {
            mBtnFlashAuto = new TextView(mContext);
            mBtnFlashAuto.setClickable(true);
            mBtnFlashAuto.setEnabled(true);
            mBtnFlashAuto.setOnClickListener(this);
            mBtnFlashAuto.setText(mContext.getResources().getIdentifier( "arccam_ids_common_auto", "string", ArcGlobalDef.RESOURCE_PACKAGE_NAME));
            mBtnFlashAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(mContext.getResources().getIdentifier( "arccam_title_bar_btn_sub_text_size", "dimen", ArcGlobalDef.RESOURCE_PACKAGE_NAME)));
            mBtnFlashAuto.setTextColor(mContext.getResources().getColorStateList(mContext.getResources().getIdentifier("arccam_color_btn_text", "color", ArcGlobalDef.RESOURCE_PACKAGE_NAME)));
            mBtnFlashAuto.setGravity(Gravity.CENTER);
            mBtnFlashAuto.setId(UIGlobalDef.ID_BTN_FLASH_AUTO);
            addView(mBtnFlashAuto);
    
            mBtnFlashOn = new TextView(mContext);
            mBtnFlashOn.setClickable(true);
            mBtnFlashOn.setEnabled(true);
            mBtnFlashOn.setOnClickListener(this);
            mBtnFlashOn.setText(mContext.getResources().getIdentifier( "arccam_ids_common_on", "string", ArcGlobalDef.RESOURCE_PACKAGE_NAME));
            mBtnFlashOn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(mContext.getResources().getIdentifier( "arccam_title_bar_btn_sub_text_size", "dimen", ArcGlobalDef.RESOURCE_PACKAGE_NAME)));
            mBtnFlashOn.setTextColor(mContext.getResources().getColorStateList(mContext.getResources().getIdentifier("arccam_color_btn_text", "color", ArcGlobalDef.RESOURCE_PACKAGE_NAME)));
            mBtnFlashOn.setGravity(Gravity.CENTER);
            mBtnFlashOn.setId(UIGlobalDef.ID_BTN_FLASH_ON);
            addView(mBtnFlashOn);
    
            mBtnFlashOff = new TextView(mContext);
            mBtnFlashOff.setClickable(true);
            mBtnFlashOff.setEnabled(true);
            mBtnFlashOff.setOnClickListener(this);
            mBtnFlashOff.setText(mContext.getResources().getIdentifier( "arccam_ids_common_off", "string", ArcGlobalDef.RESOURCE_PACKAGE_NAME));
            mBtnFlashOff.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(mContext.getResources().getIdentifier( "arccam_title_bar_btn_sub_text_size", "dimen", ArcGlobalDef.RESOURCE_PACKAGE_NAME)));
            mBtnFlashOff.setTextColor(mContext.getResources().getColorStateList(mContext.getResources().getIdentifier("arccam_color_btn_text", "color", ArcGlobalDef.RESOURCE_PACKAGE_NAME)));
            mBtnFlashOff.setGravity(Gravity.CENTER);
            mBtnFlashOff.setId(UIGlobalDef.ID_BTN_FLASH_OFF);
            addView(mBtnFlashOff);
        }
    }

    private void initLayout() {
        // Maps the stored orientation to degrees: landscape 90, portrait 0, reverse landscape -90,
        // reverse portrait 180; any other value keeps the previous degrees.
        switch ((Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ORIENTATION).value) {
            case ConfigMgr.ORIENTATION_LANDSCAPE:
                mCurrentOrientation = 90;
                break;
            case ConfigMgr.ORIENTATION_PORTRAIT:
                mCurrentOrientation = 0;
                break;
            case ConfigMgr.ORIENTATION_LAND_REV:
                mCurrentOrientation = -90;
                break;
            case ConfigMgr.ORIENTATION_PORT_REV:
                mCurrentOrientation = 180;
                break;
        }
        
        // The stored flash mode decides which button comes first and is also the starting
        // selection, so closing without a click writes the same mode back in hide.
        mSelectedFlashMode = (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_FLASH).value;
        
        mbVisible = true;
        
        // Video mode: off is pinned to the right edge with a 20 margin and torch sits left of it;
        // no show animation is built and the deltas stay 0.
        if (mbIsVideoMode) {
            RelativeLayout.LayoutParams layoutParamBtnFlashOff = new RelativeLayout.LayoutParams(
                    ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.width),
                    ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.height));
            layoutParamBtnFlashOff.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParamBtnFlashOff.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParamBtnFlashOff.rightMargin = ScaleUtils.scale(20);
            mBtnFlashOff.setLayoutParams(layoutParamBtnFlashOff);
            
            RelativeLayout.LayoutParams layoutParamBtnFlashTorch = new RelativeLayout.LayoutParams(
                    ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.width),
                    ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.height));
            layoutParamBtnFlashTorch.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParamBtnFlashTorch.addRule(RelativeLayout.LEFT_OF, UIGlobalDef.ID_BTN_FLASH_OFF);
            layoutParamBtnFlashTorch.leftMargin = ScaleUtils.scale(20);
            layoutParamBtnFlashTorch.rightMargin = ScaleUtils.scale(32);
            mBtnFlashTorch.setLayoutParams(layoutParamBtnFlashTorch);
        }
        else {
            // Photo mode: the stored mode's button is aligned to the parent's left with a 20
            // margin and the other two are chained after it with RIGHT_OF and a 32 margin, the
            // last one also getting a 20 right margin. For stored auto the order is auto, off, on;
            // for off it is off, on, auto; for on it is on, auto, off.
            RelativeLayout.LayoutParams layoutParamBtnFlashAuto = new RelativeLayout.LayoutParams(
                    ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.width),
                    ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.height));
            layoutParamBtnFlashAuto.addRule(RelativeLayout.CENTER_VERTICAL);
            // A stored mode other than auto, off or on matches no case here or in the two switches
            // below, so all three buttons get only CENTER_VERTICAL and zero deltas.
            switch (mSelectedFlashMode) {
                case CameraSettings.VALUE_FLASH_AUTO:
                    layoutParamBtnFlashAuto.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParamBtnFlashAuto.leftMargin = ScaleUtils.scale(20);
                    mAnimFlashAutoDeltaX = 0;
                    break;
                case CameraSettings.VALUE_FLASH_OFF:
                    layoutParamBtnFlashAuto.addRule(RelativeLayout.RIGHT_OF, UIGlobalDef.ID_BTN_FLASH_ON);
                    layoutParamBtnFlashAuto.leftMargin = ScaleUtils.scale(32);
                    layoutParamBtnFlashAuto.rightMargin = ScaleUtils.scale(20);
                    // Auto is third in the off-first order, so it sits two slots out; for example,
                    // with a button width of 100 and scale leaving values unchanged, the delta is
                    // (100 + 32) * 2 = 264.
                    mAnimFlashAutoDeltaX = ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.width + 32) * 2;
                    setShowAnimation(mAnimShowFlashAuto, mAnimFlashAutoDeltaX);
                    break;
                case CameraSettings.VALUE_FLASH_ON:
                    layoutParamBtnFlashAuto.addRule(RelativeLayout.RIGHT_OF, UIGlobalDef.ID_BTN_FLASH_ON);
                    layoutParamBtnFlashAuto.leftMargin = ScaleUtils.scale(32);
                    mAnimFlashAutoDeltaX = ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.width + 32);
                    setShowAnimation(mAnimShowFlashAuto, mAnimFlashAutoDeltaX);
                    break;
            }
            mBtnFlashAuto.setLayoutParams(layoutParamBtnFlashAuto);
            // For the first-slot button the show set is still empty, so it appears in place; the
            // others start shifted by their delta and slide into their slot while fading in and
            // widening over 200 ms.
            mBtnFlashAuto.startAnimation(mAnimShowFlashAuto);
            
            RelativeLayout.LayoutParams layoutParamBtnFlashOn = new RelativeLayout.LayoutParams(
                    ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.width),
                    ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.height));
            layoutParamBtnFlashOn.addRule(RelativeLayout.CENTER_VERTICAL);
            switch (mSelectedFlashMode) {
                case CameraSettings.VALUE_FLASH_AUTO:
                    layoutParamBtnFlashOn.addRule(RelativeLayout.RIGHT_OF, UIGlobalDef.ID_BTN_FLASH_OFF);
                    layoutParamBtnFlashOn.leftMargin = ScaleUtils.scale(32);
                    layoutParamBtnFlashOn.rightMargin = ScaleUtils.scale(20);
                    mAnimFlashOnDeltaX = ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.width + 32) * 2;
                    setShowAnimation(mAnimShowFlashOn, mAnimFlashOnDeltaX);
                    break;
                case CameraSettings.VALUE_FLASH_OFF:
                    layoutParamBtnFlashOn.addRule(RelativeLayout.RIGHT_OF, UIGlobalDef.ID_BTN_FLASH_OFF);
                    layoutParamBtnFlashOn.leftMargin = ScaleUtils.scale(32);
                    mAnimFlashOnDeltaX = ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.width + 32);
                    setShowAnimation(mAnimShowFlashOn, mAnimFlashOnDeltaX);
                    break;
                case CameraSettings.VALUE_FLASH_ON:
                    layoutParamBtnFlashOn.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParamBtnFlashOn.leftMargin = ScaleUtils.scale(20);
                    mAnimFlashOnDeltaX = 0;
                    break;
            }
            mBtnFlashOn.setLayoutParams(layoutParamBtnFlashOn);
            mBtnFlashOn.startAnimation(mAnimShowFlashOn);
            
            RelativeLayout.LayoutParams layoutParamBtnFlashOff = new RelativeLayout.LayoutParams(
                    ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.width),
                    ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.height));
            layoutParamBtnFlashOff.addRule(RelativeLayout.CENTER_VERTICAL);
            switch (mSelectedFlashMode) {
                case CameraSettings.VALUE_FLASH_AUTO:
                    layoutParamBtnFlashOff.addRule(RelativeLayout.RIGHT_OF, UIGlobalDef.ID_BTN_FLASH_AUTO);
                    layoutParamBtnFlashOff.leftMargin = ScaleUtils.scale(32);
                    mAnimFlashOffDeltaX = ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.width + 32);
                    setShowAnimation(mAnimShowFlashOff, mAnimFlashOffDeltaX);
                    break;
                case CameraSettings.VALUE_FLASH_OFF:
                    layoutParamBtnFlashOff.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParamBtnFlashOff.leftMargin = ScaleUtils.scale(20);
                    mAnimFlashOffDeltaX = 0;
                    break;
                case CameraSettings.VALUE_FLASH_ON:
                    layoutParamBtnFlashOff.addRule(RelativeLayout.RIGHT_OF, UIGlobalDef.ID_BTN_FLASH_AUTO);
                    layoutParamBtnFlashOff.leftMargin = ScaleUtils.scale(32);
                    layoutParamBtnFlashOff.rightMargin = ScaleUtils.scale(20);
                    mAnimFlashOffDeltaX = ScaleUtils.scale(UIGlobalDef.FLASH_BAR_BUTTON_SIZE.width + 32) * 2;
                    setShowAnimation(mAnimShowFlashOff, mAnimFlashOffDeltaX);
                    break;
            }
            mBtnFlashOff.setLayoutParams(layoutParamBtnFlashOff);
            mBtnFlashOff.startAnimation(mAnimShowFlashOff);
        }
    }
    
    /**
     * Fills animSet with a 200 ms move from the laid-out position by delatX; unless bLast is set
     * it also fades to transparent and shrinks the width to zero. The bLast button only moves, so
     * it stays visible to the end. New children are appended to whatever the set already holds.
     */
    private void setHideAnimation(AnimationSet animSet, float delatX, boolean bLast) {
        animSet.cancel();
        if (!bLast) {
            AlphaAnimation animAlhpa = new AlphaAnimation(1f, 0f);
            animAlhpa.setDuration(200);
            animSet.addAnimation(animAlhpa);
            
            ScaleAnimation animScale = new ScaleAnimation(1f, 0f, 1f, 1f);
            animScale.setDuration(200);
            animSet.addAnimation(animScale);
        }
        
        TranslateAnimation animTranslate = new TranslateAnimation(0, delatX, 0, 0);
        animTranslate.setDuration(200);
        animSet.addAnimation(animTranslate);
    }
    
    /**
     * Over 200 ms the button fades in from 0 to 1, scales its width from 0 to full with the height
     * unchanged, and moves from an x offset of delatX back to its laid-out place. The three
     * children run together, sharing the set's interpolator because the set was built with true.
     */
    private void setShowAnimation(AnimationSet animSet, float delatX) {
        animSet.cancel();
        AlphaAnimation animAlhpa = new AlphaAnimation(0f, 1f);
        animAlhpa.setDuration(200);
        
        ScaleAnimation animScale = new ScaleAnimation(0f, 1f, 1f, 1f);
        animScale.setDuration(200);
        
        TranslateAnimation animTranslate = new TranslateAnimation(delatX, 0, 0, 0);
        animTranslate.setDuration(200);
        
        animSet.addAnimation(animAlhpa);
        animSet.addAnimation(animScale);
        animSet.addAnimation(animTranslate);
    }
    
    /**
     * Plays the named hide animation on the whole bar; only when it ends are new layout params
     * applied and the show animation started, so the new placement and rotation take effect
     * between the two animations rather than while the first one is running.
     */
    private void startRotateAnimation() {
        Animation RotateAnimation = AnimationUtils.loadAnimation(mContext,
                mContext.getResources().getIdentifier("arccam_popup_hide", "anim", ArcGlobalDef.RESOURCE_PACKAGE_NAME));
        RotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // getPageFlashLayoutParams also sets the bar's and the buttons' rotation, so this
                // one call applies the new placement and the new angles together.
                RelativeLayout.LayoutParams lp = getPageFlashLayoutParams();
                setLayoutParams(lp);
                
                Animation showRotateAnimation = AnimationUtils.loadAnimation(mContext,
                        mContext.getResources().getIdentifier("arccam_popup_show", "anim", ArcGlobalDef.RESOURCE_PACKAGE_NAME));
                startAnimation(showRotateAnimation);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        
        startAnimation(RotateAnimation);
    }

    
    /**
     * Get layout params for flash bar
     * 
     * @return RelativeLayout.LayoutParams instance;
     */
    public RelativeLayout.LayoutParams getPageFlashLayoutParams() {
        // Height always comes from the camera bar size and only the width depends on video mode,
        // which is read from the config on every call rather than taken from the constructor's
        // flag.
        int nOrientation = 0;
        int nWidth = 0;
        int nHeight = ScaleUtils.scale(UIGlobalDef.FLASH_BAR_CAMERA_SIZE.height);
        int nMarginTop = 0;
        int nMarginRight = 0;
        
        if (mConfigMgr.isVideoMode()) {
            nWidth = ScaleUtils.scale(UIGlobalDef.FLASH_BAR_VIDEO_SIZE.width);
        }
        else {
            nWidth = ScaleUtils.scale(UIGlobalDef.FLASH_BAR_CAMERA_SIZE.width);
        }
        
        // Both landscape orientations turn the bar 90 degrees and use the same margins, while both
        // portrait orientations keep margins and rotation at 0. Example with scale leaving values
        // unchanged, a bar width of 300 and a switch button width of 80: top = 20 + 150 = 170,
        // right = 0 + 80 * 5 / 2 + 110 - 150 = 200 + 110 - 150 = 160.
        switch ((Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ORIENTATION).value) {
            case ConfigMgr.ORIENTATION_LANDSCAPE:
                nOrientation = 90;
                nMarginTop = ScaleUtils.scale(20) + nWidth / 2;
                nMarginRight = ScaleUtils.scale(0) + ScaleUtils.scale(UIGlobalDef.LEFT_BAR_SWITCH_BUTTON_SIZE.width) * 5 / 2 + ScaleUtils.scale(110) - nWidth / 2;
                break;
            
            case ConfigMgr.ORIENTATION_PORTRAIT:
                nOrientation = 0;
                break;
                
            case ConfigMgr.ORIENTATION_LAND_REV:
                nOrientation = 90;
                nMarginTop = ScaleUtils.scale(20) + nWidth / 2;
                nMarginRight = ScaleUtils.scale(0) + ScaleUtils.scale(UIGlobalDef.LEFT_BAR_SWITCH_BUTTON_SIZE.width) * 5 / 2 + ScaleUtils.scale(110) - nWidth / 2;
                break;
                
            case ConfigMgr.ORIENTATION_PORT_REV:
                nOrientation = 0;
                break;
        }
        
        RelativeLayout.LayoutParams layoutParamPageFlash = new RelativeLayout.LayoutParams(nWidth, nHeight);
        
        // With portrait mode enabled the bar hangs from the top right and takes the orientation
        // angle; otherwise it sits at the bottom beside the left bar, always turned 90 degrees and
        // raised 160 scaled pixels in video mode or 122 in photo mode.
        if (ArcGlobalDef.ENABLE_PORTRAIT_MODE) {
            layoutParamPageFlash.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParamPageFlash.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParamPageFlash.rightMargin = nMarginRight;
            layoutParamPageFlash.topMargin = nMarginTop;
            setRotation(nOrientation);
        }
        else {
            layoutParamPageFlash.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParamPageFlash.addRule(RelativeLayout.RIGHT_OF, UIGlobalDef.CAMAPP_LEFT_BAR_ID);
            setRotation(90);
            if (mConfigMgr.isVideoMode()) {
                layoutParamPageFlash.bottomMargin = ScaleUtils.scale(160);
            }
            else {
                layoutParamPageFlash.bottomMargin = ScaleUtils.scale(122);
            }
        }
        
        // The buttons get their own rotation for the orientation read above, so this getter
        // changes view state every time it is called.
        setButtonOrientation();
        
        return layoutParamPageFlash;
    }
    
    /**
     * Commits the selection and starts closing: the stored flash mode is read before it is
     * overwritten with mSelectedFlashMode, so the two can be compared to decide which button stays
     * opaque while the others fade out.
     */
    public void hide() {
        mbVisible = false;
        
        int nFlashMode = (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_FLASH).value;
        mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_FLASH, mSelectedFlashMode);
        
        // Unchanged mode: the first-slot button (delta 0) is kept and moves by 0, so it stays put.
        // Changed mode: the newly chosen button is kept and only moves by its delta while the
        // other two fade and shrink. Example: stored auto and the user picks off; off's delta is
        // one slot, so it moves one slot without fading while auto and on vanish.
        if (nFlashMode == mSelectedFlashMode) {
            setHideAnimation(mAnimHideFlashAuto, mAnimFlashAutoDeltaX, (mAnimFlashAutoDeltaX == 0));
            setHideAnimation(mAnimHideFlashOn, mAnimFlashOnDeltaX, (mAnimFlashOnDeltaX == 0));
            setHideAnimation(mAnimHideFlashOff, mAnimFlashOffDeltaX, (mAnimFlashOffDeltaX == 0));
        }
        else {
            // A change to torch, which only a video-mode click can make, matches no case, so no
            // hide set is filled and the off button starts an empty set.
            switch (mSelectedFlashMode) {
                case CameraSettings.VALUE_FLASH_AUTO:
                    setHideAnimation(mAnimHideFlashAuto, mAnimFlashAutoDeltaX, true);
                    setHideAnimation(mAnimHideFlashOn, mAnimFlashOnDeltaX, false);
                    setHideAnimation(mAnimHideFlashOff, mAnimFlashOffDeltaX, false);
                    break;
                case CameraSettings.VALUE_FLASH_OFF:
                    setHideAnimation(mAnimHideFlashAuto, mAnimFlashAutoDeltaX, false);
                    setHideAnimation(mAnimHideFlashOn, mAnimFlashOnDeltaX, false);
                    setHideAnimation(mAnimHideFlashOff, mAnimFlashOffDeltaX, true);
                    break;
                case CameraSettings.VALUE_FLASH_ON:
                    setHideAnimation(mAnimHideFlashAuto, mAnimFlashAutoDeltaX, false);
                    setHideAnimation(mAnimHideFlashOn, mAnimFlashOnDeltaX, true);
                    setHideAnimation(mAnimHideFlashOff, mAnimFlashOffDeltaX, false);
                    break;
            }
        }
    
        if (null != mBtnFlashAuto) {
            mBtnFlashAuto.startAnimation(mAnimHideFlashAuto);
        }
        if (null != mBtnFlashOn) {
            mBtnFlashOn.startAnimation(mAnimHideFlashOn);
        }
        // The off button exists in both modes, so its hide animation is the one whose end closes
        // the page; attaching the listener after startAnimation still works because the animation
        // only begins on the next drawn frame.
        mBtnFlashOff.startAnimation(mAnimHideFlashOff);
        
        mAnimHideFlashOff.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // Posting defers hiding the view and notifying the page controller until the
                // animation callback has returned, instead of changing visibility inside the
                // drawing pass that ended the animation.
                mHandler.post(new Runnable() {
                    public void run() {
                        setVisibility(View.GONE);
                        mPageCloseListener.onPageClosed();
                    }
                });
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Only records the choice and asks the listener to close the page; the config itself is
     * written later in hide. Any click while visible sends the close command, even from a view id
     * that matches no case.
     */
    public void onClick(View v) {
        if (mbVisible) {
            switch (v.getId()) {
                case UIGlobalDef.ID_BTN_FLASH_AUTO:
                    LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "click the flash auto button");
                    mSelectedFlashMode = CameraSettings.VALUE_FLASH_AUTO;
                    break;
                
                case UIGlobalDef.ID_BTN_FLASH_ON:
                    LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "click the flash on button");
                    mSelectedFlashMode = CameraSettings.VALUE_FLASH_ON;
                    break;
                        
                case UIGlobalDef.ID_BTN_FLASH_OFF:
                    LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "click the flash off button");
                    mSelectedFlashMode = CameraSettings.VALUE_FLASH_OFF;
                    break;
                    
                case UIGlobalDef.ID_BTN_FLASH_TORCH:
                    LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "click the flash torch button");
                    mSelectedFlashMode = CameraSettings.VALUE_FLASH_TORCH;
                    break;
                
                default:
                    break;
            }
            mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SELECT_PAGE_CLOSE, null);
        }
    }

    /**
     * Reacts to an orientation change by rerunning the rotate sequence, which rereads the
     * orientation from the config when its first half ends.
     */
    public void onConfigurationChanged() {
        startRotateAnimation();
    }
    
    /**
     * Replays the same rotate sequence; newConfiguration is not used, and mCurrentOrientation is
     * reset to 0.
     */
    public void rotateBtn(int newConfiguration) {
        startRotateAnimation();
        mCurrentOrientation = 0;
    }
    
    /**
     * Acts only when portrait mode is enabled: reversed orientations turn each button 180 degrees
     * inside the bar and the other orientations set 0. Null buttons and buttons that are not
     * VISIBLE are skipped, so a button that is hidden at this point keeps its old angle.
     */
    public void setButtonOrientation() {
        if (ArcGlobalDef.ENABLE_PORTRAIT_MODE) {
            int degree = 0;
            switch ((Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ORIENTATION).value) {
                case ConfigMgr.ORIENTATION_LANDSCAPE:
                    degree = 0;
                    break;
                case ConfigMgr.ORIENTATION_PORTRAIT:
                    degree = 0;
                    break;
                case ConfigMgr.ORIENTATION_LAND_REV:
                    degree = 180;
                    break;
                case ConfigMgr.ORIENTATION_PORT_REV:
                    degree = 180;
                    break;
            }
            
            if ((null != mBtnFlashAuto) && (mBtnFlashAuto.getVisibility() == View.VISIBLE)) {
                mBtnFlashAuto.setRotation(degree);
            }
            
            if ((null != mBtnFlashOn) && (mBtnFlashOn.getVisibility() == View.VISIBLE)) {
                mBtnFlashOn.setRotation(degree);
            }
            
            if ((null != mBtnFlashOff) && (mBtnFlashOff.getVisibility() == View.VISIBLE)) {
                mBtnFlashOff.setRotation(degree);
            }
            
            if ((null != mBtnFlashTorch) && (mBtnFlashTorch.getVisibility() == View.VISIBLE)) {
                mBtnFlashTorch.setRotation(degree);
            }
        }
    }
}
