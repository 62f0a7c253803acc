/*
 * Wraps a SeekBar in a RelativeLayout and floats a value bubble above its thumb. Touches on the
 * layout are shifted into the bar's coordinates and forwarded to it. The bar's own touch handler
 * shows the bubble on press and schedules hiding on release through a Handler message. While
 * shown, the bubble is placed from the current progress, and its text comes from the formula
 * picked with setSeekRange. Listener.setDefaultValue fires when the shown contrast or sharpen
 * value comes out as zero.
 */
package arcsoft.android.workshopnew.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import arcsoft.android.workshopnew.Utils;
import arcsoft.android.workshopnew.utils.ScaleUtils;

public class BSeekBarLayout extends RelativeLayout {
	/**
	 * Formula selectors for setSeekRange; updateProgressText picks the bubble text conversion by
	 * these values.
	 */
	public static final int SEEK_CONTRRAST = 1;
	public static final int SEEK_SHARPEN = 2;
	public static final int SEEK_INTENSITY = 3;

	private static final int BUBBLE_WIDTH = 60;
	private static final int BUBBLE_HEIGHT = 72;
	/**
	 * What code for the delayed hide that hideBubble posts and showBubble cancels.
	 */
	private final static int MSG_HIDE = 2000;

	/**
	 * Called from updateProgressText each time a contrast or sharpen value works out to zero, so
	 * it can fire repeatedly while the bubble is refreshed at that spot.
	 */
	public interface Listener {
		void setDefaultValue();
	}

	private SeekBar mSeekBar;
	private Listener mListener;
	private Handler mHandler;
	private int mBubbleWidthPx;
	private int mBubbleHeightPx;
	RelativeLayout mLayoutBubble;
	private TextView mTvBubbleInfo;
	private boolean isActivityFinish = false;
	/**
	 * Defaults to SEEK_CONTRRAST, so the bubble shows contrast values until setSeekRange changes
	 * it.
	 */
	private int mSeekRange = 1;

	public BSeekBarLayout(Context context) {
		super(context, null, 0);
		init(context);
	}

	public BSeekBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BSeekBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mBubbleWidthPx = ScaleUtils.scale(BUBBLE_WIDTH);
		mBubbleHeightPx = ScaleUtils.scale(BUBBLE_HEIGHT);
		setClipChildren(false);

