/*
 * Seek bar that shows its value in a bubble popup above the thumb. init puts a fixed-size TextView
 * in a RelativeLayout inside a PopupWindow. onDraw, windowRefresh and ACTION_MOVE place the bubble
 * with PopupWindow.update relative to the bar, and updateProgressText fills in the label for the
 * mode chosen by setSeekRange. Hiding goes through BSeekBarHideHandler as a delayed MSG_HIDE; a
 * redraw while the bubble shows, a touch release or hideBubble restarts that delay.
 */
package arcsoft.android.workshopnew.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import arcsoft.android.workshopnew.Utils;
import arcsoft.android.workshopnew.utils.ScaleUtils;

@SuppressLint("NewApi")
public class BSeekBar extends SeekBar {
	public static final int SPACE = ScaleUtils.scale(5);
	/**
	 * Values for setSeekRange that select the label formula in updateProgressText; mSeekRange
	 * starts at SEEK_CONTRRAST.
	 */
	public static final int SEEK_CONTRRAST = 1;
	public static final int SEEK_SHARPEN = 2;
	public static final int SEEK_INTENSITY = 3;
	/**
	 * The what code of the delayed hide message; BSeekBarHideHandler matches the same 2000.
	 */
	private static final int MSG_HIDE = 2000;
	private int mSeekRange = 1;
	private RelativeLayout mLayout;
	PopupWindow mPopupWindow;
	private final int mThumbWidth = ScaleUtils.scale(6);
	/**
	 * Drop-down offset passed to showAsDropDown; the update calls subtract it from y again, so the
	 * bubble ends up above the bar.
	 */
	private final int mYOffset  = ScaleUtils.scale(26);
	private int mStartPos;
	private int  mPosition[];
	private boolean fristCreate = true;
	private TextView mView;
	/**
	 * While false, onDraw skips all bubble handling and showBubble does nothing.
	 */
	private boolean mDraw = true;
	Listener mListener;
	/**
	 * While true, a hide message leaves the popup showing.
	 */
	boolean isActivityFinish = false;

	public BSeekBar(Context context) {
		this(context, null);
	}

	public BSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Measures with UNSPECIFIED specs, so the result is the bubble's own preferred size,
	 * independent of any parent.
	 */
	private int getViewHeight(View v) {
		int h = 0;
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int hspc = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		v.measure(w, hspc);
		h = v.getMeasuredHeight();
		return h;
	}

	private int getViewWidth(View v) {
		int wm = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int hm = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		v.measure(wm, hm);
		return v.getMeasuredWidth();
	}

	private void init(Context c) {
		mLayout = new RelativeLayout(c);
		mView = new TextView(c);
		mView.setWidth(ScaleUtils.scale(56));
		mView.setHeight(ScaleUtils.scale(72));

		mView.setGravity(Gravity.CENTER);
		mView.setPadding(0, 0, 0, 0);
		mView.setTextColor(Color.BLACK);
		mView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	
		mView.setBackgroundResource(Utils.getResId(c, "bubble", "drawable"));
		mLayout.addView(mView);
		// The layout has not been laid out yet, so both sizes are 0 here; the size passed to each
		// later update call gives the real one.
		mPopupWindow = new PopupWindow(mLayout,
				mLayout.getWidth(), mLayout.getHeight(), false);
		mPosition = new int[2];
		fristCreate = true;
		setProgressDrawable(c.getResources().getDrawable(Utils.getResId(c, "brightness_seekbar", "drawable")));
		setThumb(c.getResources().getDrawable(Utils.getResId(c, "control_point", "drawable")));
	}

	private void updateProgressText() {
		if (mView != null) {
			int progress = 0;
			switch (mSeekRange) {
			case SEEK_CONTRRAST:
				// Contrast label: progress 1090 gives 1000 / 10 - 100 = 0, which also tells the
				// listener the default is reached; 2090 gives 100. Integer division truncates
				// toward zero.
				progress = (getProgress() - 90) / 10 - 100;
				if (progress == 0) {
					if (mListener != null) {
						mListener.setDefaultValue();
					}
				}
				mView.setText(String.valueOf(progress));
				break;
			case SEEK_SHARPEN:
				// Sharpen label: progress 90 gives 0 and notifies the listener; 290 gives 10.
				progress = (getProgress() - 90) / 20;
				if (progress == 0) {
					if (mListener != null) {
						mListener.setDefaultValue();
					}
				}
				mView.setText(String.valueOf(progress));
				break;
			case SEEK_INTENSITY:
				// Same formula as sharpen, without the listener call.
				mView.setText(String.valueOf((getProgress() - 90) / 20));
				break;
			}
		}
	}

