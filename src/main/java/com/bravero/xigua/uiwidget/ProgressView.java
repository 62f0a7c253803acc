/*
 * Draws a progress ring as an arc starting at the top (-90 degrees) that sweeps clockwise by 3.6
 * degrees per percent. setProgress sets the sweep and disables the view while progress is strictly
 * between 0 and 100. onDraw keeps invalidating itself until the sweep reaches 360 or a reset is
 * pending. reset clears the ring and enables the view again.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bravero.xigua.R;

public class ProgressView extends ImageView {

	private Paint mPaint;
    private float startAngle;
	public float temp;
	private int resetPending=0;	
	float sweepAngle;
	  public ProgressView(Context context) {
		    super(context, null);
		    init();
	}
	public ProgressView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init();
	  }
	private void init() {
		mPaint = new Paint();
		mWidith = getResources().getDimensionPixelSize(R.dimen.wheel_width);
		mRingWidth = getResources().getDimensionPixelSize(R.dimen.wheel_ring_width);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		int mColor = getResources().getColor(R.color.wheel_stroke_color);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(mRingWidth);
		// The rect is inset by half the stroke plus one pixel, so the stroke, which is centered on
		// the path, stays inside the wheel_width square. Example: width 100 and ring 10 give
		// (6,6,94,94).
		rect = new RectF(mRingWidth / 2 + 1, mRingWidth / 2 + 1, mWidith - (mRingWidth / 2 + 1), mWidith - (mRingWidth / 2 + 1));
	}
	
	
	
	  @Override
	  protected void onDraw(Canvas canvas) {

		    canvas.drawArc(rect, startAngle, sweepAngle, false, mPaint);  
		    startAngle=-90;
			// Calling invalidate inside onDraw keeps drawing while the ring is unfinished. At 360,
			// or after reset() sets resetPending, the sweep drops back to 0. That path also forces one
			// more redraw so the cleared ring shows.
			if(sweepAngle<360&&resetPending==0){
		        this.invalidate();
			}else{
				if(resetPending==1){
					 sweepAngle=0;
					 startAngle=-90;
					 resetPending=0;
					 this.invalidate();
				}
				else{
			      sweepAngle=0;
			      startAngle=-90;
				}
			  }

	  }
	  int mWidith = 0;
	  int mRingWidth = 0;
	  RectF rect;
	  
	  @Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		    // Defaults to a wheel_width square; an EXACTLY spec overrides it, and an AT_MOST spec
		    // can only shrink it. The arc rect is fixed in init, so a larger measured size does
		    // not enlarge the ring.
		    int width = mWidith;
		    int height = mWidith;

		    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

		    if (widthMode == View.MeasureSpec.EXACTLY) {
		      width = widthSize;
		    } else if (widthMode == View.MeasureSpec.AT_MOST) {
		      width = Math.min(width, widthSize);
		    }

		    if (heightMode == View.MeasureSpec.EXACTLY) {
		      height = heightSize;
		    } else if (heightMode == View.MeasureSpec.AT_MOST) {
		      height = Math.min(height, heightSize);
		    }

		    setMeasuredDimension(width, height);
		  }
	
	public void reset(){
		    sweepAngle=0;  
		    startAngle=-90;
		    resetPending=1;
        setEnabled(true);
	}
	
	 public void setProgress(int progress) {
		 double onePercentage = 3.6;
		 // Example: progress 50 gives 180 degrees, a half ring; 100 gives 360, which onDraw draws
		 // once and then resets to 0 without asking for another frame.
		 sweepAngle = (float) (progress*onePercentage);
		 if (progress == 0 || progress == 100) {
			 setEnabled(true);
		 } else {
			 setEnabled(false);
		 }
   }
}
