/*
 * Converts rectangles between the camera driver's -1000..1000 coordinate square and a view of
 * mWidth by mHeight pixels, taking mirroring and rotation into account. Setters only mark the
 * state as changed, and update() rebuilds the forward matrix and its inverse on the next mapping.
 * Both mapping methods return false and leave the rectangle unchanged until a positive size is
 * set. map2UIRect uses the forward matrix, and map2DriverRect uses the inverse.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

public class MAreaMatrix 
{
    private static final String TAG = "MAreaMatrix ";
    private Matrix mMatrix = null;
    private Matrix mRevertMatrix = null;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mOrientation = 0;
    private boolean mMirror = false; 
    private boolean mChanged = false;
    
    public MAreaMatrix() 
    {
        mMatrix = new Matrix();
        mRevertMatrix = new Matrix();
    }
    
    /**
     * Rounds each edge to the nearest integer.
     */
    public static void changeRectFToRect(RectF rect1, Rect rect2) 
    {
        rect2.left = Math.round(rect1.left);
        rect2.top = Math.round(rect1.top);
        rect2.right = Math.round(rect1.right);
        rect2.bottom = Math.round(rect1.bottom);
    } 
    
    /**
     * Clamps value into min..max: compare(1200, 0, 900) is 900 and compare(-5, 0, 900) is 0.
     */
    public static int compare(int value, int min, int max) 
    {
        int result = value;
        if (value <= max) 
        {
            if (value < min) 
            {
                result = min;
            }
        } 
        else 
        {
            result = max;
        }
        return result;
    }
    
    public static void printRect(String name, RectF rect) 
    {
        Log.v(TAG, name + "=(" + rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom+ ")");
    }
    
    private boolean update() 
    {
        boolean valid = ((mWidth > 0) && (mHeight > 0));
        if (valid) 
        {
            if (mChanged) 
            {
                mMatrix.reset();
                mRevertMatrix.reset();
                MAreaMatrix.updateMatrix(mMirror, mWidth, mHeight, mOrientation, mMatrix);
                mMatrix.invert(mRevertMatrix);
                mChanged = false;
            }
        }
        return valid; 
    }
    
    /**
     * Mirrors x first, then rotates by orientation degrees, then scales the 2000-unit square to
     * the view and moves its centre to the view centre. For a 1000x2000 view with no mirror or
     * rotation, driver point (-1000,-1000) goes to (0,0), (0,0) goes to (500,1000) and (1000,1000)
     * goes to (1000,2000).
     */
    public static void updateMatrix(boolean mirror, int width, int height, int orientation, Matrix matrix) 
    {
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(orientation);
       /*
        * Map the coordinates to the screen width, height
        */
        matrix.postScale(width / 2000f, height / 2000f);
        matrix.postTranslate(width / 2f, height / 2f);
    }
    
    public boolean getMirror() 
    {
        return mMirror;
    }
    
    public int getOrientation() 
    {
        return mOrientation;
    }
    
    /**
     * map rectangle from ui to driver rectangle
     */
    public boolean map2DriverRect(Rect rect, float minFaceRatio) 
    {
        boolean succeed = false;
        if ((rect != null) && update()) 
        {
            //Change the Rect to RectF.
            RectF rectF = new RectF(rect);
            //get the center point of the given rect object
            float centerX = (rect.left + rect.right) / 2;
            float centerY = (rect.top + rect.bottom) / 2;
            //compute the width and height to be set.
            int width = (int) (rectF.width() * minFaceRatio);
            int height = (int) (rectF.height() * minFaceRatio);
            width = (width > mWidth) ? mWidth : width;
            height = (height > mHeight) ? mHeight : height;
            //compute the left, top, right, bottom to be set.
            float left = (int) centerX - (width / 2);
            float top = (int) centerY - (height / 2);
            left = MAreaMatrix.compare((int) left, 0, (mWidth - width));
            top = MAreaMatrix.compare((int) top, 0, (mHeight - height));
            float right = left + width;
            float bottom = top + height;
            rectF.set(left, top, right, bottom);
            mRevertMatrix.mapRect(rectF);
            MAreaMatrix.changeRectFToRect(rectF, rect);
            succeed = true;
        }
        return succeed;
    }
    
    /**
     * map rectangle from driver to UI.
     */
    public boolean map2UIRect(Rect rect) 
    {       
        if ((rect != null) && update()) 
        {
            boolean succeed = false ; 
            //Change the Rect to RectF.
            RectF rectF = new RectF(rect);
            //get the center point of the given rect object
            int centerX = (rect.left + rect.right) / 2;
            int centerY = (rect.top + rect.bottom) / 2;
            //compute the width and height to be set.
            int width = rect.width();
            int height = rect.height();
            width = (width > 1000) ? 1000 : width;
            height = (height > 1000) ? 1000 : height;
            //compute the left, top, right, bottom to be set.
            float left = centerX - width / 2;
            float top = centerY - height / 2;
            left = MAreaMatrix.compare((int)left, -1000, 2000 - width);
            top = MAreaMatrix.compare((int)top, -1000, 2000 - height);
            float right = left + width;
            float bottom = top + height;

            rectF.set(left, top, right, bottom);
            mMatrix.mapRect(rectF);
            MAreaMatrix.changeRectFToRect(rectF, rect);
            succeed = true;
            return succeed;
        } 
        return false;
    }
    
    /**
     * Each setter marks the matrix for rebuild only when the value differs, so repeated identical
     * calls cost nothing.
     */
    public void setMirror(boolean value) 
    {
        if (mMirror != value) 
        {
            mMirror = value;
            mChanged = true;
        }
    }
    
    public void setOrientation(int value) 
    {
        if (mOrientation != value) 
        {
            mOrientation = value;
            mChanged = true;
        }
    }
    
    public void setSize(int viewWidth, int viewHeight) 
    {
        if (mWidth != viewWidth || mHeight != viewHeight) 
        {
            mWidth = viewWidth;
            mHeight = viewHeight;
            mChanged = true;
        }
    }
    
    public String toString() 
    {
        return new String("MAreaMatrix:  w= " + mWidth + " h= " + mHeight + " ori= " + mOrientation
                + " mirror= " + mMirror);   
    }
}
