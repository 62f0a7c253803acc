/*
 * Full-screen overlay that covers the camera preview with a frame-by-frame animation around a
 * capture. It builds a dark grey panel below a scaled top margin with a centred image, and its
 * height is the screen height minus the scaled sum of that margin and 220. ShowMaskAnim picks the
 * colours and animation resource by key, shows the overlay and starts the AnimationDrawable.
 * HideMaskAnim hides it and stops the drawable. It reads the image background as an
 * AnimationDrawable, so it needs an earlier ShowMaskAnim that set one.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camerahawk.ArcGlobalDef;

public class PreviewMaskAnim extends RelativeLayout{
	
	/**
	 * Keys accepted by ShowMaskAnim; they select the before-capture or after-capture look.
	 */
	public final static int KEY_BEFORE_CAPTURE_ANIM = 0; 
	public final static int KEY_AFTER_CAPTURE_ANIM = 1; 

	RelativeLayout mPreviewMaskLayout;
	ImageView mAnimImg;
	Context mContext;
	
	public PreviewMaskAnim(Context context)
	{
		super(context);
		mContext = context;
		
		createUI();
	}
	
	private void createUI()
	{
		setBackgroundColor(Color.TRANSPARENT);
		
		/**
		 * Preview mask anim layout
		 */
		RelativeLayout.LayoutParams previewMaskLayoutParam = new RelativeLayout.LayoutParams(UIGlobalDef.APP_SCREEN_SIZE.width, UIGlobalDef.APP_SCREEN_SIZE.height - ScaleUtils.scale(UIGlobalDef.PREVIEW_TOP_MARGIN+220));
		// The panel hangs from the top, pushed down by the same scaled margin that appears in its
		// height.
		previewMaskLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		previewMaskLayoutParam.topMargin = ScaleUtils.scale(UIGlobalDef.PREVIEW_TOP_MARGIN);
		mPreviewMaskLayout = new RelativeLayout(mContext);
		mPreviewMaskLayout.setBackgroundColor(0xff404040);
		addView(mPreviewMaskLayout, previewMaskLayoutParam);

		mAnimImg = new ImageView(mContext);
		android.widget.RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imgParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		mPreviewMaskLayout.addView(mAnimImg, imgParam);
	}
	
	public void HideMaskAnim()
	{
		setVisibility(View.GONE);
		((AnimationDrawable)mAnimImg.getBackground()).stop();		
	}
	
	public void ShowMaskAnim(int key)
	{
		// Any other key leaves the colours and drawable from the previous call in place, but the
		// overlay is still shown and the drawable started.
		if(key == KEY_BEFORE_CAPTURE_ANIM)
		{
			setBackgroundColor(Color.TRANSPARENT);
			mPreviewMaskLayout.setBackgroundColor(0xff404040);
			mAnimImg.setBackgroundResource(mContext.getResources().getIdentifier("arccam_before_capture_anim", "anim", ArcGlobalDef.RESOURCE_PACKAGE_NAME));
		}
		else if(key == KEY_AFTER_CAPTURE_ANIM)
		{
			// In the after-capture look, half-transparent black dims the whole overlay and the
			// inner panel is cleared, so only the dimming and the animation show.
			setBackgroundColor(0x80000000);
			mPreviewMaskLayout.setBackgroundColor(Color.TRANSPARENT);
			mAnimImg.setBackgroundResource(mContext.getResources().getIdentifier("arccam_after_capture_anim", "anim", ArcGlobalDef.RESOURCE_PACKAGE_NAME));
		}
		
		setVisibility(View.VISIBLE);
		((AnimationDrawable)mAnimImg.getBackground()).start();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		super.onTouchEvent(e);
		// Returning true consumes every touch, so views underneath get none while the overlay is
		// visible.
		return true;
	}
	
}
