/*
 * Draws a cached bitmap and animates a horizontal wipe over it. setCache stores the bitmap and
 * sets the source and destination rects to its full size, and onDraw copies that region at the
 * same position. startAnim moves the shared left edge of both rects over 300 ms and invalidates on
 * every frame, so the visible strip grows or shrinks from the right side. setCache must be called
 * before startAnim, because the update listener reads the bitmap's size.
 */
package arcsoft.android.workshopnew.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VerticalSeekBarExAnim extends ImageView{
	private Paint mPaint;
	Bitmap mCache;
	Rect mSrc;
	Rect mDst;
	public VerticalSeekBarExAnim(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public VerticalSeekBarExAnim(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VerticalSeekBarExAnim(Context context) {
		super(context);
		init();
	}

	private void init(){
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);
		
		mDst = new Rect();
		mSrc = new Rect();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until setCache has supplied a bitmap.
		if(mCache!=null){
			canvas.drawBitmap(mCache, mSrc, mDst, mPaint);
		}
	}
	
	public void setCache(Bitmap cache){
		mCache = cache;
		
		mSrc.set(0, 0, mCache.getWidth(), mCache.getHeight());
		mDst.set(0, 0, mCache.getWidth(), mCache.getHeight());
	}

	/**
	 * With start true the left edge runs from the view width down to 0, so the bitmap is revealed
	 * right to left; with false it runs from 0 up to the width and hides it. For a width of 200,
	 * true animates 200 to 0.
	 */
	public void startAnim(boolean start, Animator.AnimatorListener animListener){
		int start_ = 0, end = 0;
		if(start){
			start_ = getWidth();
			end = 0;
		}else{
			start_ = 0;
			end = getWidth();
		}
		
		final ValueAnimator anim = ValueAnimator.ofInt(start_, end);
		anim.setDuration(300);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {
				int value = (Integer) arg0.getAnimatedValue();

				// Source and destination share the same left edge, so pixels stay at their own x
				// and are clipped, not stretched.
				mSrc.left = value;
				mSrc.right = mCache.getWidth();
				mSrc.bottom = mCache.getHeight();
				mSrc.top = 0;
				
				mDst.left = value;
				mDst.right = mCache.getWidth();
				mDst.bottom = mCache.getHeight();
				mDst.top = 0;
				
				invalidate();
			}
		});
		
		// The caller's listener gets the lifecycle callbacks, for example to react when the wipe
		// ends.
		anim.addListener(animListener);
		
		anim.start();
		
	}

	
}
