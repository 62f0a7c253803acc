/*
 * Turns a SeekBar on its side and makes it a colour picker. onMeasure and onSizeChanged swap width
 * and height, and onDraw rotates the canvas −90 degrees so the stock bar runs upward, then draws a
 * diamond thumb filled with the current r, g, b. Touches are handled here: the y position is
 * mapped to progress and clamped to 3..97. setSeekBarProgress stores that progress and samples the
 * colour_bar bitmap at the matching point to set r, g and b. Lifting or cancelling a touch
 * notifies the OnTrackUpCancelListener.
 */
package arcsoft.android.workshopnew.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import arcsoft.android.workshopnew.Utils;
import arcsoft.android.workshopnew.utils.ScaleUtils;

@SuppressLint("NewApi")
public class VerticalSeekBar extends SeekBar {

	Context mContext;

	int size;
	int colorsize;
	Paint mPaint;
	Paint mLinePaint;

	int r = 0xff;
	int g = 0xff;
	int b = 0xff;
	public interface OnTrackUpCancelListener {
		void onTrackUpCancel();
	}

	private OnTrackUpCancelListener mOnTrackUpCancelListener;
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Re-runs the swapped size pass so the superclass recomputes its drawable bounds for the
		// vertical layout after each change.
		onSizeChanged(getWidth(), getHeight(), 0, 0);

	}
	
	private void drawColorThumb(Canvas canvas){
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setARGB(0xff,r,g,b);
		
		// The track length is the height minus one thumb size, the same span onProgressChange maps
		// touches onto. In the rotated frame x runs up the view, so left is the thumb's distance
		// from the bottom.
		int thumbLen=getHeight()-ScaleUtils.scale(size)/2-ScaleUtils.scale(size)/2;
		
		int left = thumbLen*getProgress()/getMax();
		int thumbSize = ScaleUtils.scale(size);
		int top = (ScaleUtils.scale(88)-thumbSize)/2;
		int right = left + thumbSize;
		int bottom = top + thumbSize;
		canvas.save();
		// Rotating 45 degrees about the square's centre turns both squares into diamonds: a white
		// outer one ScaleUtils.scale(63) across and a coloured inner one ScaleUtils.scale(51)
		// across.
		canvas.rotate(45,(left+right)/2,(top+bottom)/2);
		canvas.drawRect(left , top, right, bottom, mLinePaint);
		
		
		int colorSize = ScaleUtils.scale(colorsize);
		int top2 = (ScaleUtils.scale(90)-colorSize)/2;
		canvas.drawRect((thumbSize-colorSize)/2+left , top2, right-(thumbSize-colorSize)/2, colorSize+top2, mPaint);
		
		canvas.restore();
	}
	
	
	public VerticalSeekBar(Context context) {
		super(context);
		init(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext=context;
		setThumb(null);
		
		mLinePaint = new Paint();
		mLinePaint.setARGB(255, 255, 255, 255);
		size = 63;
		colorsize = 51;
		mBitmap = ((BitmapDrawable) mContext.getResources()
				.getDrawable(Utils.getResId(mContext, "color_bar", "drawable"))).getBitmap();
	}

	@Override
	protected void onDraw(Canvas c) {
		// Together with the translate, this puts the view's bottom-left at the canvas origin with
		// x pointing up, so progress grows upward.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		
		c.save();
		c.translate(0, getWidth()/2-mBitmap.getHeight()/2);
		
		super.onDraw(c);
		
		
		c.restore();
		drawColorThumb(c);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// Measures with the specs swapped, then swaps the result back, so the bar's length becomes
		// this view's height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	Bitmap mBitmap=null;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onProgressChange(event);
			break;

		case MotionEvent.ACTION_MOVE:
			onProgressChange(event);
			break;

		case MotionEvent.ACTION_UP:
			onProgressChange(event);
			if (mOnTrackUpCancelListener != null) {
				mOnTrackUpCancelListener.onTrackUpCancel();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			if (mOnTrackUpCancelListener != null) {
				mOnTrackUpCancelListener.onTrackUpCancel();
			}
			break;

		default:
			break;
		}
		return true;
	}

	private void onProgressChange(MotionEvent event) {
		int thumbLen=getHeight()-ScaleUtils.scale(size);
		int mprogress=(int) event.getY();
		float ratio;
		// Maps y to a 0..1 ratio that is 1 at the top. With height 600 and a scaled thumb of 60, y
		// = 300 gives (600 − 30 − 300) / 540 = 0.5, and y outside 30..570 clamps to 1 or 0.
		if(mprogress>getHeight()-ScaleUtils.scale(size)/2)
			ratio=0.0f;
		else if(mprogress<ScaleUtils.scale(size)/2)
			ratio=1.0f;
		else
			ratio=(float)(getHeight()-ScaleUtils.scale(size)/2-mprogress)/thumbLen;
		
		float fProgress = ratio * getMax();
		
		int MinProgress=3;
		int MaxProgress=97;
		float fRatio;
		if (fProgress < MinProgress) {
			fRatio = MinProgress / (float) getMax();
			fProgress = MinProgress;
		} else if (fProgress > MaxProgress) {
			fRatio = MaxProgress / (float) getMax();
			fProgress = MaxProgress;
		}
		setSeekBarProgress(fProgress);
	}	

	public void setSeekBarProgress(float mAsmProgress) {

		
		int thumbLen=getHeight()-ScaleUtils.scale(size);

		setProgress((int) mAsmProgress);
		if (mBitmap != null) {
			// Converts progress to a pixel offset along the track and uses it as the bitmap
			// column, clamped to 0..thumbLen−1. Before layout, when the height is 0, the bitmap's
			// middle column is used instead; the middle row is always sampled.
			int bmWidth = (int) (thumbLen * (mAsmProgress / getMax()));
			int bmHeight = mBitmap.getHeight() / 2;
			if (getHeight() == 0) {
				bmWidth = mBitmap.getWidth() / 2;
			} else if (bmWidth < 0) {
				bmWidth = 0;
			} else if (bmWidth >= thumbLen) {
				bmWidth = thumbLen - 1;
			}
			int color = mBitmap.getPixel(bmWidth, bmHeight);
			
			r=Color.red(color);
			g=Color.green(color);
			b=Color.blue(color);
		}

		invalidate();
	}

	public void setOnTrackUpCancelListener(
			OnTrackUpCancelListener onTrackUpCancelListener) {
		mOnTrackUpCancelListener = onTrackUpCancelListener;
	}

	/**
	 * Sets the thumb colour without redrawing; the next setSeekBarProgress overwrites it from the
	 * bitmap.
	 */
	public void setRGB(int r1,int g1,int b1) {
		r=r1;
		g=g1;
		b=b1;
	}

	public int getColor()
	{
		return Color.argb(0xff,r,g,b);
	}

	public int getR() {
		return r;
	}
	public int getG() {
		return g;
	}
	public int getB() {
		return b;
	}
}