		// Created on the constructing thread, so posted hide messages run on that thread's looper;
		// MSG_HIDE only fades the bubble and leaves it attached.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_HIDE:
					if (mLayoutBubble != null) {
						internalHideBubble();
					}
					break;
				default:
					break;
				}
			}
		};

		// Hooks press and release to show the bubble and start the delayed hide, then defers to
		// normal SeekBar handling so progress still follows the finger.
		mSeekBar = new SeekBar(context, null, 0) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showBubble();
					break;

				case MotionEvent.ACTION_UP:
					hideBubble();
					break;
				default:
					break;
				}

				return super.onTouchEvent(event);
			}
		};

		mSeekBar.setProgressDrawable(context.getResources().getDrawable(Utils.getResId(context, "brightness_seekbar", "drawable")));
		Drawable periodSelectDrawable = context.getResources().getDrawable(Utils.getResId(context, "control_point", "drawable"));
		mSeekBar.setThumb(periodSelectDrawable);

		mSeekBar.setPadding(0, 0, 0, 0);
		// With padding removed, offsetting the thumb by half its width lets it reach both ends of
		// the track.
		mSeekBar.setThumbOffset(mSeekBar.getThumb().getIntrinsicWidth() / 2);

		LayoutParams seekParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		seekParam.leftMargin = 0;
		seekParam.rightMargin = 0;
		seekParam.addRule(CENTER_IN_PARENT);
		addView(mSeekBar, seekParam);

		// Inflated without a parent and made transparent before being added, so the bubble starts
		// invisible but still takes part in layout.
		mLayoutBubble = (RelativeLayout) RelativeLayout.inflate(context, Utils.getResId(context, "seekbar_bubble", "layout"), null);
		internalHideBubble();
		mTvBubbleInfo = (TextView) mLayoutBubble.findViewById(Utils.getResId(context, "tv_bubble_info", "id"));
		mTvBubbleInfo.setTextColor(Color.BLACK);
		// Text size is given in raw pixels after scaling, matching the scaled bubble dimensions.
		mTvBubbleInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtils.scale(25));
		addView(mLayoutBubble);
		// Layout params exist only after addView, which is why the bubble size is set after adding
		// it.
		LayoutParams paramBubble = (LayoutParams) mLayoutBubble.getLayoutParams();
		paramBubble.width = mBubbleWidthPx;
		paramBubble.height = mBubbleHeightPx;
		mLayoutBubble.setLayoutParams(paramBubble);
		mLayoutBubble.setClipChildren(false);
		setClipChildren(false);
		mTvBubbleInfo.setPadding(0, 0, 0, ScaleUtils.scale(16));
	}

	/**
	 * Hiding and showing only change alpha, so the bubble keeps its place and size in the layout.
	 */
	final void internalHideBubble() {
		mLayoutBubble.setAlpha(0f);
	}

	private void internalShowBubble() {
		mLayoutBubble.setAlpha(1.0f);
	}

	private void updateBubblePosition() {
		// Progress 90 maps to 0 and 2090 to 1, for example 1090 gives 0.5; values outside that
		// span are clamped.
		float per = (mSeekBar.getProgress() - 90) / 2000f;
		if (per > 1) {
			per = 1;
		}
		if (per < 0) {
			per = 0;
		}
		int thumbWidth = mSeekBar.getThumb().getIntrinsicWidth();
		// Centre of the thumb along the usable track, minus half the bubble width; y puts the
		// bubble's bottom at the bar's vertical middle.
		float x = (mSeekBar.getWidth() - thumbWidth) * per + thumbWidth / 2f + mSeekBar.getX() - mBubbleWidthPx / 2f;
		float y = mSeekBar.getY() + mSeekBar.getHeight() / 2f - mBubbleHeightPx;
		mLayoutBubble.setX(x);
		mLayoutBubble.setY(y);
	}

	// 更新BubbleText
	private void updateProgressText() {
		if (mTvBubbleInfo != null) {
			int progress;
			switch (mSeekRange) {
			case SEEK_CONTRRAST:
				// Maps 90..2090 to -100..100 in steps of 10, for example 1090 gives 1000/10-100 =
				// 0, which also triggers the listener.
				progress = (getProgress() - 90) / 10 - 100;
				if (progress == 0 && mListener != null) {
					mListener.setDefaultValue();
				}
				mTvBubbleInfo.setText(String.valueOf(progress));
				break;
			case SEEK_SHARPEN:
				// Maps 90..2090 to 0..100 in steps of 20, for example 1090 gives 50 while 100
				// gives 0 and calls the listener.
				progress = (getProgress() - 90) / 20;
				if (progress == 0 && mListener != null) {
					mListener.setDefaultValue();
				}
				mTvBubbleInfo.setText(String.valueOf(progress));
				break;
			case SEEK_INTENSITY:
				// Same mapping as sharpen, but this case never calls the listener.
				progress = (getProgress() - 90) / 20;
				mTvBubbleInfo.setText(String.valueOf(progress));
				break;
			default:
				break;
			}
		}
	}

	public int getProgress() {
		return mSeekBar.getProgress();
	}

	public void hideBubble() {
		hideBubble(1000);
	}

	/**
	 * Any pending hide is dropped first so only the latest request counts; zero hides at once, any
	 * other delay posts MSG_HIDE.
	 */
	public void hideBubble(int delayMS) {
		mHandler.removeMessages(MSG_HIDE);
		if (delayMS == 0) {
			if (mLayoutBubble != null) {
				internalHideBubble();
			}
		} else {
			Message msg = new Message();
			msg.what = MSG_HIDE;
			mHandler.sendMessageDelayed(msg, delayMS);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		if (x < mSeekBar.getLeft()) {
			x = 0;
		} else if (x >= mSeekBar.getLeft() && x <= mSeekBar.getRight()) {
			x -= mSeekBar.getLeft();
		} else {
			x = mSeekBar.getRight();
		}
		event.setLocation(x, event.getY());
		return mSeekBar.dispatchTouchEvent(event);
	}

	public void refreshBubble() {
		updateBubblePosition();
		updateProgressText();
	}

	public void setActivityFinish(boolean isFinish) {
		isActivityFinish = isFinish;
	}

	public void setMax(int max) {
		mSeekBar.setMax(max);
	}

	@Override
	public void setMinimumHeight(int minHeight) {
		mSeekBar.setMinimumHeight(minHeight);
	}

	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		mSeekBar.setOnSeekBarChangeListener(listener);
	}

	public void setOnSeekBarTouchListener(View.OnTouchListener seekBarTouchListener) {
		mSeekBar.setOnTouchListener(seekBarTouchListener);
	}

	public void setProgress(int progress) {
		mSeekBar.setProgress(progress);
	}

	public void setProgressDrawable(Drawable progressDrawable) {
		mSeekBar.setProgressDrawable(progressDrawable);
	}

	public void setSeekBarListener(Listener listener) {
		mListener = listener;
	}

	public void setSeekBarWidth(int width) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
		params.width = width;
		mSeekBar.setLayoutParams(params);
	}

	public void setSeekRange(int seekRange) {
		mSeekRange = seekRange;
	}

	public void setThumb(Drawable drawable) {
		mSeekBar.setThumb(drawable);
	}

	/**
	 * Cancels a pending hide before making the bubble opaque, repositioning it and refreshing its
	 * text, so a press during the hide delay keeps it visible.
	 */
	public void showBubble() {
		if (mLayoutBubble != null) {
			mHandler.removeMessages(MSG_HIDE);

			if (mLayoutBubble != null) {
				internalShowBubble();
				refreshBubble();
			}
		}
	}
}
