/*
 * An ImageView that draws a rectangular outline inside its bounds, on top of its normal image
 * content, to act as a frame whose color and line width can be changed. The paint is created in
 * onFinishInflate with an opaque 3-pixel stroke, so setColor and onDraw need the view to have been
 * inflated first.
 */
package arcsoft.android.workshopnew.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PosterEditTextBackground extends ImageView {

    private Paint mPaint;
    private int mStrokeWidth;

    public PosterEditTextBackground(Context context) {
        super(context);
    }

    public PosterEditTextBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PosterEditTextBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLineWidth() {
        return mStrokeWidth;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by about half the stroke so that the line, which is centered on the rectangle's
        // edge, stays inside the view. With a width of 3, the left and top edges sit at 2 and the
        // right and bottom edges at the size minus 1.
        canvas.drawRect(mStrokeWidth / 2 + 1,
                mStrokeWidth / 2 + 1,
                getWidth() - mStrokeWidth / 2,
                getHeight() - mStrokeWidth / 2,
                mPaint);
    }

    protected void onFinishInflate() {
        mStrokeWidth = 3;
        mPaint = new Paint();
        mPaint.setColor(Color.argb(255, 255, 255, 255));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * Changes the stroke used by the next draw and the value that getLineWidth reports to layout
     * code.
     */
    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        mPaint.setStrokeWidth(strokeWidth);
    }
}
