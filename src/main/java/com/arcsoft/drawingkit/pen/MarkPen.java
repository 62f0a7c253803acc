/*
 * Highlighter-style pen whose stroke ends are squared off. drawFullLine fills flat rectangles with
 * a separate fill paint that follows the base pen's colour and width. Each rectangle is rotated by
 * getDegrees to line up with the first or last segment, and BasePen then draws the round-capped
 * path over them.
 */
package com.arcsoft.drawingkit.pen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.arcsoft.drawingkit.data.DrawingPoint;

import java.util.List;

public class MarkPen extends BasePen
{
	private Paint mMarkPaint = null;
    
	public MarkPen()
	{
		super();
		mMarkPaint = new Paint();
    	mMarkPaint.setAntiAlias(true);
    	mMarkPaint.setDither(true);
    	mMarkPaint.setStyle(Paint.Style.FILL);
    	mMarkPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
	}
	
    /**
     * Direction from point0 to point1 in degrees, with y growing downward: (0,0) to (10,-10) gives
     * atan(1) = 45, negated to -45 since y falls while x rises. A purely leftward segment keeps
     * the initial 180, and equal points take the vertical branch as -90.
     */
    private double getDegrees(DrawingPoint point0, DrawingPoint point1)
    {
        double degrees = 180;
        if (point1.x == point0.x)
        {
        	if(point1.y > point0.y)
        	{
        		degrees = 90;
        	}
            else
            {
            	degrees = -90;
            }
        }
        else if (point1.y == point0.y)
        {
        	if (point1.x > point0.x)
            	degrees = 0.0d;
        }
        else
        {
        	double degreeR = Math.abs((point1.y - point0.y) / (point1.x - point0.x));
        	degrees = Math.atan(degreeR);
        	degrees = (degrees * 180 / Math.PI);
        	if(point1.y < point0.y && point1.x > point0.x)
        	{
        		degrees = -degrees;
        	}
        	else if(point1.y > point0.y && point1.x < point0.x)
        	{
        		degrees = 180 - degrees;
        	}
        	else if(point1.y < point0.y && point1.x < point0.x)
        	{    
        		degrees = 180 + degrees;	//add 180 degrees
        	}
        }
        return degrees;
    }
    
	public void setColor(int color)
	{
		if(getColor() != color)
		{
		    super.setColor(color);
    		if(mMarkPaint != null)
				mMarkPaint.setColor(color);
		}
	}
	
	public void setWidth(float width)
	{
		if(getWidth() != width)
		{
            super.setWidth(width);
    		if(mMarkPaint != null)
				mMarkPaint.setStrokeWidth(width);
		}
	}
	
	public Rect drawFullLine(Canvas canvas, List<DrawingPoint> lineList)
	{
		Rect rect = null;
        if (1 == lineList.size())
        {
        	// The cast binds before the shift, so a width of 9 gives half 4 and an 8-pixel square.
        	int halfWidth = (int)mPaint.getStrokeWidth()>>1;
        	DrawingPoint point = (DrawingPoint) lineList.get(0);
            rect = new Rect((int)point.x-halfWidth, (int)point.y-halfWidth, (int)point.x+halfWidth , (int)point.y+halfWidth);
        	canvas.drawRect(rect, mMarkPaint);
        }
        else if ( lineList.size() > 1 )
        {
        	float halfWidth = (mPaint.getStrokeWidth()/2);
        	//Draw rect to adjust the startpoint to the right angle
        	DrawingPoint point1 = (DrawingPoint) lineList.get(0);
        	DrawingPoint point2 = (DrawingPoint) lineList.get(1);
            double degrees = getDegrees(point1, point2);
            canvas.save();
            canvas.rotate((float) degrees, (float) point1.x, (float) point1.y);
            // In the rotated frame this rectangle lies behind the start point, giving the round
            // cap a square outline.
            canvas.drawRect((float) (point1.x-halfWidth), (float) (point1.y-halfWidth), (float) (point1.x ), (float) (point1.y+halfWidth), mMarkPaint);
            canvas.restore();
            
            //Draw rect to adjust the endpoint to the right angle
            point1 = (DrawingPoint) lineList.get(lineList.size() - 2);
            point2 = (DrawingPoint) lineList.get(lineList.size() - 1);
            degrees = getDegrees(point1, point2);
            canvas.save();
            canvas.rotate((float) degrees, (float) point2.x, (float) point2.y);
            // The end rectangle reaches half the width ahead of the last point, squaring that cap
            // the same way.
            canvas.drawRect((float) (point2.x), (float) (point2.y-halfWidth), (float) (point2.x+halfWidth), (float) (point2.y+halfWidth), mMarkPaint);
            canvas.restore();
            
            // Returns the path bounds from BasePen; one point returns the square, and an empty
            // list returns null.
            rect = super.drawFullLine(canvas, lineList);
        }
        
		return rect;
	}
	
	public void destroy()
	{
		super.destroy();
		mMarkPaint = null;
	}
}
