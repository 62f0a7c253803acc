/*
 * Reports a horizontal swipe across a frame layout to a listener as a left or right fling.
 * onInterceptTouchEvent records the down point and takes the gesture away from children once a
 * move qualifies. onTouchEvent consumes every event and fires the listener on a qualifying move.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FlingView extends FrameLayout {
	float startX;
	float startY;
	boolean flung;

	private OnFlingListener mOnFlingListener;

	public FlingView(Context context) {
		super(context);
	}

	public FlingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlingView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A move qualifies when horizontal travel is at least 20 pixels and no less than vertical
	 * travel. So dx 25 with dy 10 qualifies, while dx 15 does not.
	 */
	public boolean isFling(MotionEvent event) {
		float deltaX = event.getX() - startX;
		float deltaY = event.getY() - startY;
		if (Math.abs(deltaY) <= Math.abs(deltaX) && Math.abs(deltaX) >= 20) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startX = event.getX();
			startY = event.getY();
			flung = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (isFling(event)) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			startX = event.getX();
			startY = event.getY();
			flung = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// The listener fires at most once per drag; the flag is cleared on the next DOWN.
			if (!flung && isFling(event) && mOnFlingListener != null) {
				flung = true;
				// Positive horizontal travel means right: dx 30 calls onRightFling and dx -30
				// calls onLeftFling.
				if (event.getX() - startX > 0) {
					mOnFlingListener.onRightFling();
				} else {
					mOnFlingListener.onLeftFling();
				}
			}
			break;
		}
		default: {
			break;
		}
		}
		return true;
	}

	public void setOnFlingListener(OnFlingListener onFlingListener) {
		this.mOnFlingListener = onFlingListener;
	}

	public interface OnFlingListener {
		public void onLeftFling();

		public void onRightFling();
	}
}
