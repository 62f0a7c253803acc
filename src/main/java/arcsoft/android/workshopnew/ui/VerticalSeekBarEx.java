/*
 * Colour-picker SeekBar whose stock thumb is removed and replaced by a separate BarThumbView
 * supplied through bindThumbView. It registers itself as its own change listener. Each progress
 * change samples the colour_bar bitmap at the matching column, moves and recolours the thumb view
 * to the progress point, then forwards the event to the listener given to
 * setOnSeekBarChangeListener. resize sets the bar's margins from the bitmap's aspect ratio and
 * sizes the thumb. Both the bar and the thumb view cast their layout params to
 * RelativeLayout.LayoutParams, so both must be children of a RelativeLayout.
 */
package arcsoft.android.workshopnew.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import arcsoft.android.workshopnew.Utils;
import arcsoft.android.workshopnew.utils.ScaleUtils;

public class VerticalSeekBarEx extends SeekBar implements SeekBar.OnSeekBarChangeListener {
	
	BarThumbView mThumbView;
	
	Bitmap mBitmap;
	
	private int mColorR = 0xff;
	private int mColorG = 0xff;
	private int mColorB = 0xff;
	
	private void init(Context context) {
		// Zero thumb offset and zero padding make progress map linearly onto the full width, which
		// onProgressChanged relies on to place the thumb view.
		setProgressDrawable(context.getResources().getDrawable(Utils.getResId(context, "color_bar", "drawable")));
		setThumb(null);
		setThumbOffset(0);
				
		mBitmap = ((BitmapDrawable) ((BitmapDrawable) context.getResources().getDrawable(Utils.getResId(context, "color_bar", "drawable"))))
				.getBitmap();
		
		setPadding(0, 0, 0, 0);
		
		// Goes to super because this class's own setOnSeekBarChangeListener only stores the
		// external listener.
		super.setOnSeekBarChangeListener(this);
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Colour is sampled only while a thumb view is bound, so without one getColor keeps
		// returning the last colour set.
		if(mThumbView != null){			
			android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
			// Position is in the parent's coordinates. With leftMargin 20, no padding, width 400
			// and progress 25 of 100, the thumb centre goes to x = 120, vertically at the bar's
			// middle.
			int imageLeft = params.leftMargin + getPaddingLeft() + (int)((float)getProgress() / getMax() * (getWidth()));
			int imageTop = params.topMargin + getPaddingTop() + getHeight() / 2;
			
			if (mBitmap != null) {
				// Maps progress onto bitmap columns, clamped to 3..width−3; a 200-wide bitmap at
				// full progress samples column 197.
				int fitProgress = (int) ((float) progress / getMax() * mBitmap.getWidth());
				int bmHeight = mBitmap.getHeight() / 2;
				if(fitProgress >= 3) {
					if(fitProgress > mBitmap.getWidth() - 3)
						fitProgress = mBitmap.getWidth() - 3;
				} else {
					fitProgress = 3;
				}
				int color = mBitmap.getPixel(fitProgress, bmHeight);
				mColorR = Color.red(color);
				mColorG = Color.green(color);
				mColorB = Color.blue(color);
			}
			
			mThumbView.update(imageLeft, imageTop, mColorR, mColorG, mColorB);
		}
		
		// Forwarded after the thumb update, whether or not a thumb view is bound.
		if(mExternalListener != null)
			mExternalListener.onProgressChanged(seekBar, progress, fromUser);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if(mExternalListener != null)
			mExternalListener.onStartTrackingTouch(seekBar);		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(mExternalListener != null)
			mExternalListener.onStopTrackingTouch(seekBar);		
	}
	
	private OnSeekBarChangeListener mExternalListener;
	
	public void bindThumbView(BarThumbView view) {
		mThumbView = view;
	}
	
