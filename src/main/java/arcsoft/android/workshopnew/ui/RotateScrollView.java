/*
 * A horizontal scroller that stops the finger's movement from registering once the scroll position
 * reaches the limits set with setRange. While dragging, a finger moving left counts as increasing
 * and a finger moving right as decreasing. If the scroll position already sits at the matching
 * limit, the event's x is pinned to the last recorded position before the base class handles it.
 * Both limits start at 0, so setRange should be called before use.
 */
package arcsoft.android.workshopnew.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class RotateScrollView extends HorizontalScrollView {

	private float mLimitFrameXPos;
	private float mLastFrameXPos;
	private boolean mLastFrameIsRotateIncrease;
	private int mMinScrollX;
	private int mMaxScrollX;
	
	public RotateScrollView(Context context) {
		super(context);
	}

	public RotateScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean mIsRotateIncrease = false, handled = false;
		float mCurrentFrameXPos = 0;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastFrameXPos = event.getX();
			mLimitFrameXPos = mLastFrameXPos;
			break;

		case MotionEvent.ACTION_UP:
			mLastFrameXPos = event.getX();
			mLimitFrameXPos = mLastFrameXPos;
			break;

		case MotionEvent.ACTION_MOVE:
			mCurrentFrameXPos = event.getX();
			
			// A falling x, meaning the finger moves left, scrolls toward mMaxScrollX; any other
			// movement scrolls toward mMinScrollX.
			if (mCurrentFrameXPos < mLastFrameXPos)  mIsRotateIncrease = true;
			else mIsRotateIncrease = false;
			
			if (mIsRotateIncrease) {
				if (getScrollX() == mMaxScrollX) {
					// At the limit the event is moved back to the recorded x, so the base class
					// sees no horizontal movement. With setRange(0, 500) and the scroll position
					// at 500, further left drags are held in place.
					event.setLocation(mLimitFrameXPos, event.getY());
				} else {
					handled = true;
				}
			} else {
				if (getScrollX() == mMinScrollX) {
					event.setLocation(mLimitFrameXPos, event.getY());
				} else {
					handled = true;
				}
			}
		
			/*
			 * once if the scroll view start scrolling,reset the initial finger position. This is for make scroll smoothly when touch the scrollview tremble.
			*/
			if (handled) {
				mLimitFrameXPos = mCurrentFrameXPos;
				mLastFrameXPos = mCurrentFrameXPos;
			}
			
			mLastFrameIsRotateIncrease = mIsRotateIncrease;
			break;
		}
		
		return super.onTouchEvent(event);
	}
	
	/**
	 * Both values are cut to whole pixels, since they are compared for exact equality with the
	 * scroll position.
	 */
	public void setRange(float min_range, float max_range) {
		mMinScrollX = (int) (min_range);
		mMaxScrollX = (int) (max_range);
	}
}
