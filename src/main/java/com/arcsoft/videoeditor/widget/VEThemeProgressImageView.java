/*
 * Draws a diamond outline centred under the image, plus a filled diamond that is wiped away
 * clockwise from the top vertex as progress goes from 0 to 100. init computes the four vertices
 * inside a progressW by progressH box and the offset that centres that box in the icon. init must
 * run before setProgress, which uses those vertices to place point_cur on the edge currently being
 * swept. onDraw strokes the outline, fills the part not yet swept, then lets the image draw on
 * top.
 */
package com.arcsoft.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.arcsoft.videoeditor.util.UtilFunc;

public class VEThemeProgressImageView extends ImageView {
    private int mCurProgress = 0;
    private Point point0 = new Point();// left
    private Point point1 = new Point();// top
    private Point point2 = new Point();// right
    private Point point3 = new Point();// bottom
    /**
     * Point on the diamond edge where the sweep currently ends. It is updated only for progress
     * strictly inside a quarter.
     */
    private Point point_cur = new Point();
    /**
     * Offset that centres the diamond in the icon; a 120x100 icon with a 100x80 diamond gives (10,
     * 10).
     */
    private Point point_start = new Point();
    private final Paint mPaint = new Paint();
    private final Paint mFillPaint = new Paint();

    public VEThemeProgressImageView(Context context) {
        super(context);
    }

    public VEThemeProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VEThemeProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a straight segment to the point unless either argument is null.
     */
    private void pathLineTo(Path path, Point point) {
        if (null != path && null != point) {
            path.lineTo(point.x, point.y);
        }
    }

    public void init(Context context, int iconW, int iconH, int progressW, int progressH) {
        point0.x = 0;
        point0.y = progressH / 2;
        point1.x = progressW / 2;
        point1.y = 0;
        point2.x = progressW;
        point2.y = progressH / 2;
        point3.x = progressW / 2;
        point3.y = progressH;
        point_start.x = (iconW - progressW) / 2;
        point_start.y = (iconH - progressH) / 2;

        mPaint.setColor(
                context.getResources().getColor(UtilFunc.getResId(context, "ve_edit_gallery_item_progress_color", "color")));
        // The stroke width applies to the four outline lines drawn with this paint.
        mPaint.setStrokeWidth(3);
        mFillPaint.setColor(
                context.getResources().getColor(UtilFunc.getResId(context, "ve_edit_gallery_item_progress_color", "color")));
        mFillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(point_start.x, point_start.y);
        canvas.drawLine(point0.x, point0.y, point1.x, point1.y, mPaint);
        canvas.drawLine(point1.x, point1.y, point2.x, point2.y, mPaint);
        canvas.drawLine(point2.x, point2.y, point3.x, point3.y, mPaint);
        canvas.drawLine(point3.x, point3.y, point0.x, point0.y, mPaint);
        // The fill starts at the top vertex and walks counter-clockwise through the vertices not
        // yet swept to point_cur, then to the centre (point1.x, point0.y). Closing back to the top
        // leaves out the swept wedge, so at 25 the top-right quarter triangle is clear.
        Path path = new Path();
        path.moveTo(point1.x, point1.y);
        if (mCurProgress <= 25 && mCurProgress > 0) {
            pathLineTo(path, point0);
            pathLineTo(path, point3);
            pathLineTo(path, point2);
            // point_cur is not updated at exact multiples of 25, so there the path goes straight
            // from the last vertex to the centre.
            if (mCurProgress < 25) {
                pathLineTo(path, point_cur);
            }
            path.lineTo(point1.x, point0.y);
        } else if (mCurProgress > 25 && mCurProgress <= 50) {
            pathLineTo(path, point0);
            pathLineTo(path, point3);
            if (mCurProgress < 50) {
                path.lineTo(point_cur.x, point_cur.y);
            }
            path.lineTo(point1.x, point0.y);
        } else if (mCurProgress > 50 && mCurProgress <= 75) {
            pathLineTo(path, point0);
            if (mCurProgress < 75) {
                path.lineTo(point_cur.x, point_cur.y);
            }
            path.lineTo(point1.x, point0.y);
        } else if (mCurProgress > 75 && mCurProgress <= 100) {
            // At 100 the path is just top to centre, which encloses nothing, so the diamond is
            // fully cleared.
            if (mCurProgress < 100) {
                path.lineTo(point_cur.x, point_cur.y);
            }
            path.lineTo(point1.x, point0.y);
        } else if (mCurProgress == 0) {
            path.lineTo(point2.x, point2.y);
            path.lineTo(point3.x, point3.y);
            path.lineTo(point0.x, point0.y);
        }
        canvas.drawPath(path, mFillPaint);
        canvas.restore();

        // The image is drawn last, over the diamond.
        super.onDraw(canvas);
    }

    public void setProgress(int progress) {
        mCurProgress = progress;

        // Distance travelled along the current edge, as a share of the half width and half height;
        // integer division truncates. For a 100x80 diamond at progress 35, 10/25 of (50, 40) gives
        // x 20 and y 16.
        int x = ((mCurProgress % 25) * (point1.x)) / 25;
        int y = ((mCurProgress % 25) * (point0.y)) / 25;
        // The first quarter runs from the top vertex toward the right vertex; progress 10 gives
        // (70, 16).
        if (mCurProgress < 25 && mCurProgress > 0) {
            point_cur.x = x + point1.x;
            point_cur.y = y + point1.y;
        } else if (mCurProgress > 25 && mCurProgress < 50) {
            // The second quarter runs from the right vertex down to the bottom; progress 35 gives
            // (80, 56).
            point_cur.x = point2.x - x;
            point_cur.y = y + point2.y;
        } else if (mCurProgress > 50 && mCurProgress < 75) {
            // The third and fourth quarters continue from bottom to left, then from left back to
            // top.
            point_cur.x = point3.x - x;
            point_cur.y = point3.y - y;
        } else if (mCurProgress > 75 && mCurProgress < 100) {
            point_cur.x = x + point0.x;
            point_cur.y = point0.y - y;
        }

        invalidate();
    }
}
