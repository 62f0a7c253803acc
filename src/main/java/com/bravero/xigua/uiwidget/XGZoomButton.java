/*
 * A TextView that plays the zoom_in animation when pressed and the zoom_out animation when
 * released or cancelled, but only while it is clickable. The isZoomIn and isZoomOut flags are set
 * while the matching animation runs, so a press or release during it does not restart it. Both
 * branches of onTouchEvent return TextView's own touch handling.
 */
package com.bravero.xigua.uiwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bravero.xigua.R;

public class XGZoomButton extends TextView {

	private Animation mZoomInAnimation;
	private Animation mZoomOutAnimation;
	boolean isZoomIn = false;
	boolean isZoomOut = false;

	public XGZoomButton(Context context) {
		this(context, null);
	}

	public XGZoomButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XGZoomButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void zoomIn() {

		// Skipped while a zoom-in is still running; the listener sets the flag at start and clears
		// it at end.
		if (!isZoomIn) {
			if (null == mZoomInAnimation) {
				mZoomInAnimation = AnimationUtils.loadAnimation(getContext(),
						R.anim.zoom_in);
			}
			mZoomInAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					isZoomIn = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isZoomIn = false;
				}
			});
			startAnimation(mZoomInAnimation);
		}

	}

	private void zoomOut() {

		if (!isZoomOut) {
			// Unlike zoomIn, the listener is attached only once, when the animation is first
			// loaded.
			if (null == mZoomOutAnimation) {
				mZoomOutAnimation = AnimationUtils.loadAnimation(getContext(),
						R.anim.zoom_out);
				mZoomOutAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						isZoomOut = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						isZoomOut = false;
					}
				});
			}
			startAnimation(mZoomOutAnimation);
		}

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Buttons that are not clickable get no animation.
		if (!isClickable()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			zoomIn();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			zoomOut();
			break;
		}
		// The zoom does not consume the event; the return value comes from TextView.
		return super.onTouchEvent(event);
	}
}
