/*
 * Makes a Button ignore touches that land on fully transparent pixels of its background image, so
 * a shaped picture such as a triangle responds only inside its drawn area. On the first
 * ACTION_DOWN, dispatchTouchEvent asks getBackgroundBitmap for a bitmap and keeps it in mBitmap;
 * each press then maps the touch point into that bitmap and tests one pixel. Without a usable
 * bitmap it behaves like a plain Button.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 该button对shape进行了响应，点击的是透明的区域不进行事件响应
 */
public class TriangleButton extends Button {

    private Bitmap mBitmap;
    public TriangleButton(Context context) {
        this(context,null);
    }

    public TriangleButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TriangleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Gives the bitmap of a BitmapDrawable background, or for a StateListDrawable the bitmap of
     * the first BitmapDrawable among its state children; any other background gives null.
     */
    private Bitmap getBackgroundBitmap() {
        Drawable bgDrawable = getBackground();
        if (bgDrawable == null) {
            return null;
        }
        if (bgDrawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) bgDrawable).getBitmap();
        }
        if (bgDrawable instanceof StateListDrawable) {
            Drawable.ConstantState consBg = ((StateListDrawable) bgDrawable).getConstantState();
            if (consBg instanceof DrawableContainer.DrawableContainerState) {
                Drawable[] drawables = ((DrawableContainer.DrawableContainerState) consBg).getChildren();
                if (drawables != null && drawables.length >= 1) {
                    for (Drawable drawable : drawables) {
                        if (drawable instanceof BitmapDrawable) {
                            return ((BitmapDrawable) drawable).getBitmap();
                        }
                    }
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mBitmap == null) {
                // Looked up once and kept, so a background set after the first press is not picked
                // up.
                mBitmap = getBackgroundBitmap();
            }

            if (mBitmap == null) {
                return super.dispatchTouchEvent(event);

            } else {
                // Scales view coordinates to bitmap pixels, e.g. a touch at x 150 on a 200 px wide
                // view over a 100 px wide bitmap reads column 75.
                int x = (int) (event.getX() * mBitmap.getWidth() / getWidth());
                int y = (int) (event.getY() * mBitmap.getHeight() / getHeight());
                x = Math.max(0, Math.min(x, mBitmap.getWidth() - 1));
                y = Math.max(0, Math.min(y, mBitmap.getHeight() - 1));
                // An ARGB value of 0 is fully transparent; returning false on ACTION_DOWN declines
                // the whole gesture.
                if (mBitmap.getPixel(x, y) == 0) {
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
