/*
 * Lays out a vertical stack and scrolls its own content, so that at most the first child's height
 * can scroll off the top. onMeasure gives the full-height children below the first the space left
 * on screen. The measured total therefore exceeds the view's height by about the first child's
 * height, which is the range scrollTo allows. smoothScrollBy starts a Scroller animation, and
 * computeScroll advances it frame by frame through the clamping scrollTo.
 */
package com.bravero.xigua.album;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout whose first child (the preview) can slide up out of sight so the grid below
 * gets the whole screen. smoothScrollBy moves it; the offset stays between 0 and the first child's
 * height.
 */
class StickyNavLayout extends LinearLayout {

    /**
     * Holds the running animation; only computeScroll reads it.
     */
    private final Scroller mScroller;

    StickyNavLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
    }

    /**
     * The scroll limit; with no children it is zero, so no scrolling happens then.
     */
    int getTopViewHeight() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero height, as an unspecified spec gives, keeps the measurement super.onMeasure made.
        if (height == 0) {
            return;
        }
        // Children below the first that match the parent's height get the height the fixed ones
        // below the first leave, so they fill the screen once the first has slid away.
        int fixedBelow = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLayoutParams().height != LayoutParams.MATCH_PARENT) {
                fixedBelow += child.getMeasuredHeight();
            }
        }
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i > 0 && child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                // Replaces the measurement super.onMeasure made. For example, height 1000 and a
                // 100-high fixed child below the preview give a matching child 900.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(height - fixedBelow, 0), MeasureSpec.EXACTLY));
            }
            if (child.getVisibility() != GONE) {
                total += child.getMeasuredHeight();
            }
        }
        // The sum of the visible children, taller than the parent, so the content has room to
        // scroll.
        setMeasuredDimension(getMeasuredWidth(), total);
    }

    void smoothScrollBy(int dx, int dy) {
        // A 300 ms animation from the current offset; scrollTo clamps every step.
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, 300);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = getTopViewHeight();
        if (y < 0) {
            y = 0;
        }
        if (y > max) {
            y = max;
        }
        super.scrollTo(x, y);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame applies the scroller's position and invalidates, so computeScroll runs
            // again until the scroller finishes.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }
}
