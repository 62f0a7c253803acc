/*
 * Base stroke renderer whose paint draws round-jointed, round-capped strokes blended with
 * DST_ATOP. drawFullLine draws a dot for one point or a smoothed path for several. Both routes
 * rebuild mLineRect from the points, and drawFullLine then pads it by the pen width. The returned
 * Rect is that shared field, overwritten by the next draw. Nothing is drawn while
 * RenderInterrupt.Interrupt is set.
 */
package com.arcsoft.drawingkit.pen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.arcsoft.drawingkit.data.DrawingPoint;
import com.arcsoft.drawingkit.utils.RenderInterrupt;

import java.util.List;

public abstract class BasePen
{
	protected Paint mPaint = new Paint();
    protected Path mPath = new Path();
    protected Rect mLineRect = new Rect();
    /**
     * When true, dots use the pen width instead of each point's own width.
     */
    protected boolean mDrawSample = false;	//display replace canvas of bitmap
    
	protected float mWidth = 0f;
    protected int mColor = 0;
	
    public BasePen()
    {
		mPaint.setColor(mColor);
    	mPaint.setAntiAlias(true);
    	mPaint.setDither(true);
    	mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    	mPaint.setStrokeJoin(Paint.Join.ROUND);
    	mPaint.setStrokeCap(Paint.Cap.ROUND);
    	mPaint.setStyle(Paint.Style.STROKE);
    }
    
    /**
     * Pressure 0.5 on a 4-pixel pen gives 3; a negative pressure keeps the pen width, and a zero
     * result becomes 1.
     */
    private static float calcPointWidth(float pressure, float penCurrentWidth)//calculate the width of point
    {
        if (pressure < 0)
        	return penCurrentWidth;
        float lineWidth = pressure * penCurrentWidth * 1.5f;
        if (lineWidth <= 0)
        	lineWidth = 1;
        return lineWidth;
    }
    
    /**
     * Each quadratic uses the previous point as control and ends at the midpoint to the next, then
     * a line reaches the last point: (0,0),(10,0),(10,10) ends at (5,0), (10,5), then (10,10).
     * Needs at least two points.
     */
    private void drawPath(Canvas canvas, Paint paint, Path path, List<DrawingPoint> lineList)
    {
        path.reset();
    	DrawingPoint point0 = (DrawingPoint) lineList.get(0);
        DrawingPoint point1 = (DrawingPoint) lineList.get(0);
		path.moveTo((float) point1.x, (float) point1.y);
		
		resetRect(point0);
		int size = lineList.size();
		DrawingPoint point = null;
		for (int i = 1; i < size; ++i)
		{
			point0 = (DrawingPoint) lineList.get(i - 1);
			point = (DrawingPoint) lineList.get(i);
			calcRect(point);
		    path.quadTo((float) point0.x, (float) point0.y, (float) ((point0.x + point.x) / 2), (float) ((point0.y + point.y) / 2));
		}
		path.lineTo((float) point.x, (float) point.y);
		canvas.drawPath(path, paint);
        calcRect(point);
    }
    
	public void setColor(int color)
	{
		if (this.mColor != color)
		{
			this.mColor = color;
			mPaint.setColor(color);
		}
	}
    
    public void setWidth(float width)
    {
    	if (this.mWidth != width)
    	{
    		this.mWidth = width;
    		mPaint.setStrokeWidth(width);
    	}
    }
    
    public int getColor()
    {
        return mColor;
    }
    
    public float getWidth()
    {
        return mWidth;
    }
    
    public Paint getPaint()
    {
        return mPaint;
    }
    
    /**
     * Types 3 and 4 keep fLineSize whatever w is; other types scale it with w as pressure.
     */
    public static float getPointWidth(int nType, float fLineSize, float w)
    {
        if (nType != 4 && nType != 3)
        {
            return calcPointWidth(w, fLineSize);
        }
        return fLineSize;
    }

    public Rect drawFullLine(Canvas canvas, List<DrawingPoint> lineList)
    {
        if ( lineList != null && lineList.size() >= 1 && !RenderInterrupt.Interrupt)
        {
            if (1 == lineList.size())
            {
                DrawingPoint pt = (DrawingPoint) lineList.get(0);
                drawPenPoint(canvas, pt);
            }
            else
            {
                drawPath(canvas, mPaint, mPath, lineList);
            }
            expandRect(mWidth);
            return mLineRect;
        }
        return null;
    }
    
    public void drawPenPoint(Canvas canvas, DrawingPoint point)
    {
        Paint.Style oldStyle = mPaint.getStyle();
        mPaint.setStyle(Paint.Style.FILL);
        // Widths below 2 serve as the radius and larger ones are halved by integer division, so 7
        // gives radius 3.
        int nRadius = mDrawSample ? (int) mWidth : (int) point.width;
        float radius = (nRadius < 2) ? nRadius : (nRadius/2);
        
        canvas.drawCircle(point.x, point.y, radius, mPaint);
        resetRect(point);
        mPaint.setStyle(oldStyle);
    }

	/**
	 * Rect fields are ints, so each compound assignment truncates: with radius 2.5, left 10
	 * becomes 7 and right 10 becomes 12. Radii below 1 pad by 1.
	 */
	protected Rect expandRect(float dRadius)
	{
		dRadius = (dRadius < 1f ? 1f : dRadius);
        mLineRect.left   -= dRadius;
        mLineRect.top    -= dRadius;
        mLineRect.right  += dRadius;
        mLineRect.bottom += dRadius;
        return mLineRect;
	}
	
	protected void calcRect(DrawingPoint point) {
        if (((int) point.x) < mLineRect.left)
        	mLineRect.left = (int) point.x;
        if (((int) point.x) > mLineRect.right)
        	mLineRect.right = (int) point.x;
        if (((int) point.y) < mLineRect.top)
        	mLineRect.top = (int) point.y;
        if (((int) point.y) > mLineRect.bottom)
        	mLineRect.bottom = (int) point.y;
    }
	
    protected void resetRect(DrawingPoint point)
    {
    	mLineRect.left = (int) point.x;
    	mLineRect.right = (int) point.x;
    	mLineRect.top = (int) point.y;
    	mLineRect.bottom = (int) point.y;
    }
    
    public void clear()
    {
        
    }

    public void setDrawSample(boolean drawSample)//display replace canvas of pencil
    {
        this.mDrawSample = drawSample;
    }
    
	public void destroy()
	{
		mPaint = null;
	}
}
