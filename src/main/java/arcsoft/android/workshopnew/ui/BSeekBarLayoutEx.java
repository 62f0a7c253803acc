/*
 * Seek bar layout whose bar runs from 0 to 10000, mapped linearly onto a configurable value range
 * (90 to 2090 by default) through getValue and setValue. The bubble is not attached at
 * construction. createBubble adds it either to this layout or to a caller's RelativeLayout, and in
 * the second case its position is offset by this layout's window location. Showing and hiding go
 * through one Handler: hiding is delayed with MSG_HIDE and showing can be delayed with MSG_SHOW.
 * With shadows enabled, a bitmap copy of the bubble is shown in a PopupWindow while a delayed hide
 * is pending, and dismissed on show or hide.
 */
package arcsoft.android.workshopnew.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import arcsoft.android.workshopnew.Utils;
import arcsoft.android.workshopnew.utils.ScaleUtils;

public class BSeekBarLayoutEx extends RelativeLayout {
	public static final int SEEK_CONTRRAST = 1;
	public static final int SEEK_SHARPEN = 2;
	public static final int SEEK_INTENSITY = 3;

	private static final int BUBBLE_WIDTH = 60;
	private static final int BUBBLE_HEIGHT = 72;

	/**
	 * Value range that the 0..10000 progress maps onto; getValue, setValue and the sharpen text
	 * use it.
	 */
	private int mValueMax = 2090;
	private int mValueMin = 90;
	private static final int MSG_SHOW_SHADOW = 3002;
	private static final int MSG_SHOW = 2001;
	private static final int MSG_HIDE_SHADOW = 3001;

	/**
	 * Set with setShadowEnable, together with the parent view that the PopupWindow is shown over.
	 */
	boolean mShadowEnabled = false;
	private boolean isActivityFinish = false;
	private Handler mHandler;
	RelativeLayout mLayoutBubble;
	private PopupWindow mShadow;
	/**
	 * Non-null only while the bubble sits in an external parent; updateBubblePosition and
	 * removeBubble test it.
	 */
	private RelativeLayout mBubbleParent;
	private ViewGroup mShadowParent;
	private SeekBar mSeekBar;
	private TextView mTvBubbleInfo;
	private int mBubbleWidthPx;
	private int mBubbleHeightPx;

	private int mSeekRange = 1;

	private final static int MSG_HIDE = 2000;

	public BSeekBarLayoutEx(Context context) {
		super(context, null, 0);
		init(context);
	}

