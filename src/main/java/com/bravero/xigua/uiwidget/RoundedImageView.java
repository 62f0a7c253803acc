package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView clipped to rounded corners (a radius of half the size or more gives a circle: the
 * avatars), with an optional border and a darkening while pressed.
 */
public class RoundedImageView extends ImageView {

    private float mCornerRadius = -1;
    private float mBorderWidth;
    private int mBorderColor = Color.WHITE;
    private boolean mPressedEffect = true;
    private boolean mPressed;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mPressedPaint.setColor(0x33000000);
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    /** Turns the darkening while pressed on or off (on by default). */
    public void eablePressedEffect(boolean enable) {
        mPressedEffect = enable;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPressedEffect && isClickable()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPressed = true;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mPressed = false;
                    invalidate();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /** The radius in use: the set one, or half the smaller side (a circle) when none is set. */
    private float effectiveRadius() {
        float half = Math.min(getWidth(), getHeight()) / 2f;
        return mCornerRadius < 0 ? half : Math.min(mCornerRadius, half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = effectiveRadius();
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        if (mPressed && mPressedEffect) {
            canvas.drawRoundRect(mRect, radius, radius, mPressedPaint);
        }
        canvas.restoreToCount(save);
        if (mBorderWidth > 0) {
            float inset = mBorderWidth / 2f;
            mRect.inset(inset, inset);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            canvas.drawRoundRect(mRect, Math.max(0, radius - inset), Math.max(0, radius - inset), mBorderPaint);
        }
    }
}