	/**
	 * Cancels any pending hide and makes the layout visible each time. Only when the popup is
	 * closed does it open the popup below the bar and move it above, centred on the thumb:
	 * progress 50 of 100 on a 400 px bar puts x at 200, minus half the bubble width, plus half the
	 * thumb width, plus scale(4).
	 */
	private void windowRefresh() {
		mHandler.removeMessages(MSG_HIDE);
		getLocationOnScreen(mPosition);
		mLayout.setVisibility(VISIBLE);
		if (mPopupWindow != null && !mPopupWindow.isShowing()) {
			mPopupWindow.showAsDropDown(this, 0, mYOffset);		
			getLocationInWindow(mPosition);
			mPopupWindow.update(this, getProgress() * this.getWidth()
					/ getMax() - getViewWidth(mView) / 2 + mThumbWidth / 2 + ScaleUtils.scale(4), 0
					- getViewHeight(mView) - ScaleUtils.scaleY(8)- mYOffset,
					getViewWidth(mView), getViewHeight(mView));		
		}
	}

	public void PopupWindowDismiss() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Restarts the hide delay: any pending hide is dropped and a new one fires after 1000 ms; the
	 * int overload takes the delay in milliseconds.
	 */
	public void hideBubble() {
		mHandler.removeMessages(MSG_HIDE);	
		Message tmp=new Message();
		tmp.what=MSG_HIDE;
		mHandler.sendMessageDelayed(tmp,1000);
	}

	public void hideBubble(int time) {
		mHandler.removeMessages(MSG_HIDE);	
		Message tmp=new Message();
		tmp.what=MSG_HIDE;
		mHandler.sendMessageDelayed(tmp,time);
	}

	protected synchronized void onDraw(Canvas canvas) {
		if (mDraw) {
			// Maps progress over the width minus the thumb: progress 50 of 100 on a 406 px bar
			// with a 6 px thumb gives 200.
			int progress = getProgress()
					* (getWidth() - mThumbWidth) / getMax();
			getLocationInWindow(mPosition);
			int x = progress - getViewWidth(mView) / 2 + mThumbWidth / 2 + ScaleUtils.scale(2);
			int y = 0 - getViewHeight(mView) - ScaleUtils.scaleY(8);
			if (mPopupWindow != null) {
				// While the bubble shows, every redraw moves it, refreshes its label and restarts
				// the 1000 ms hide delay, so it stays up while the value keeps changing.
				if (mPopupWindow.isShowing()) {
					mPopupWindow.update(this,
							x, y - mYOffset,
							getViewWidth(mView), getViewHeight(mView));
					mLayout.setVisibility(VISIBLE);
					updateProgressText();
					hideBubble();	
				} else {
					mHandler.removeMessages(MSG_HIDE);
					mPopupWindow.showAsDropDown(this, 0, mYOffset);
					mLayout.setVisibility(INVISIBLE);
					updateProgressText();
					mPopupWindow.update(this,
							x, y - mYOffset,
							getViewWidth(mView), getViewHeight(mView));
				}	
			}
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The redraw lets onDraw show or move the bubble.
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Release schedules the hide 1000 ms later, as hideBubble() does.
			mHandler.removeMessages(MSG_HIDE);
			Message tmp=new Message();
			tmp.what=MSG_HIDE;
			mHandler.sendMessageDelayed(tmp,1000);
			break;
		case MotionEvent.ACTION_MOVE:
			// The bubble follows the finger only between symmetric margins of width * 90 / 2180; a
			// 2180 px bar gives the range 90 to 2090.
			int start = getWidth()
					* (90) / (2180);
			int end = getWidth()
					- start;
			int x = (int) event.getX();
			if (x >= start && x <= end) {
				x = x - getViewWidth(mView) / 2 + mThumbWidth / 2+ ScaleUtils.scale(2);
				int y = 0 - getViewHeight(mView) - ScaleUtils.scaleY(8);
				if (mPopupWindow != null) {
					mPopupWindow.update(this, x, y - mYOffset,
							getViewWidth(mView), getViewHeight(mView));
				}
			}
		}
		// Every action still falls through to SeekBar's own handling.
		return super.onTouchEvent(event);
	}

	public void setActivityFinish(boolean isActivityFinish) {
		this.isActivityFinish = isActivityFinish;
	}

	public void setDrawEnable(boolean enable) {
		mDraw = enable;
	}

	public void setSeekBarListener(Listener l) {
		mListener = l;
	}

	public void setSeekRange(int rang) {
		mSeekRange = rang;
	}

	public void setStartPos(int pos) {
		mStartPos = pos;
	}

	public void showBubble() {
		// Does nothing while mDraw is false or there is no popup.
		if (mPopupWindow != null && mDraw) {
			if (fristCreate) {
				fristCreate = false;
				windowRefresh();		
			} else {
				windowRefresh();			
			}	
		}
	}
	/**
	 * Initialized with the other fields as soon as the SeekBar constructor returns, before init
	 * runs, even though it is declared last.
	 */
	private BSeekBarHideHandler mHandler = new BSeekBarHideHandler(this);

	public interface Listener {

		public abstract void setDefaultValue();

	}
}
