/*
 * Shows a circular progress ring in place of the image until a new image is set. init loads the
 * ring diameter, builds the paints and ovals and switches to ring mode. setProgress takes a
 * percentage, stores it as a fraction for getCurrentRotation, and redraws only after init has run.
 * onDraw strokes the completed arc clockwise from the top and the remaining arc in the background
 * colour, or only a full ring once progress exceeds 100. Any setImage call runs reset, which
 * leaves ring mode so the image is drawn normally.
 */
package com.arcsoft.videoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.arcsoft.videoeditor.util.UtilFunc;

public class XGProgressImageView extends ImageView {
    private Paint mBackgroundColorPaint;
    /**
     * Diameter of the ring in pixels, read from a dimen in init.
     */
    private int mCircleWidth;
    /**
     * True while the ring replaces the image. It defaults to false, so the image is drawn before
     * init.
     */
    private boolean mDrawProgress;
    private RectF mOvalBackground, mOvalForegound;
    private Paint mProgressColorPaint;
    private float mProgress;
    private int mProgressBackgroundColor;
    private int mProgressColor;
    /**
     * Set when progress exceeds 100. The background arc is then skipped and the foreground is
     * drawn as a full circle.
     */
    private boolean mOverrdraw = false;
    /**
     * True until init runs; setProgress skips invalidate while it is set.
     */
    private boolean mIsInitializing = true;
    private int mCircleStrokeWidth = 12;

    /** constructor
     * 
     * @param context
     */
    public XGProgressImageView(Context context) {
        this(context, null);
    }

    public XGProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XGProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float getCurrentRotation() {
        // Converts the stored fraction of a turn to degrees, so 0.25 gives 90.
        return mProgress * 360;
    }

    private void reset() {
        mDrawProgress = false;
        mOverrdraw = false;
        mProgress = 0;
    }

    /** set circle width
     * 
     * @param circleWidth
     */
    private void setCircleWidth(int circleWidth) {
        mCircleWidth = circleWidth;
    }

    /**
     * Paints are rebuilt rather than mutated, so a colour change takes effect only through the
     * update methods.
     */
    private void setProgressBackgroundColor(int bgColor) {
        mProgressBackgroundColor = bgColor;
        updateBackgroundColor();
    }

    private void setProgressColor(int color) {
        mProgressColor = color;
        updateProgressColor();
    }

    /**
     * Returns to ring mode at zero and redraws.
     */
    private void startProgress() {
        mDrawProgress = true;
        mProgress = 0;
        invalidate();
    }

    private void updateBackgroundColor() {
        // The background stroke is 2 px wider than the progress
        // stroke, so the progress arc sits inside it.
        mBackgroundColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundColorPaint.setColor(mProgressBackgroundColor);
        mBackgroundColorPaint.setStyle(Paint.Style.STROKE);
        mBackgroundColorPaint.setStrokeWidth(mCircleStrokeWidth);
    }

    private void updateProgressColor() {
        mProgressColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressColorPaint.setColor(mProgressColor);
        mProgressColorPaint.setStyle(Paint.Style.STROKE);
        mProgressColorPaint.setStrokeWidth(mCircleStrokeWidth - 2);
    }

    /** init
     * 
     * @param context
     * @param iconW : icon images width
     * @param iconH : icon images height
     * @param progressW : progress bar width
     * @param progressH : progress bar height
     */
    public void init(Context context, int iconW, int iconH, int progressW, int progressH) {
        // Cleared first, so that setProgress calls from now on invalidate.
        mIsInitializing = false;

        mCircleWidth = UtilFunc.getDimensRelativeHeight(context,
                UtilFunc.getResId(context, "VE_DOWNLOAD_PROGRESSBAR_WIDTH", "dimen"));
        mProgressBackgroundColor = 0x66000000;// translucent black
        mProgressColor = 0xFF85E9F2;
        updateBackgroundColor();
        updateProgressColor();
        mOvalBackground = new RectF();
        mOvalForegound = new RectF();
        // Ring mode starts here, so a freshly initialised view shows an empty ring until an image
        // is set.
        mDrawProgress = true;
        mProgress = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawProgress) {
            int width = getWidth();
            int height = getHeight();

            // Centres a square of side mCircleWidth in the view; a 100x100 view with width 40
            // places it at 30..70.
            int left = width / 2 - mCircleWidth / 2;
            int top = height / 2 - mCircleWidth / 2;

            mOvalBackground.set(left, top, left + mCircleWidth, top + mCircleWidth);
            mOvalForegound.set(left - 1, top - 1, (left + mCircleWidth) - 2, (top + mCircleWidth) - 2);
            try {
                float rotationDegrees = getCurrentRotation();
                if (!mOverrdraw) {
                    // Both arcs start at 270 degrees, the top. The background sweeps
                    // counter-clockwise over the part not yet done: at 25 percent, rotation 90
                    // gives a -270 sweep that ends where the clockwise 90 degree foreground ends.
                    canvas.drawArc(mOvalBackground, 270f, -(360f - rotationDegrees), false, mBackgroundColorPaint);
                }
                canvas.drawArc(mOvalForegound, 270f, mOverrdraw ? 360 : rotationDegrees, false, mProgressColorPaint);
            } catch (Exception e) {
            }
        } else {
            // Outside ring mode the normal image is drawn; in ring mode it is not.
            super.onDraw(canvas);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // After this, setProgress alone does not bring the ring back; only init or startProgress
        // switch ring mode on again.
        reset();
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        reset();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        reset();
        super.setImageResource(resId);
    }

    public void setProgress(float progress) {
        if (progress == mProgress) {
            return;
        }

        if (progress == 100) {
            mOverrdraw = false;
            mProgress = 100;
        } else {
            // Any other value is treated as a percentage, so 50 stores 0.5, and values above 100
            // also set overdraw.
            mOverrdraw = progress >= 100;
            mProgress = progress / 100;
        }

        // do not invalidate if view wasn't initialized
        if (!mIsInitializing) {
            invalidate();
        }
    }

}
