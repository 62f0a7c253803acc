/*
 * Abstract base for a seek control that maps a slider fraction onto an integer config value and
 * stores it in a ConfigMgr under one key. The constructor adds slider, top and bottom icons, and
 * two text labels only for IconWithText. initialize must follow: it supplies the manager, key and
 * range, labels the ends with the minimum and "+maximum", and loads the stored value. Subclasses
 * report drags through performSeek, and callers set values through setSeekValue. Both paths end in
 * changeSeekValue, which clamps, writes to the manager and updates mCurValue.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camerahawk.ArcGlobalDef;

public abstract class SeekControl extends RelativeLayout {

	private final static String TAG = "SeekControl";
	

	protected int mMaxValue;
	protected int mMinValue;
	protected int mCurValue;
	/**
	 * Slider offset in pixels along the track, kept by subclasses.
	 */
	protected int mSliderPosition = 0;
	/**
	 * Marker value meaning the slider offset must be recomputed from mCurValue at the next layout.
	 */
	protected int mInvilidSlidPosition = -1;

	protected ImageView mTopIcon;
	protected ImageView mBottomIcon;
	protected ImageView mSlider;

	protected TextView mTopText;
	protected TextView mBottomText;

	private Context mContext = null;
	private ConfigMgr mConfigMgr;
	private int mKey;

	public enum SeekBarStyle {
		IconWithText,
		IconOnly,
	}

	public SeekControl(Context context, SeekBarStyle style, int sliderIconId, int topIconId, int bottomIconId) {
		super(context);
		mContext = context;
		mSlider = addImageView(context, sliderIconId);
		mTopIcon = addImageView(context, topIconId);
		mBottomIcon = addImageView(context, bottomIconId);
		
		if (style == SeekBarStyle.IconWithText) {
			mTopText = addTextView(context);
			mBottomText = addTextView(context);
		}
	}

	
	/**
	 * Change the seek value in range(minValue, maxValue)
	 */
	private boolean changeSeekValue(int progress) {
		// Before initialize the manager is null, so values are dropped and mCurValue is unchanged;
		// the method returns true either way.
		if (mConfigMgr != null) {
			// Clamp into the range, e.g. with range -2..2 a progress of 5 is stored as 2.
			if (progress > mMaxValue) {
				progress = mMaxValue;
			}

			if (progress < mMinValue) {
				progress = mMinValue;
			}
			
			mConfigMgr.setConfig(mKey, progress);
			mCurValue = progress;
		}
		
		return true;
	}
	
	protected ImageView addImageView(Context context, int iconId){
		ImageView imageView = new ImageView(context);
        imageView.setImageResource(iconId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		addView(imageView);
		return imageView;
	}
	
	protected TextView addTextView(Context context){
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		// Uses mContext, which the constructor sets before it calls this method.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
				mContext.getResources().getIdentifier("arccam_seek_bar_text_size", "dimen", ArcGlobalDef.RESOURCE_PACKAGE_NAME)));
		textView.setShadowLayer(1, 1, 1, Color.BLACK);
		textView.setTextColor(Color.WHITE);
		addView(textView);
		return textView;
	}
	
	public void initialize(ConfigMgr configMgr, int key, int minValue, int maxValue) {
		mConfigMgr = configMgr;
		mKey = key;
		mMinValue = minValue;
		if(mBottomText != null){
			mBottomText.setText(String.valueOf(mMinValue));
		}
		
		mMaxValue = maxValue;
		if(mTopText != null){
			mTopText.setText("+" + String.valueOf(mMaxValue));
		}
		// The stored config must be an Integer inside the new range, or setSeekValue throws.
		setSeekValue((Integer)configMgr.getConfig(key).value);
		
		requestLayout();
	}
	
	protected void performSeek(double percent) {
		// The cast truncates toward zero, e.g. range -2..2 with percent 0.1 gives -1.6, stored as
		// -1, and percent 0.6 gives 0.4, stored as 0.
		int newProgress = (int) (mMinValue + percent * (mMaxValue - mMinValue));
		
		// Skips the config write when the mapped value has not changed.
		if (mCurValue != newProgress) {
			changeSeekValue(newProgress);
		}
	}
	
	@Override
	public void setActivated(boolean activated) {
		super.setActivated(activated);
		mTopIcon.setActivated(activated);
		mBottomIcon.setActivated(activated);
	}
	
	public void setSeekValue(int value) {
		// Unlike performSeek, a direct value outside the range throws instead of being clamped.
		if (value < mMinValue || value > mMaxValue) {
			throw new IllegalArgumentException("Invalid value:" + value);
		}
		changeSeekValue(value);
		invalidate();
	}
}
