/*
 * Vertical slider for a config value, with a button area at each end and optional text labels.
 * dispatchTouchEvent sorts each ACTION_DOWN by its y into one end area, the slider or nothing.
 * Dragging the slider moves mSliderPosition once it passes a threshold. Holding an end area makes
 * mHandler repeat MSG_HANDLE_TOUCH_EVENT every 30 ms, stepping the position until up or cancel.
 * Each change turns the position into a fraction of mSliderLength, calls performSeek, then
 * requestLayout so onLayout places the slider. Positions count upward from the bottom of the track
 * while y grows downward, hence the subtractions. onSizeChanged must run first: until it does,
 * mHeight is 0 and touches are refused.
 */
package com.arcsoft.camera.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camerahawk.ArcGlobalDef;

public class VerticalSeekBar extends SeekControl {

	private static final String TAG = "VerticalSeekBar";

	private static final int BOTTOM_BTN_DOWN = 1;
	private static final int TOP_BTN_DOWN = 2;
	private static final int SLIDER_DOWN = 3;
	private static final int MSG_HANDLE_TOUCH_EVENT = 2;
	private static final int MSG_HIDE_TIME_UP = 1;
	/**
	 * Delay in milliseconds between repeated steps while an end area is held.
	 */
	private static final int ZOOM_DURATION = 30;

	private static final int TOP_MARGIN = ScaleUtils.scale(20);
	private static final int MID_MARGIN = ScaleUtils.scale(20);
	/**
	 * Drag distance needed before a slider drag takes effect, and also the step size for held end
	 * areas.
	 */
	static final int THRESHOLD_FIRST_MOVE = ScaleUtils.scale(10);
	private static final int NONE = 0;

	private OnSeekBarTouchListener mListener;
	private ImageView mBar;

	/**
	 * Usable travel of the slider in pixels, set in onSizeChanged.
	 */
	int mSliderLength;
	private int mIconHeight;
	private int mTextHeight;
	private int mTotalIconHeight;
	/**
	 * Set once a drag passes the threshold or an end area starts stepping; reset on each
	 * ACTION_DOWN.
	 */
	boolean mStartChanging;
	private int mHeight;

	onVisibleChangedListener mVisbleListener;
	/**
	 * Rotation in degrees last applied to the icons and labels.
	 */
	private int mCurrentOrientation;

	/**
	 * Kind of press in progress: NONE, SLIDER_DOWN or one of the two end areas.
	 */
	int mState = NONE;

	public interface OnSeekBarTouchListener {

		void onStartTrackingTouch();
		void onStopTrackingTouch();

	}

