/*
 * An ImageView that draws a circular progress ring in place of its image while progress mode is
 * on. startProgress() turns the ring on at zero and setProgress() moves it forward. Setting any
 * bitmap, drawable or resource calls reset(), which turns ring mode off so the image is drawn
 * again. The ring is a square oval mCircleWidth wide, centred in the view. Its arc begins at the
 * top, with the filled part in the progress colour and the rest of the circle in the background
 * colour.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bravero.xigua.R;

public class XGProgressImageView extends ImageView {

    private Paint mBackgroundColorPaint;
    private Paint mProgressColorPaint;
    private int mProgressColor;
    private int mProgressBackgroundColor;
    private int mCircleWidth;
    /**
     * Stroke width in raw pixels, shared by both paints. Setting a new colour rebuilds the paints
     * with this width.
     */
    private int mCircleStrokeWidth = 7;
    private float mProgress;
    /**
     * True once progress has gone past 1.0, for example 1.25. The ring is then drawn as a full
     * circle in the progress colour with no background arc.
     */
    private boolean mOverrdraw = false;
    private boolean mDrawProgress;
    private RectF mOval;
    /**
     * init() sets this to false during construction, so from then on setProgress() invalidates the
     * view on every change.
     */
    private boolean mIsInitializing = true;

    public XGProgressImageView(Context context) {
        this(context, null);
    }

    public XGProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public XGProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Turns the 0–1 progress into degrees, for example 0.25 gives 90.
     */
    private float getCurrentRotation() {
        return 360 * mProgress;
    }

    private void init() {
        mIsInitializing = false;

        mCircleWidth = getResources().getDimensionPixelSize(R.dimen.music_circle_width);
        mProgressBackgroundColor = getResources().getColor(R.color.music_circle_background_color);
        mProgressColor = getResources().getColor(R.color.music_circle_gray_color);
        updateBackgroundColor();
        updateProgressColor();

        mOval = new RectF();
    }


    private void updateBackgroundColor() {
        mBackgroundColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundColorPaint.setColor(mProgressBackgroundColor);
        mBackgroundColorPaint.setStyle(Paint.Style.STROKE);
        mBackgroundColorPaint.setStrokeWidth(mCircleStrokeWidth);
        invalidate();
    }


    private void updateProgressColor() {
        mProgressColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressColorPaint.setColor(mProgressColor);
        mProgressColorPaint.setStyle(Paint.Style.STROKE);
        mProgressColorPaint.setStrokeWidth(mCircleStrokeWidth);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawProgress) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            // Top-left corner of the square ring, centred: a 100x100 view with mCircleWidth 60
            // gives x = y = 20.
            int x = viewWidth / 2 - mCircleWidth / 2;
            int y = viewHeight / 2 - mCircleWidth / 2;

            mOval.set(x, y, x + mCircleWidth, y + mCircleWidth);
            try {
                float currentRotation = getCurrentRotation();
                if (!mOverrdraw) {
                    // Starts at 270 degrees (the top) and sweeps backwards over the unfilled part.
                    // At progress 0.25 that is -270 degrees, covering everything the progress arc
                    // leaves empty.
                    canvas.drawArc(mOval, 270, -(360 - currentRotation), false, mBackgroundColorPaint);
                }
                canvas.drawArc(mOval, 270, mOverrdraw ? 360 : currentRotation, false, mProgressColorPaint);
            } catch (Exception ignore) {

            }
        } else {
            // The image itself is drawn only when progress mode is off.
            super.onDraw(canvas);
        }
    }


    /**
     * Changes only the state. Nothing is invalidated here, so the ring stays on screen until the
     * view is next drawn.
     */
    public void reset() {
        mDrawProgress = false;
        mOverrdraw = false;
        mProgress = 0f;
    }


    /**
     * Takes effect on the next draw, since onDraw rebuilds the oval from this value each time.
     */
    public void setCircleWidth(int circleWidth) {
        this.mCircleWidth = circleWidth;
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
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


    /**
     * Exactly 1.0 is kept as a full ring without overdraw, because 1.0 % 1.0 would give 0. Other
     * values keep only their fraction: 2.4 gives overdraw with a stored progress of 0.4 (up to
     * float rounding), and 0.6 gives no overdraw with 0.6. A call with the value already stored
     * changes nothing and does not redraw.
     */
    public void setProgress(float progress) {
        if (progress != mProgress) {

            if (progress == 1.0f) {
                mOverrdraw = false;
                mProgress = 1.0f;
            } else {
                mOverrdraw = progress >= 1.0f;
                mProgress = progress % 1.0f;
            }

            if (!mIsInitializing) {
                invalidate();
            }
        }
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.mProgressBackgroundColor = progressBackgroundColor;
        updateBackgroundColor();
    }


    public void setProgressColor(int progressColor) {
        this.mProgressColor = progressColor;
        updateProgressColor();
    }


    /**
     * Must be called before setProgress() has any visible effect, because onDraw draws the ring
     * only while mDrawProgress is true.
     */
    public void startProgress() {
        mDrawProgress = true;
        mProgress = 0.0f;
        invalidate();
    }

}
