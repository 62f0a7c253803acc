/*
 * Lays out every adapter view in one LinearLayout inside a HorizontalScrollView, and rebuilds the
 * row from the adapter whenever its data changes. Touches go through a GestureDetector: a tap
 * finds the item under the finger and calls the adapter's onItemClick, and a long press starts a
 * drag that draws the item into a bitmap on the MaskView and hides its slot. While mDragPosition
 * is set, this view intercepts all touch events and moves the bitmap on each move; on release it
 * passes the dragged and target positions to reorderItems. Taps and drags need a
 * HorizontalListViewAdapter, and drags also need setMaskView first.
 */
package com.arcsoft.videoeditor.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of adapter views that scrolls sideways. A tap hands the item to the adapter's
 * onItemClick; a long press picks the item up (drawn on the mask view, its slot hidden) and
 * dropping it on another item swaps the two through the adapter's reorderItems.
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * Holds one child per adapter position, in order, so a child's index equals its adapter
     * position.
     */
    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private MaskView mMaskView;
    private final GestureDetector mGestureDetector;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };
    /**
     * Position of the item being dragged, or -1 when no drag is active; it switches touch handling
     * between dragging and scrolling.
     */
    private int mDragPosition = -1;
    /**
     * Distance from the item's left edge to the finger when the drag began, so the bitmap keeps
     * the same grip as it moves.
     */
    private float mDragOffsetX = 0f;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report taps and long presses
                // for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = positionAt(e.getX());
                if (position >= 0 && mAdapter instanceof HorizontalListViewAdapter) {
                    ((HorizontalListViewAdapter) mAdapter).onItemClick(position, getChild(position));
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(positionAt(e.getX()), e.getX());
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is detached so that its later changes no longer rebuild this row.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fill();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /** The view of position, or null. */
    public View getChild(int position) {
        return (position >= 0 && position < mRow.getChildCount()) ? mRow.getChildAt(position) : null;
    }

    public void setMaskView(MaskView maskView) {
        mMaskView = maskView;
    }

    /** Rebuilds the row, handing each old view back to the adapter for reuse. */
    private void fill() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // The view at the same index is passed back as convertView; if the adapter returns
            // that same object it stays in place, and otherwise it is replaced at that index.
            View old = i < mRow.getChildCount() ? mRow.getChildAt(i) : null;
            View view = mAdapter.getView(i, old, mRow);
            if (view != old) {
                if (old != null) {
                    mRow.removeViewAt(i);
                }
                mRow.addView(view, i);
            }
        }
        // Views beyond the new count are removed from the end; with no adapter, the row empties.
        while (mRow.getChildCount() > count) {
            mRow.removeViewAt(mRow.getChildCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    /** Item under x (in this view's coordinates), or -1. */
    private int positionAt(float x) {
        // Touch x is relative to the visible area, but children are placed in content coordinates,
        // so the scroll offset is added; scrolled by 300, a touch at 50 hits the child whose span
        // covers 350.
        float contentX = x + getScrollX();
        for (int i = 0; i < mRow.getChildCount(); i++) {
            View child = mRow.getChildAt(i);
            if (contentX >= child.getLeft() && contentX < child.getRight()) {
                return i;
            }
        }
        return -1;
    }

    private void startDrag(int position, float x) {
        if (position < 0 || mMaskView == null || !(mAdapter instanceof HorizontalListViewAdapter)) {
            return;
        }
        View child = getChild(position);
        // A view not yet laid out has zero size, and Bitmap.createBitmap rejects a zero width or
        // height.
        if (child.getWidth() <= 0 || child.getHeight() <= 0) {
            return;
        }
        Bitmap picture = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new android.graphics.Canvas(picture));
        mDragPosition = position;
        // Example: scrolled by 100, a long press at x 150 on an item whose left is 200 gives an
        // offset of 50, so the bitmap is placed at 150 - 50 = 100, the item's left edge in this
        // view's coordinates.
        mDragOffsetX = x + getScrollX() - child.getLeft();
        mMaskView.setBitmap(picture, x - mDragOffsetX, child.getTop());
        ((HorizontalListViewAdapter) mAdapter).setHideItemPosition(position, true);
    }

    private void endDrag(float x) {
        // The target is the item under the finger at release; dropping on the dragged item itself,
        // or past the last item, leaves the order unchanged.
        int target = positionAt(x);
        HorizontalListViewAdapter adapter = (HorizontalListViewAdapter) mAdapter;
        if (target >= 0 && target != mDragPosition) {
            adapter.reorderItems(mDragPosition, target);
        }
        mDragPosition = -1;
        mMaskView.setBitmap(null, 0, 0);
        // Passing -1 shows every item again.
        adapter.setHideItemPosition(-1, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees every event, even one a child will handle, so taps and long presses
        // over child views are still detected here.
        mGestureDetector.onTouchEvent(ev);
        // Once a drag starts, returning true takes the rest of the gesture away from the children
        // and routes it to onTouchEvent.
        return mDragPosition >= 0 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition >= 0) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                // Only x follows the finger; y stays at the item's top, so the bitmap slides along
                // the row.
                mMaskView.moveTo(ev.getX() - mDragOffsetX, getChild(mDragPosition).getTop());
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                endDrag(ev.getX());
            }
            return true;
        }
        boolean handled = mGestureDetector.onTouchEvent(ev);
        // super runs first so scrolling still works, and the detector's result keeps the gesture
        // alive when scrolling declines it.
        return super.onTouchEvent(ev) || handled;
    }
}