	public interface onVisibleChangedListener {
		void onZoomShow();
		void onZoomHide();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HIDE_TIME_UP:
				VerticalSeekBar.this.setVisibility(INVISIBLE);
				// Needs a listener from setZoomVisibleListener before a delayed hide fires.
				mVisbleListener.onZoomHide();
				break;
			case MSG_HANDLE_TOUCH_EVENT: {
				// Only held end areas repeat; a slider press or no press ends the loop without
				// rescheduling.
				if (mState == NONE || mState == SLIDER_DOWN) {
					return;
				}

				
				int newSliderPosition = mSliderPosition;
				// A press below the track yields TOP_BTN_DOWN and steps the position down; a press
				// above it yields BOTTOM_BTN_DOWN and steps it up.
				if (mState == TOP_BTN_DOWN) {
					newSliderPosition -= THRESHOLD_FIRST_MOVE;
					mStartChanging = true;
				} else if (mState == BOTTOM_BTN_DOWN) {
					newSliderPosition +=  THRESHOLD_FIRST_MOVE;
					mStartChanging = true;
				}

				// Clamp the stepped position to 0..mSliderLength.
				if (newSliderPosition < 0) {
					newSliderPosition = 0;
				}

				if (newSliderPosition > mSliderLength) {
					newSliderPosition = mSliderLength;
				}

				if (mStartChanging) {
					// Example: position 100 on a 400 px track gives 0.25 of the range.
					double percent = newSliderPosition * 1.0 / mSliderLength;
					performSeek(percent);
					mSliderPosition = newSliderPosition;
				}
				requestLayout();
				LogUtils.LOG(Log.INFO, TAG + "handleMessage mState = " + mState + ", pos = " + newSliderPosition);
				// A fresh Message is built because the delivered one is recycled after
				// handleMessage returns.
				msg = new Message();
				msg.what = MSG_HANDLE_TOUCH_EVENT;
				// Reschedules itself, so steps repeat until ACTION_UP or cancel removes the
				// pending message.
				mHandler.sendMessageDelayed(msg, ZOOM_DURATION);
				break;
			}
			}
		}
	};

	public VerticalSeekBar(Context context, SeekBarStyle style, int barIconId,
			int sliderIconId, int topIconId, int bottomIconId) {
		super(context, style, sliderIconId, topIconId, bottomIconId);
		mBar = new ImageView(context);
		mBar.setImageResource(barIconId);
		mBar.setScaleType(ImageView.ScaleType.CENTER);
		addView(mBar, 0);
	}

	/**
	 * Turns a Surface rotation constant into degrees, choosing -180 or 180 so the new angle stays
	 * within 90 degrees of the current one. For example, current -90 with ROTATION_180 gives -180,
	 * not 180. It may also flip mCurrentOrientation between 180 and -180 before rotateBtn reads
	 * it, so animations turn the short way. Unknown values give 0.
	 */
	private int calcOrientation(int newOrientation)
	{
		int ret = 0;
		switch (newOrientation) {
		case Surface.ROTATION_0:
			if (mCurrentOrientation == -180) {
				mCurrentOrientation = 180;
			} 
			ret = 0;
			break;

		case Surface.ROTATION_90:
			ret = -90;
			if (mCurrentOrientation == 180) {
				mCurrentOrientation = -180;
			} 
			break;

		case Surface.ROTATION_180:
			if (mCurrentOrientation == -90) {
				ret = -180;
			} else {
				ret = 180;
			}
			break;

		case Surface.ROTATION_270:
			ret = 90;
			if (mCurrentOrientation == -180) {
				mCurrentOrientation = 180;
			}
			break;
		}
		return ret;
	}

	/**
	 * Maps a touch y to a track position clamped to 0..mSliderLength. With mHeight 600, margins
	 * 20, total icon height 60 and slider 40, the base is 460, so y 260 gives 200.
	 */
	private int getSliderPosition(int y) {
		int position = mHeight - MID_MARGIN - TOP_MARGIN - mTotalIconHeight
				- y - mSlider.getMeasuredHeight();
		if (position < 0) {
			position = 0;
		}
		if (position > mSliderLength) {
			position = mSliderLength;
		}
		return position;
	}

	/**
	 * Same offset without clamping, compared in bands. Under minus half a slider height it is a
	 * press below the track. Above the track length plus half a slider height it is a press above
	 * it. Within two slider heights of the current position it grabs the slider. Anything else is
	 * NONE.
	 */
	private int getTouchPosition(int y) {
		int pos = mHeight - TOP_MARGIN - mTotalIconHeight - MID_MARGIN - y
				- mSlider.getMeasuredHeight();
		
		LogUtils.LOG(Log.INFO, TAG + "getTouchPosition pos = " + pos + ", y = " + y);
		if (pos < -mSlider.getMeasuredHeight()/2) {
			return TOP_BTN_DOWN;
		}

		if (pos > (mSliderLength + mSlider.getMeasuredHeight()/2)) {
			return BOTTOM_BTN_DOWN;
		}

		if (pos > (mSliderPosition - 2*mSlider.getMeasuredHeight()) && pos < (mSliderPosition + 2*mSlider.getMeasuredHeight())) {
			return SLIDER_DOWN;
		}

		return NONE;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		LogUtils.LOG(Log.INFO, TAG + "dispatchTouchEvent mState = " + mState + ", y = " + (int) event.getY());
		// Until onSizeChanged sets mHeight, touches are refused and left for other views.
		if (!isEnabled() || mHeight == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Activation also tells the touch listener that tracking started.
			setActivated(true);
			mStartChanging = false;
			mState = getTouchPosition((int) event.getY());
			if (mState == TOP_BTN_DOWN || mState == BOTTOM_BTN_DOWN) {
				// Starts the repeat loop at once for a held end area.
				mHandler.sendEmptyMessage(MSG_HANDLE_TOUCH_EVENT);
			}

			requestLayout();
			LogUtils.LOG(Log.INFO, TAG + "dispatchTouchEvent ACTION_DOWN mState = " + mState + ", y = " + (int) event.getY());
			break;

		case MotionEvent.ACTION_MOVE:
			if (mState == SLIDER_DOWN) {
				int newPos = getSliderPosition((int) event.getY());

				// The drag starts when it moves more than the threshold either way, or at once if
				// the position is still the recompute marker.
				if (!mStartChanging) { // check the threshold
					int delta = mSliderPosition - newPos;
					if (delta > THRESHOLD_FIRST_MOVE
							|| delta < -THRESHOLD_FIRST_MOVE
							|| (mInvilidSlidPosition == mSliderPosition)) {
						mStartChanging = true;
					}
				}

				if (mStartChanging) {
					// The new position becomes a fraction of the track for performSeek, then is
					// stored for the next layout.
					double percent = newPos * 1.0 / mSliderLength;
					performSeek(percent);
					mSliderPosition = newPos;
				}
				
				LogUtils.LOG(Log.INFO, TAG + "dispatchTouchEvent ACTION_DOWN mState = " + mState + ", pos = " + newPos);
				requestLayout();
			}
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// NOP
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// NOP
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// Stops any pending repeat step and tells the listener tracking stopped.
			setActivated(false);
			mHandler.removeMessages(MSG_HANDLE_TOUCH_EVENT);
			mState = NONE;
			break;
		}

		return true;
	}
	/**
	 * In portrait the bar is anchored bottom-centre with a negative margin and rotated 90 degrees;
	 * otherwise it sits right-centre unrotated.
	 */
	public LayoutParams getVerticalSeekBarLayoutParams() {
		LayoutParams verticalSeekBarParam = new RelativeLayout.LayoutParams(ScaleUtils.scale(UIGlobalDef.EXPOSURE_VIEW_SIZE.width), ScaleUtils.scale(UIGlobalDef.EXPOSURE_VIEW_SIZE.height));

		if (ArcGlobalDef.ENABLE_PORTRAIT_MODE) {
			verticalSeekBarParam.bottomMargin = ScaleUtils.scale(-70);
			verticalSeekBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			verticalSeekBarParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			this.setRotation(90);
		} else {
			verticalSeekBarParam.rightMargin = ScaleUtils.scale(166);
			verticalSeekBarParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			verticalSeekBarParam.addRule(RelativeLayout.CENTER_VERTICAL);
			this.setRotation(0);
		}

		return verticalSeekBarParam;
	}
	/**
	 * A duration of 0 hides at once without calling onZoomHide; a positive delay hides through the
	 * handler, which does notify the listener.
	 */
	public void hide(int duration) {
		mHandler.removeMessages(MSG_HIDE_TIME_UP);
		if (duration == 0) {
			setVisibility(INVISIBLE);
		} else {
			mHandler.sendEmptyMessageDelayed(MSG_HIDE_TIME_UP, duration);
		}
	}

	public void onConfigurationChanged() {
		this.setLayoutParams(getVerticalSeekBarLayoutParams());
	    // The value passed here goes through calcOrientation's Surface rotation cases.
	    this.setOrientation(ArcGlobalDef.ENABLE_PORTRAIT_MODE ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		// With an empty or inverted range nothing is laid out.
		if ((mMaxValue - mMinValue) > 0) {
			int width = right - left;
			// The bar fills the space between the two icon blocks and their margins.
			mBar.layout(0, TOP_MARGIN + mTotalIconHeight + MID_MARGIN, width,
					mHeight - TOP_MARGIN - mTotalIconHeight - MID_MARGIN);
			int sliderPos;
			// After setSeekValue marks the position stale, it is rebuilt from the value. For
			// example, a 400 px track with range -2..2 and value 1 gives 300.
			if (mSliderPosition != mInvilidSlidPosition) {
				sliderPos = mSliderPosition;
			} else {
				sliderPos = (int) (1.0 * mSliderLength * (mCurValue - mMinValue) / (mMaxValue - mMinValue));
				mSliderPosition = sliderPos;
			}

			// The top icon sits at the top margin with its label right below; the bottom icon sits
			// above its label at the bottom.
			mTopIcon.layout(0, TOP_MARGIN, width, TOP_MARGIN + mIconHeight);

			if (mTopText != null) {
				mTopText.layout(
						(width - mTopText.getMeasuredWidth()) / 2,
						TOP_MARGIN + mIconHeight,
						(mTopText.getMeasuredWidth() + width) / 2, TOP_MARGIN
								+ mTotalIconHeight);
			}

			mBottomIcon.layout(0, mHeight - mTotalIconHeight - TOP_MARGIN,
					width, mHeight - mTextHeight - TOP_MARGIN);
			
			if (mBottomText != null) {
				mBottomText.layout((width - mBottomText.getMeasuredWidth()) / 2,
						mHeight - mTextHeight - TOP_MARGIN, (mBottomText.getMeasuredWidth() + width)/2, mHeight - TOP_MARGIN);

			}

			int sliderHeight = mSlider.getMeasuredHeight();
			// Position 0 puts the slider's bottom edge on the bottom of the track.
			int sliderStart = mHeight - TOP_MARGIN - mTotalIconHeight - MID_MARGIN  - sliderPos - sliderHeight;
			mSlider.layout(0, sliderStart, width, sliderStart +
					sliderHeight);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Caches heights from the children's measured sizes. mTextHeight stays 0 when there are no
		// labels.
		mHeight = h;
		mIconHeight = mTopIcon.getMeasuredHeight();

		if (mTopText != null) {
			mTextHeight = mTopText.getMeasuredHeight();
		}
		
		mTotalIconHeight = mIconHeight + mTextHeight;

		// Track length is the height minus both icon blocks, all margins and one slider height.
		// For example, 600 - 2*(20+60) - 2*20 - 40 gives 360.
		mSliderLength = mHeight - 2 * (TOP_MARGIN + mTotalIconHeight) - 2
				* MID_MARGIN - mSlider.getMeasuredHeight();

		// Pivots are set at each block's centre so the rotations in rotateBtn and setOrientation
		// turn the items in place.
		mTopIcon.setPivotX(w * 0.5f);
		mTopIcon.setPivotY(mTotalIconHeight * 0.5f);

		if (mTopText != null) {
			mTopText.setPivotX(mTopText.getMeasuredWidth() * 0.5f);
			mTopText.setPivotY(mTextHeight - mTotalIconHeight * 0.5f);
		}


		mBottomIcon.setPivotX(w * 0.5f);
		mBottomIcon.setPivotY(mTotalIconHeight * 0.5f);

		if (mBottomText != null) {
			mBottomText.setPivotX(mBottomText.getMeasuredWidth() * 0.5f);
			mBottomText.setPivotY(mTextHeight - mTotalIconHeight * 0.5f);
		}
	}

	/**
	 * Animates each icon and label for 300 ms from the stored angle to the new one, then stores
	 * the new angle.
	 */
	public void rotateBtn(int newOrientation) {
		newOrientation = calcOrientation(newOrientation);

		final int duration = 300;

		if (mTopIcon != null) {
			ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mTopIcon, "rotation",
					mCurrentOrientation, newOrientation);
			rotationAnim.setDuration(duration);
			rotationAnim.setInterpolator(new DecelerateInterpolator());
			rotationAnim.start();
		}

		if (mTopText != null) {
			ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mTopText, "rotation",
					mCurrentOrientation, newOrientation);
			rotationAnim.setDuration(duration);
			rotationAnim.setInterpolator(new DecelerateInterpolator());
			rotationAnim.start();
		}

		if (mBottomIcon != null) {
			ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mBottomIcon, "rotation",
					mCurrentOrientation, newOrientation);
			rotationAnim.setDuration(duration);
			rotationAnim.setInterpolator(new DecelerateInterpolator());
			rotationAnim.start();
		}

		if (mBottomText != null) {
			ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mBottomText, "rotation",
					mCurrentOrientation, newOrientation);
			rotationAnim.setDuration(duration);
			rotationAnim.setInterpolator(new DecelerateInterpolator());
			rotationAnim.start();
		}

		mCurrentOrientation = newOrientation;
	}

	@Override
	public void setActivated(boolean activated) {
		super.setActivated(activated);
		mBar.setActivated(activated);

		// The touch listener is optional; without it only the views change state.
		if (mListener != null) {
			if (activated) {
				mListener.onStartTrackingTouch();
			} else {
				mListener.onStopTrackingTouch();
			}
		}
	}

	public void setOrientation(int newOrientation) {
		newOrientation = calcOrientation(newOrientation);

		if (mTopIcon != null) {
			mTopIcon.setRotation(newOrientation);
		}

		if (mTopText != null) {
			mTopText.setRotation(newOrientation);
		}

		if (mBottomIcon != null) {
			mBottomIcon.setRotation(newOrientation);
		}

		if (mBottomText != null) {
			mBottomText.setRotation(newOrientation);
		}

		mCurrentOrientation = newOrientation;
	}

	public void setSeekBarTouchListener(OnSeekBarTouchListener listener) {
		mListener = listener;
	}
	
	@Override
	public void setSeekValue(int value) {
		super.setSeekValue(value);
		// Marks the position stale so onLayout rebuilds it from the new value; initialize reaches
		// this override through the base call.
		mSliderPosition = mInvilidSlidPosition;
		
		requestLayout();
	}
	public void setZoomVisibleListener(onVisibleChangedListener listener){
		mVisbleListener = listener;
	}

	/**
	 * Cancels a pending delayed hide before showing, and needs a visibility listener to be set.
	 */
	public void show() {
		mHandler.removeMessages(MSG_HIDE_TIME_UP);
		this.setVisibility(VISIBLE);
		mVisbleListener.onZoomShow();
	}
}