	public BSeekBarLayoutEx(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, 0);
		init(context);
	}

	public BSeekBarLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Dismissal goes through the handler, so it runs after already queued messages and replaces
	 * any pending hide-shadow request.
	 */
	final void hideShadow() {
		mHandler.removeMessages(MSG_HIDE_SHADOW);
		mHandler.sendEmptyMessage(MSG_HIDE_SHADOW);
	}

	private void init(Context context) {
		mBubbleWidthPx = ScaleUtils.scale(BUBBLE_WIDTH);
		mBubbleHeightPx = ScaleUtils.scale(BUBBLE_HEIGHT);
		setClipChildren(false);

		// MSG_SHOW redisplays the bubble without cancelling a pending hide; MSG_HIDE fades the
		// bubble and, with shadows on, queues the shadow's removal.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_SHOW_SHADOW:
					internalShowShadow();
					break;
				case MSG_HIDE_SHADOW:
					internalHideShadow();
					break;
				case MSG_HIDE:
					if (mLayoutBubble != null) {
						internalHideBubble();
					}
					if (mShadowEnabled) {
						hideShadow();
					}
					break;
				case MSG_SHOW:
					showBubble(false);
					break;
				default:
					break;
				}
			}

		};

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

		mSeekBar.setProgressDrawable(context.getResources().getDrawable(
				Utils.getResId(context, "brightness_seekbar", "drawable")));
		Drawable periodSelectDrawable = context.getResources().getDrawable(
				Utils.getResId(context, "control_point", "drawable"));
		mSeekBar.setThumb(periodSelectDrawable);

		mSeekBar.setPadding(0, 0, 0, 0);
		// The thumb offset is zero here, and the bar fills the parent's width.
		mSeekBar.setThumbOffset(0);

		LayoutParams seekParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		seekParam.leftMargin = 0;
		seekParam.rightMargin = 0;
		seekParam.addRule(CENTER_IN_PARENT);
		addView(mSeekBar, seekParam);
		// Progress resolution; every fraction below divides by this max.
		mSeekBar.setMax(10000);

		// Inflated and kept detached until createBubble adds it, which is where its layout params
		// and padding are set.
		mLayoutBubble = (RelativeLayout) RelativeLayout.inflate(context,
				Utils.getResId(context, "seekbar_bubble", "layout"), null);
		internalHideBubble();
		mTvBubbleInfo = (TextView) mLayoutBubble.findViewById(Utils
				.getResId(context, "tv_bubble_info", "id"));
		mTvBubbleInfo.setTextColor(Color.BLACK);
		mTvBubbleInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScaleUtils.scale(25));
	}

	final void internalHideBubble() {
		mLayoutBubble.setAlpha(0.0f);
	}

	/**
	 * Dismisses the popup and drops it, so a fresh one is built on the next show; does nothing
	 * when none is showing.
	 */
	final void internalHideShadow() {
		if (mShadow != null && mShadow.isShowing()) {
			mShadow.dismiss();
			mShadow = null;
		}
	}

	private void internalShowBubble() {
		mLayoutBubble.setAlpha(1.0f);
	}

	/**
	 * Snapshots the bubble's drawing cache into an ARGB_4444 copy, so the popup keeps an image
	 * after the cache is disabled. It then shows that copy at the bubble's window position over
	 * mShadowParent, after dismissing any earlier popup.
	 */
	final void internalShowShadow() {
		if (mLayoutBubble != null) {
			internalHideShadow();
			mLayoutBubble.setDrawingCacheEnabled(true);
			Bitmap mBitmap = mLayoutBubble.getDrawingCache().copy(
					Bitmap.Config.ARGB_4444, false);
			mLayoutBubble.setDrawingCacheEnabled(false);
			ImageView iv = new ImageView(getContext());
			iv.setImageBitmap(mBitmap);
			mShadow = new PopupWindow(iv, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			int[] xy = new int[2];
			mLayoutBubble.getLocationInWindow(xy);
			mShadow.showAtLocation(mShadowParent, Gravity.NO_GRAVITY, xy[0],
					xy[1]);
		}
	}

	private void showShadow() {
		mHandler.removeMessages(MSG_SHOW_SHADOW);
		mHandler.sendEmptyMessage(MSG_SHOW_SHADOW);
	}

	private void updateBubblePosition() {
		int[] xy = new int[2];
		getLocationInWindow(xy);
		// Progress fraction clamped to 0..1, for example 2500 of 10000 gives 0.25.
		float per = Math.max(0.0f, Math.min(1.0f, mSeekBar.getProgress()
				/ (float) mSeekBar.getMax()));
		int thumbWidth = mSeekBar.getThumb().getIntrinsicWidth();
		float x = (mSeekBar.getWidth() - thumbWidth) * per + thumbWidth / 2f
				+ mSeekBar.getX() - mBubbleWidthPx / 2f;
		float y = mSeekBar.getY() + mSeekBar.getHeight() / 2f - mBubbleHeightPx;
		// The coordinates so far are relative to this layout; a bubble in another parent gets this
		// layout's window offset added.
		if (mBubbleParent != null) {
			y += xy[1];
			x += xy[0];
		}
		mLayoutBubble.setX(x);
		mLayoutBubble.setY(y);
	}

	private void updateProgressText() {
		if (mTvBubbleInfo != null) {
			// Contrast maps the fraction to -100..100 and intensity to 0..100, so 0.5 gives 0 and
			// 50. Sharpen uses getValue instead, so with the default range 0.5 gives (1090-90)/20
			// = 50.
			float per = (mSeekBar.getProgress()) / (float) mSeekBar.getMax();
			int progress;
			switch (mSeekRange) {
			case SEEK_CONTRRAST:
				progress = (int) (per * 200 + (-100));
				mTvBubbleInfo.setText(String.valueOf(progress));
				break;
			case SEEK_SHARPEN:
				progress = (getValue() - 90) / 20;
				mTvBubbleInfo.setText(String.valueOf(progress));
				break;
			case SEEK_INTENSITY:
				progress = (int) (per * 100);
				mTvBubbleInfo.setText(String.valueOf(progress));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * With null the bubble joins this layout; otherwise it goes into the given parent and is
	 * remembered for positioning and removeBubble. addView rejects a view that already has a
	 * parent, so call this once per attachment.
	 */
	public void createBubble(RelativeLayout parent) {
		if (parent == null) {
			addView(mLayoutBubble);
		} else {
			mBubbleParent = parent;
			parent.addView(mLayoutBubble);
		}
		LayoutParams paramBubble = (LayoutParams) mLayoutBubble
				.getLayoutParams();
		paramBubble.width = mBubbleWidthPx;
		paramBubble.height = mBubbleHeightPx;
		mLayoutBubble.setLayoutParams(paramBubble);
		mLayoutBubble.setClipChildren(false);
		setClipChildren(false);
		mTvBubbleInfo.setPadding(0, 0, 0, ScaleUtils.scale(16));
	}

	public int getValue() {
		// The fraction of max is clamped to 0..1, scaled into mValueMin..mValueMax and truncated,
		// for example progress 5000 gives 0.5*2000+90 = 1090.
		float per = Math.min(Math.max(mSeekBar.getProgress()
				/ (float) mSeekBar.getMax(), 0), 1);
		float value = per * (mValueMax - mValueMin) + mValueMin;
		return (int) value;
	}

	public void hideBubble() {
		hideBubble(1000);
	}

	/**
	 * Zero hides the bubble and the shadow at once. Otherwise the hide is posted and, with shadows
	 * on, the popup copy is shown right away, covering the delay until MSG_HIDE removes both.
	 */
	public void hideBubble(int delayMS) {
		mHandler.removeMessages(MSG_HIDE);
		if (delayMS == 0) {
			if (mLayoutBubble != null) {
				internalHideBubble();
			}
			if (mShadowEnabled) {
				hideShadow();
			}
		} else {
			Message msg = new Message();
			msg.what = MSG_HIDE;
			mHandler.sendMessageDelayed(msg, delayMS);

			if (mShadowEnabled) {
				showShadow();
			}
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

	/**
	 * Only detaches the bubble from an external parent; a bubble added to this layout stays where
	 * it is.
	 */
	public void removeBubble() {
		if (mBubbleParent != null) {
			mBubbleParent.removeView(mLayoutBubble);
			mBubbleParent = null;
		}
	}

	public void setActivityFinish(boolean isFinish) {
		isActivityFinish = isFinish;
	}

	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		mSeekBar.setOnSeekBarChangeListener(listener);
	}

	public void setProgressDrawable(Drawable progressDrawable) {
		mSeekBar.setProgressDrawable(progressDrawable);
	}

	public void setSeekBarPadding(int left, int right) {
		mSeekBar.setPadding(left, 0, right, 0);
	}

	public void setSeekBarWidth(int width) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSeekBar
				.getLayoutParams();
		params.width = width;
		mSeekBar.setLayoutParams(params);
	}

	public void setSeekRange(int seekRange) {
		mSeekRange = seekRange;
	}

	public void setShadowEnable(boolean enabled, ViewGroup vg) {
		mShadowEnabled = enabled;
		mShadowParent = vg;
	}

	public void setValue(int value) {
		// Inverse of getValue: the value is normalized over the range, clamped to 0..1 and scaled
		// to max, for example 1090 gives 0.5*10000 = 5000.
		int progress = (int) (Math.min(
				Math.max((value - mValueMin) / (float) (mValueMax - mValueMin),
						0), 1) * mSeekBar.getMax());
		mSeekBar.setProgress(progress);
	}

	/**
	 * Changing a bound does not move the bar; the next getValue or setValue uses it.
	 */
	public void setValueMax(int max) {
		mValueMax = max;
	}

	public void setValueMin(int min) {
		mValueMin = min;
	}

	public void showBubble() {
		showBubble(true);
	}

	/**
	 * Posts MSG_SHOW after the delay, replacing an earlier one, and leaves any pending hide in
	 * place.
	 */
	public void showBubble(int delayMS) {
		mHandler.removeMessages(MSG_SHOW);
		mHandler.sendEmptyMessageDelayed(MSG_SHOW, delayMS);
	}

	/**
	 * With clearTimer false, as when called from MSG_SHOW, a pending MSG_HIDE still fires. Any
	 * shadow popup is removed because the live bubble is shown again.
	 */
	public void showBubble(boolean clearTimer) {
		if (mLayoutBubble != null) {
			if (clearTimer) {
				mHandler.removeMessages(MSG_HIDE);
			}
			if (mShadowEnabled) {
				hideShadow();
			}
			if (mLayoutBubble != null) {
				internalShowBubble();
				updateBubblePosition();
				updateProgressText();
			}
		}
	}
}
