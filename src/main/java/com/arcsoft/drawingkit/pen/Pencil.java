/*
 * Pencil stroke that draws like its InkPen parent and then swaps the stroke's colour for a
 * textured mask. setColor loads a brush template from the classpath, gets a view-sized mask from
 * BitmapMemPool and tiles a tinted copy of the template over it. drawFullLine in sample mode and
 * mergeMask composite that mask with SRC_IN, so texture shows only where the canvas already has
 * alpha. setColor must run before either; addMaskToBitmapPool and destroy give the mask up.
 */
package com.arcsoft.drawingkit.pen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.arcsoft.drawingkit.data.DrawingPoint;
import com.arcsoft.drawingkit.utils.BitmapMemPool;
import com.arcsoft.drawingkit.utils.Utils;

import java.util.List;

public class Pencil extends InkPen {
    private Bitmap mPencilMask = null;
    private Bitmap mMaskTemplate = null;
    private Paint mSrcInPaint = new Paint();

    private int mMaskWidth = 0;
    private int mMaskHeight = 0;
    
    public Pencil(int viewWidth, int viewHeight) {
        super();

        Utils.log("Pencil", "new Pencil maskWidth = "+viewWidth + " maskHeight = " + viewHeight);

        this.mMaskWidth = viewWidth;
        this.mMaskHeight = viewHeight;
        mSrcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mPaint.setMaskFilter(null);
    }
    
    /**
     * Each output pixel takes the colour's red, green and blue. Color.argb shifts its alpha
     * argument left 24 bits, so the template pixel's lowest byte, its blue channel, becomes the
     * alpha.
     */
    private void fillPencilMask (Bitmap desc, int srcColor, Bitmap sourceBitmap) {
        int maskWidth = sourceBitmap.getWidth();
        int maskHeight = sourceBitmap.getHeight();
        Bitmap tempColor = BitmapMemPool.getBitmap(maskWidth, maskHeight);
        tempColor.eraseColor(srcColor);

        int [] pixels = new int [maskWidth * maskHeight];
        sourceBitmap.getPixels(pixels, 0, maskWidth, 0, 0, maskWidth, maskHeight);
         
        int red = Color.red(srcColor);
        int green = Color.green(srcColor);
        int blue = Color.blue(srcColor);
        for( int row = 0; row < maskHeight; row++) {
            int actualRow = row * maskWidth;
            for( int col = 0; col < maskWidth; col++) {
                int actualPos = actualRow + col;
                int argb = Color.argb(pixels[actualPos], red, green, blue);
                pixels[actualPos] = argb;
            }
        }
        tempColor.setPixels(pixels, 0, maskWidth, 0, 0, maskWidth, maskHeight);
        
        Canvas c = new Canvas(desc);
        // Counts round up so partial tiles cover the edges: a 1080-wide mask over a 256-wide tile
        // needs 4 whole tiles plus one for the last 56 pixels, 5 in all; the canvas clips the
        // overhang.
        int maskRepeatHori = desc.getWidth() / tempColor.getWidth();
        int modX = desc.getWidth() % tempColor.getWidth();
        if(modX > 0){
            ++maskRepeatHori;
        }
        
        int maskRepeatVert = desc.getHeight() / tempColor.getHeight();
        int modY =  desc.getHeight() % tempColor.getHeight();
        if(modY > 0){
            ++maskRepeatVert;
        }
         
        for( int i = 0; i < maskRepeatHori; ++i) {
            for( int j = 0; j < maskRepeatVert; ++j) {
                c.drawBitmap(tempColor, i * tempColor.getWidth(),j * tempColor.getHeight() , null);
            }
        }
        
        BitmapMemPool.releaseBitmap(tempColor);
    }
    
    //hand the mask bitmap over to the bitmap pool
    public void addMaskToBitmapPool() {
        BitmapMemPool.addBitmap(mPencilMask);
        mPencilMask = null;
    }
     
    public void destroy ()
    {
    	super.destroy();
    	mSrcInPaint = null;
        if (mPencilMask != null) {
            
            Utils.log("pencil", "releaseBitmap mPencilMask mMaskWidth = "+mMaskWidth + " maskHeight = " + mMaskHeight);

            BitmapMemPool.releaseBitmap(mPencilMask);
            mPencilMask = null;
        }
         
        if (mMaskTemplate != null) {
             mMaskTemplate.recycle();
             mMaskTemplate = null;
        }
    }

	public Rect drawFullLine(Canvas canvas, List<DrawingPoint> lineList)
	{
		Rect rect = super.drawFullLine(canvas, lineList);
        if ( mDrawSample) {
            // SRC_IN keeps the mask's colour with alpha multiplied by the canvas alpha, so pixels
            // with zero alpha stay clear.
            canvas.drawBitmap(mPencilMask, 0, 0, mSrcInPaint);
        }
        return rect;
	}
    
    public void mergeMask (Canvas canvas, Rect rect) {
        if (canvas != null) {
            canvas.drawBitmap(mPencilMask, rect, rect, mSrcInPaint);
        }
    }
    
    /**
     * Maps the rect area of the mask onto opRect of the canvas, scaling when their sizes differ.
     */
    public void mergeMask (Canvas canvas, Rect rect, Rect opRect) {
        if (canvas != null) {
            canvas.drawBitmap(mPencilMask, rect, opRect, mSrcInPaint);
        }
    }
    
    public void setColor(int color)
    {
        // Opacity comes from the mask, so the colour's own alpha is forced to 255 before the
        // comparison.
        color = Color.argb(255, Color.red(color),Color.green(color),Color.blue(color) );
        if (color != getColor()) {
            super.setColor(color);
            
            // The mask is created on the first colour change after construction or after
            // addMaskToBitmapPool; later changes reuse it.
            if (mPencilMask == null){
                mMaskTemplate = BitmapFactory.decodeStream(getClass().getResourceAsStream("/assets/brush.bmp"));
                if(mMaskTemplate != null)
                {
                	Utils.log("Pencil", "brush load success");
                }
                else
                {
                	Utils.log("Pencil", "brush load fail");
                }
                Utils.log("Pencil", "createBitmap maskWidth = "+mMaskWidth + "mMaskHeight = "+mMaskHeight);
                 mPencilMask = BitmapMemPool.getBitmap(mMaskWidth, mMaskHeight);
            }
            if (mPencilMask != null && mMaskTemplate != null){
                // Cleared to transparent so the new tint does not blend over the previous one.
                mPencilMask.eraseColor(0);
                fillPencilMask(mPencilMask, color, mMaskTemplate);
            }
        }
    }

}