	public void resize(final int w, final int h, final int thumbSize) {
		
		// Posted, so it runs later on the UI thread; bindThumbView must have been called by then
		// because mThumbView is used unchecked. For example, w 400, h 100, thumb offset 0 and a
		// 200×20 bitmap give fitWidth 40 and top and bottom margins of 30.
		post(new Runnable() {
			@Override
			public void run() {
				final int widgetLength = w;
				final int widgetWidth = h;
				
				float thumbOffset = getThumbOffset();
				//计算出真实的图片长度	
				float barRealWidth = widgetLength - 2 * thumbOffset;
				//计算出real length对应的widget width
				float fitWidth = (float) barRealWidth * mBitmap.getHeight() / mBitmap.getWidth();
				
				//计算出最终需要的margin值
				float margin = (widgetWidth - fitWidth) / 2;
				android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
				params.topMargin = (int)margin;
				params.bottomMargin = (int)margin;
				params.leftMargin = thumbSize / 2;
				params.rightMargin = thumbSize / 2;
				setLayoutParams(params);
				
				mThumbView.setSize(thumbSize);
			}
		});
	}
	
	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {		
		mExternalListener = listener;
	}

	public void setRGB(int r, int g, int b) {
		mColorR = r;
		mColorG = g;
		mColorB = b;
	}

	public int getColor()
	{
		return Color.argb(0xff, mColorR,mColorG,mColorB);
	}
	
	public int getR() {
		return mColorR;
	}
	public int getG() {
		return mColorG;
	}
	public int getB() {
		return mColorB;
	}
	
	public static class BarThumbView extends View{

		/**
		 * Default size in raw pixels until setSize replaces it.
		 */
		private int mThumbSize = 53;
		private Paint mPaint;
		private Paint mBgPaint;
		
		public BarThumbView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		public BarThumbView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public BarThumbView(Context context) {
			super(context);
			init();
		}
		
		private void init(){
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setARGB(0xff, 0xff, 0xff, 0xff);
			
			mBgPaint = new Paint();
			mBgPaint.setAntiAlias(true);
			mBgPaint.setARGB(0xff, 0xff, 0xff, 0xff);
		}
		
		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
			
			canvas.save();
			
			canvas.rotate(45, getWidth() / 2, getHeight() / 2);
			
			// A side of mThumbSize·√2/2 makes the rotated square's diagonal equal mThumbSize, so
			// the diamond fits the view; 53 gives a side of 37. The inner square is
			// ScaleUtils.scale(8) smaller, leaving a white rim around the colour.
			int thumbBgSize = (int) (mThumbSize * Math.sqrt(2) * 0.5);
			canvas.drawRect(getWidth() / 2 - thumbBgSize / 2, 
					getHeight() / 2 - thumbBgSize / 2,
					getWidth() / 2 + thumbBgSize / 2 , 
					getHeight() / 2 + thumbBgSize / 2,
					mBgPaint);
			
			int thumbSize = (int) ((mThumbSize - ScaleUtils.scale(8))  * Math.sqrt(2) * 0.5);
			canvas.drawRect(getWidth() / 2 - thumbSize / 2, 
					getHeight() / 2 - thumbSize / 2,
					getWidth() / 2 + thumbSize / 2, 
					getHeight() / 2 + thumbSize / 2,
					mPaint);
			
			canvas.restore();
		}
		
		/**
		 * Also sets the view's RelativeLayout params to size × size, so the diamond's diagonal
		 * matches the view.
		 */
		public void setSize(int size){
			mThumbSize = size;
			
			android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
			params.width = mThumbSize;
			params.height = mThumbSize;
			setLayoutParams(params);
		}
		
		public void update(int left, int top, int r, int g, int b){			
			// Shifts by half the size so that (left, top) becomes the view's centre.
			left -= mThumbSize / 2;
			top -= mThumbSize / 2;
			
			setX(left);
			setY(top);
			
			mPaint.setARGB(0xff, r, g, b);
			
			invalidate();
		}
	};
	
	
	
	public VerticalSeekBarEx(Context context) {
		super(context, null, 0);
		init(context);
	}

	public VerticalSeekBarEx(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init(context);
	}

	public VerticalSeekBarEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		init(context);
	}
}
