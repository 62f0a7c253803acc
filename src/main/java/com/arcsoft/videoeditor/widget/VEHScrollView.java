/*
 * Horizontal scroll view that can run one scroll or fling the next time it draws:
 * setScrollAnimationParams arms it, and onDraw performs the move and disarms it.
 */
package com.arcsoft.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class VEHScrollView extends HorizontalScrollView
{
	
	private boolean mbToLeft = false;
	private boolean mbIsFling = false;
	private boolean mbEnable = false;
	
	private final int mScrollX = 600;
	private final int mVelocityX = 1500;

	public VEHScrollView(Context context)
	{
		super( context );
	}
	
	public VEHScrollView(Context context, AttributeSet attrs)
	{
		super( context, attrs );
	}
	
	public VEHScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super( context, attrs, defStyle );
	}

	/**
	 * Fling to the left jumps to x 600 and then flings back toward the start; fling to the right
	 * flings from the current spot; no fling and not left jumps to 600; no fling and left does
	 * nothing. Clearing mbEnable makes each arming run only once.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (mbEnable) {
			if (mbIsFling) {
				if (mbToLeft) {
					scrollTo(mScrollX, 0);
					fling(-mVelocityX);
				} else {
					fling(mVelocityX);
				}				
			} else {
				if (!mbToLeft) {
					scrollTo(mScrollX, 0);
				}				
			}					
			mbEnable = false;
		}
		super.onDraw(canvas);
	}

	/**
	 * These values are read at the next onDraw.
	 */
	public void setScrollAnimationParams(boolean bEnable, boolean bIsFling, boolean bToLeft) {
		mbEnable = bEnable;
		mbIsFling = bIsFling;
		mbToLeft = bToLeft;
	}
}
