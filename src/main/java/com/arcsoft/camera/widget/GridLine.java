/*
 * Lays a rule-of-thirds grid and a two-panel black shutter over the camera preview. init decodes
 * the two line bitmaps, scales the stroke width and stacks three children: the full-size
 * GridLineImage first, then a top and a bottom "eye" drawn above it. setParams stores the visible
 * preview area that GridLineImage reads directly from these package-private fields during onDraw,
 * so it should run before drawGridLine. onEyesOpen, onEyesClose and onSwitching move the eyes
 * through translationY, and onSwitching also fades the grid.
 */
package com.arcsoft.camera.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.ScaleUtils;

public class GridLine extends RelativeLayout {
    /**
     * Decoded once in init and read directly by GridLineImage.onDraw, which stretches each bitmap
     * into the rect of one line.
     */
    Bitmap mVerticalLine = null;
    Bitmap mHorizontalLine = null;
    /**
     * Starts at the unscaled constant and is replaced in init by
     * ScaleUtils.scale(GRIDLINE_STROKE), so the drawn line thickness follows the screen scale.
     */
    int mGridLineStroke = GRIDLINE_STROKE;
    final private  int mNumX=3;
    final private int mNumY=3;

	private final static int GRIDLINE_STROKE = 6;
	private GridLineImage mGridLineImage;
	private ImageView mTopEye;
	private ImageView mBottomEye;
	/**
	 * Visible preview area in this layout's pixels. All four stay 0 until setParams runs, so a
	 * grid drawn earlier produces rects with zero width or height.
	 */
	int mVisualWidth = 0;
	int mVisualHeight = 0;
	int mVisualOffsetX = 0;
	int mVisualOffsetY = 0;

	public GridLine(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mVerticalLine = BitmapFactory.decodeResource(
				context.getResources(), context.getResources().getIdentifier(
						"arccam_grid_vertical_line", 
						"drawable", context.getPackageName()));
		mHorizontalLine = BitmapFactory.decodeResource(
				context.getResources(), context.getResources().getIdentifier(
						"arccam_grid_horizontal_line", 
						"drawable", context.getPackageName()));
		mGridLineStroke = ScaleUtils.scale(GRIDLINE_STROKE);
		mGridLineImage = new GridLineImage(this, context);
		LayoutParams lpg = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lpg.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(mGridLineImage, lpg);
		
		// Each eye is half of a 4:3 height taken from the screen width. With SCREEN_WIDTH 720 that
		// is 720*4/3/2 = 480, so the top eye covers 0–480 and the bottom eye, pushed down by
		// topMargin, covers 480–960.
		lpg = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(ScaleUtils.SCREEN_WIDTH * 4 / 3) / 2);
		lpg.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lpg.topMargin = 0;
		mTopEye = new ImageView(context);
		mTopEye.setBackgroundColor(0xFF000000);
		addView(mTopEye, lpg);
		
		lpg = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(ScaleUtils.SCREEN_WIDTH * 4 / 3) / 2);
		lpg.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lpg.topMargin = (ScaleUtils.SCREEN_WIDTH * 4 / 3) / 2;
		mBottomEye = new ImageView(context);
		mBottomEye.setBackgroundColor(0xFF000000);
		addView(mBottomEye, lpg);

	}

	/**
	 * Only hides the grid view. The bitmaps and the area stay as they are, so drawGridLine can
	 * show the grid again.
	 */
	public void clearGridLine(){
 		mGridLineImage.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * invalidate forces onDraw to run again, so the grid follows the latest setParams values.
	 */
	public void drawGridLine(){
		mGridLineImage.invalidate();
		mGridLineImage.setVisibility(View.VISIBLE);
	}
		
	/**
	 * left is fixed at 0 and is not taken from mVisualOffsetX, while top uses mVisualOffsetY. For
	 * example, setParams(720, 960, 0, 100) gives (0, 100, 720, 1060).
	 */
	public Rect getAreaRect(){
		Rect rect = new Rect();
		rect.left = 0;
		rect.right = rect.left + mVisualWidth;
		rect.top = mVisualOffsetY;
		rect.bottom = rect.top + mVisualHeight;
		return rect;
	}
	/**
	 * Animates both eyes from their current translation back to 0, so a half-finished opening
	 * reverses from where it stopped.
	 */
	public void onEyesClose(long duration) {	
		ObjectAnimator animatorT = ObjectAnimator.ofFloat(mTopEye, "translationY", mTopEye.getTranslationY(), 0);
		animatorT.setDuration(duration);
		animatorT.start();
		
		ObjectAnimator animatorB = ObjectAnimator.ofFloat(mBottomEye, "translationY", mBottomEye.getTranslationY(), 0);
		animatorB.setDuration(duration);
		animatorB.start();
	}

	/**
	 * Moves the top eye up and the bottom eye down by one eye height, for example ±480 at width
	 * 720, which clears the 960-pixel area.
	 */
	public void onEyesOpen(long duration) {	
		ObjectAnimator animatorT = ObjectAnimator.ofFloat(mTopEye, "translationY", mTopEye.getTranslationY(), -((ScaleUtils.SCREEN_WIDTH * 4 / 3) / 2));
		animatorT.setDuration(duration);
		animatorT.start();
		
		ObjectAnimator animatorB = ObjectAnimator.ofFloat(mBottomEye, "translationY", mBottomEye.getTranslationY(), ((ScaleUtils.SCREEN_WIDTH * 4 / 3) / 2));
		animatorB.setDuration(duration);
		animatorB.start();
	}
	
	public void onSwitchToCamera() {	
		mGridLineImage.setAlpha(1.0f);
	}
	
	/**
	 * value is transition progress. Alpha falls from 1 at 0 to 0 at 0.5 (0.25 gives 0.5) and is
	 * left unchanged above 0.5. When entering, the eyes are open at 0 and closed at 1; for
	 * example, 0.25 puts the top eye at -360 for width 720. When leaving, the motion is reversed.
	 */
	public void onSwitching(float value, boolean isEntering) {
		if (0.5f - value >= 0) {
			mGridLineImage.setAlpha((0.5f - value)*2);
		}
		if (isEntering) {
			mTopEye.setTranslationY(-((ScaleUtils.SCREEN_WIDTH * 4 / 3) / 2) * (1 - value));
			mBottomEye.setTranslationY(((ScaleUtils.SCREEN_WIDTH * 4 / 3) / 2) * (1 - value));
		} else {
			mTopEye.setTranslationY(-((ScaleUtils.SCREEN_WIDTH * 4 / 3) / 2) * value);
			mBottomEye.setTranslationY(((ScaleUtils.SCREEN_WIDTH * 4 / 3) / 2) * value);
		}
	}
	
	/**
	 * Only stores the values and triggers no redraw. drawGridLine must follow for the grid to
	 * move.
	 */
	public void setParams(int visual_width,int visual_height,int visual_off_x,int visual_off_y){
		mVisualWidth = visual_width;
		mVisualHeight = visual_height;
		mVisualOffsetX = visual_off_x;
		mVisualOffsetY = visual_off_y;
	}
	
}
