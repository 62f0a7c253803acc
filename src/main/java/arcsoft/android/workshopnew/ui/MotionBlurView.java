/*
 * Lets a two-finger pinch set the blur radius of a MoitonBlur object and draws a dashed white
 * circle as a preview while the pinch is active. Pinch distance is compared with the distance when
 * the second finger went down, and that ratio scales the starting radius. The listener is told at
 * the first touch and again when the gesture ends or is cancelled. setMotionBlur and setXYOffset
 * must be called before any touch or draw, since both fields are read without a null check.
 */
package arcsoft.android.workshopnew.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import arcsoft.android.workshopnew.MoitonBlur;
import arcsoft.android.workshopnew.utils.ScaleUtils;

public class MotionBlurView extends View{
	private boolean bShow = false;
	Paint paint;
	/**
	 * motionBlurInitDis and motionBlurInitRadius are captured when the second finger goes down;
	 * motionBlurPreDist is the distance at the last applied update.
	 */
	float motionBlurX = 0, motionBlurY = 0, motionBlurInitDis = 0, motionBlurPreDist;
	float motionBlurInitRadius = 0;
	MoitonBlur mMotionBlur;
	
	float[] xyOffset;
	boolean bTwoPointerDown = false;
	MBlurListener listener;
	
	public interface MBlurListener {
		void MotionBlurStart(MoitonBlur moitonBlur);
		void MotionBlurEnd(MoitonBlur moitonBlur);
	}
	
	public MotionBlurView(Context context)
	{
		this(context, null);
	}
	
	public MotionBlurView(Context context, AttributeSet attr)
	{
		this(context, attr, 0);
	}
	
	public MotionBlurView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		paint = new Paint();
		paint.setARGB(255, 255, 255, 255);
		paint.setStrokeWidth(ScaleUtils.scale(8));
		paint.setStyle(Paint.Style.STROKE);
		DashPathEffect effects = new DashPathEffect(new float[]{4, 3}, 1);
		paint.setPathEffect(effects);
	}
	
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(bShow)
		{
			int width = getWidth();
			int height = getHeight();
			// The preview radius is half the smaller side of the area inside xyOffset, scaled by
			// the radius divided by the maximum. For example, a 1000x800 view with offsets [100,
			// 100] has an 800x600 area and a half side of 300; a radius of 50 out of 100 gives
			// 150, minus 4 scaled units.
			int realWidth = (int) (width - xyOffset[0]*2);
			int realHeight = (int) (height - xyOffset[1]*2);
			int minWidthHeight = realWidth>realHeight ? realHeight/2 : realWidth/2;
			minWidthHeight = (int)(minWidthHeight * mMotionBlur.getBlurRadius() * 1.0f/mMotionBlur.getMotionBlurMax());
			int circleRadius = minWidthHeight-ScaleUtils.scale(4);
			canvas.drawCircle(width/2, height/2, circleRadius, paint);
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = 0, y = 0, cmpDistance;
		int iSqrt = 0;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE: {
			if (event.getPointerCount() == 2) {
				x = Math.abs(event.getX(0) - event.getX(1));
				y = Math.abs(event.getY(0) - event.getY(1));
				cmpDistance = (float)Math.sqrt(x*x+y*y);
				// Changes smaller than 10 scaled units from the last applied distance are ignored,
				// so small finger jitter does not keep resetting the radius.
				if(Math.abs(cmpDistance - motionBlurPreDist) > ScaleUtils.scale(10))
				{
					// For example, if the fingers started 200 apart with radius 40 and are now 300
					// apart, the scale is 1.5 and the new radius is 60. A zero starting distance
					// keeps the scale at 1.
					float scale = motionBlurInitDis!=0 ? cmpDistance/motionBlurInitDis : 1.0f;
					iSqrt = (int) (scale * motionBlurInitRadius);
					mMotionBlur.setBlurRadius(iSqrt);
					bShow = true;
					motionBlurPreDist = cmpDistance;
					invalidate();
				}
			}
		}
		break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			bShow = false;
			invalidate();
			if(listener!=null)
				listener.MotionBlurEnd(mMotionBlur);
			break;
		case MotionEvent.ACTION_DOWN:
			if(listener!=null)
				listener.MotionBlurStart(mMotionBlur);
			motionBlurX = event.getX(0);
			motionBlurY = event.getY(0);
			break;
		// Records the starting finger distance and radius for the pinch and shows the circle at
		// once.
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				bTwoPointerDown = true;
				motionBlurX = event.getX(0);
				motionBlurY = event.getY(0);
				x = Math.abs(event.getX(0) - event.getX(1));
				y = Math.abs(event.getY(0) - event.getY(1));
				motionBlurInitDis = (float) Math.sqrt(x * x + y * y);
				motionBlurPreDist = motionBlurInitDis;
				motionBlurInitRadius = (float) mMotionBlur.getBlurRadius();
				bShow = true;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When one of two fingers lifts, the position of the finger that stays down is kept.
			if (event.getActionIndex() == 0) {
				motionBlurX = event.getX(1);
				motionBlurY = event.getY(1);
			}
			if (event.getActionIndex() == 1) {
				motionBlurX = event.getX(0);
				motionBlurY = event.getY(0);
			}
			break;
		default:
			break;
		}
		// Returns true for every action so this view receives the whole gesture, including later
		// pointer events.
		return true;
	}
	
	public void setMBlurListener(MBlurListener mbListener) {
		listener = mbListener;
	}
	
	public void setMotionBlur(MoitonBlur mb) {
		mMotionBlur = mb;
	}
	
	public void setXYOffset(float[] offset) {
		xyOffset = offset;
	}
}
