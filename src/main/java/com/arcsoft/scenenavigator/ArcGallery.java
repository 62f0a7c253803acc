/*
 * Lays adapter views out left to right with mSpacing between them and moves them together whenever
 * a drag, fling or programmatic scroll calls trackMotionScroll. That method clamps the move at the
 * first and last items, fills the uncovered edge through makeAndAddView, drops children that left
 * the strip and reports the offset. When a move stops, updateSelectedItem picks the child at the
 * left padding or, when centre-locked, at the centre. Touch runs through a GestureDetector and an
 * optional ScaleGestureDetector, and FlingRunnable drives flings and glides by posting itself
 * every frame.
 */
package com.arcsoft.scenenavigator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Horizontal strip of adapter views that the finger drags and flings. Children sit one spacing
 * apart from the left padding on; those that leave the strip are removed and new ones are made
 * at the edge they uncover. Moves, layouts, drawing, child transformations, pinch zoom and
 * taps (single, double, long) are reported to the listeners the navigators set.
 */
public class ArcGallery extends ArcAdapterView<Adapter> {

    /** Padding of the strip, as the children see it. */
    protected Rect mSpinnerPadding = new Rect();
    /**
     * The last measure specs; makeAndAddView measures new children against them, so a child made
     * during a move uses the specs of the last measure pass.
     */
    protected int mWidthMeasureSpec;
    protected int mHeightMeasureSpec;
    protected int mGravity = Gravity.CENTER_VERTICAL;
    /** Whether HierarchyAlterableGallery hands touch events to its own listener first. */
    protected boolean mEnableTouchEvent = true;
    protected OnChildRelocationListener mOnChildRelocationListener = null;

    private Adapter mAdapter;
    private AdapterDataSetObserver mDataSetObserver;
    private int mSpacing = 0;
    private int mAnimationDuration = 400;
    /**
     * Applied only when a child is made in makeAndAddView; children already attached keep their
     * alpha when the selection moves.
     */
    private float mUnselectedAlpha = 1.0f;
    private int mChildWidth = 0;
    private int mChildGalleryID = View.NO_ID;
    private int mLeftInParent = 0;
    private int mRightInParent = 0;
    /** Left edge of the first child that the next full layout starts from. */
    private int mLayoutFirstLeft = Integer.MIN_VALUE;

    private boolean mLayoutEnabled = true;
    private boolean mLongClickEnabled = true;
    private boolean mPinchZoomEnabled = false;
    private boolean mInterceptOnMoving = false;
    private boolean mDisallowDispatchPress = false;
    private boolean mIgnoreScrollEvent = false;
    private boolean mCenterLocked = false;
    private boolean mAllowIdleSpace = false;
    private int mIdleSpaceLeft = 0;
    private int mIdleSpaceRight = 0;

    /**
     * mMoving lasts from notifyMoveStart to notifyMoveStop, so listeners hear one start and one
     * stop per move however many steps come between. mAutoScroll tells a glide from startScroll
     * apart from a fling, and isFling and isAutoScrollStarted rely on it.
     */
    private boolean mPressed = false;
    private boolean mMoving = false;
    private boolean mPinching = false;
    private boolean mAutoScroll = false;

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final FlingRunnable mFlingRunnable = new FlingRunnable();

    private OnGalleryMoveListener mOnGalleryMoveListener;
    private OnPinchZoomGestureListener mOnPinchZoomGestureListener;
    private OnLayoutListener mOnLayoutListener;
    private OnGalleryDrawListener mOnGalleryDrawListener;
    private OnChildStaticTranformationListener mOnChildStaticTransformationListener;
    private OnItemDoubleClickListener mOnItemDoubleClickListener;

    public ArcGallery(Context context) {
        this(context, null);
    }

    public ArcGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes override the field defaults; gravity is read with a default of -1, so only a
        // gravity that was actually set replaces CENTER_VERTICAL.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcGallery, defStyle, 0);
        int gravity = a.getInt(R.styleable.ArcGallery_android_gravity, -1);
        if (gravity >= 0) {
            mGravity = gravity;
        }
        mAnimationDuration = a.getInt(R.styleable.ArcGallery_android_animationDuration, 400);
        mSpacing = a.getDimensionPixelOffset(R.styleable.ArcGallery_android_spacing, 0);
        mUnselectedAlpha = a.getFloat(R.styleable.ArcGallery_android_unselectedAlpha, 1.0f);
        a.recycle();

        mGestureDetector = new GestureDetector(context, new GestureHandler());
        mGestureDetector.setIsLongpressEnabled(true);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleHandler());
        setWillNotDraw(false);
        setChildrenDrawingOrderEnabled(false);
    }

    // ---- listeners ------------------------------------------------------------------------

    public interface OnGalleryMoveListener {
        void onMoveStart(View parent);

        void onMoveStop(View parent);

        void onMoving(View parent, int offset);
    }

    public interface OnPinchZoomGestureListener {
        void onStartPinchZoom(float x, float y);

        void onStopPinchZoom();

        void onZoomChanged(float factorX, float factorY);
    }

    /** A child moved from its old left to its new left; code tells why (0 delete, 1 move, 2 insert). */
    public interface OnChildRelocationListener {
        void onChildRelocation(View child, int oldLeft, int newLeft, int code);
    }

    public interface OnLayoutListener {
        void onLayout(View view);
    }

    public interface OnGalleryDrawListener {
        void onDraw(Canvas canvas);
    }

    public interface OnChildStaticTranformationListener {
        void onGetChildStaticTranformation(View view, Transformation transformation);
    }

    public interface OnItemDoubleClickListener {
        boolean onItemDoubleClick(ArcAdapterView<?> parent, View view, int position);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public void setOnGalleryMoveListener(OnGalleryMoveListener l) {
        mOnGalleryMoveListener = l;
    }

    public void setOnPinchZoomGestureListener(OnPinchZoomGestureListener l) {
        mOnPinchZoomGestureListener = l;
    }

    public void setOnChildRelocationListener(OnChildRelocationListener l) {
        mOnChildRelocationListener = l;
    }

    public void setOnLayoutListener(OnLayoutListener l) {
        mOnLayoutListener = l;
    }

    public void setOnGalleryDrawListener(OnGalleryDrawListener l) {
        mOnGalleryDrawListener = l;
    }

    public void setOnChildStaticTransformationListener(OnChildStaticTranformationListener l) {
        mOnChildStaticTransformationListener = l;
        // Without this the framework never asks getChildStaticTransformation, so the listener
        // would not be called.
        setStaticTransformationsEnabled(l != null);
    }

    public void setOnItemDoubleClickListener(OnItemDoubleClickListener l) {
        mOnItemDoubleClickListener = l;
    }

    // ---- settings ---------------------------------------------------------------------------

    public void setSpacing(int spacing) {
        // Takes effect only where children are placed from now on; existing gaps stay until the
        // next layout, since no layout is requested.
        mSpacing = spacing;
    }

    public int getSpacing() {
        return mSpacing;
    }

    public void setAnimationDuration(int duration) {
        mAnimationDuration = duration;
    }

    public void setUnselectedAlpha(float alpha) {
        mUnselectedAlpha = alpha;
    }

    /** Every child is measured to this width; 0 or less lets children keep their own. */
    public void setChildWidth(int width) {
        mChildWidth = width;
    }

    public int getChildGalleryID() {
        return mChildGalleryID;
    }

    public void setChildGalleryID(int id) {
        mChildGalleryID = id;
    }

    /** Bounds of this gallery inside a gallery that holds it. */
    public void setGalleryLeftAndRightInParent(int left, int right) {
        mLeftInParent = left;
        mRightInParent = right;
    }

    public void enableLayout(boolean enable) {
        // While disabled, onLayout returns at once: children stay where they are and the layout
        // listener is not called.
        mLayoutEnabled = enable;
    }

    public void enableLongClick(boolean enable) {
        mLongClickEnabled = enable;
    }

    public void enablePinchZoomEvent(boolean enable) {
        mPinchZoomEnabled = enable;
    }

    public void enableTouchEvent(boolean enable) {
        mEnableTouchEvent = enable;
    }

    public void interceptTouchEventOnMoving(boolean intercept) {
        mInterceptOnMoving = intercept;
    }

    public void disallowDispatchPress(boolean disallow) {
        mDisallowDispatchPress = disallow;
    }

    public void ignoreScrollEvent(boolean ignore) {
        mIgnoreScrollEvent = ignore;
    }

    public void setCenterLocked(boolean locked) {
        // Chooses the point at which updateSelectedItem picks the selection: the centre of the
        // padded area when locked, the left padding otherwise.
        mCenterLocked = locked;
    }

    /** Lets a move leave up to left / right pixels of blank strip beyond the first / last item. */
    public void setAllowedIdlySpaceOnMove(boolean allow, int left, int right) {
        mAllowIdleSpace = allow;
        mIdleSpaceLeft = left;
        mIdleSpaceRight = right;
    }

    public boolean isInPressedStatus() {
        return mPressed;
    }

    public boolean isFling() {
        // Flings and glides share one scroller, so mAutoScroll tells which of them is running.
        return !mFlingRunnable.mScroller.isFinished() && !mAutoScroll;
    }

    public boolean isAutoScrollStarted() {
        return !mFlingRunnable.mScroller.isFinished() && mAutoScroll;
    }

    public int getCenterOfGallery() {
        // Middle of the area inside the padding: width 500 with paddings 20 and 30 gives 225 + 20
        // = 245.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    // ---- adapter and selection --------------------------------------------------------------

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            // The old observer is removed first so the previous adapter no longer triggers layouts
            // here.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        mOldSelectedPosition = INVALID_POSITION;
        mOldSelectedRowId = INVALID_ROW_ID;
        // All children are dropped because they were made by the previous adapter.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            mOldItemCount = mItemCount;
            mItemCount = mAdapter.getCount();
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
            // mFirstPosition survives an adapter swap only while it is still inside the new count.
            if (mFirstPosition >= mItemCount) {
                mFirstPosition = 0;
            }
            // A pending selection is kept when there are items and raised to at least 0, so 3
            // stays 3 and INVALID_POSITION becomes 0.
            int position = mItemCount > 0 ? Math.max(0, mNextSelectedPosition) : INVALID_POSITION;
            setSelectedPositionInt(position);
            setNextSelectedPositionInt(position);
        } else {
            mItemCount = 0;
            mFirstPosition = 0;
            setSelectedPositionInt(INVALID_POSITION);
            setNextSelectedPositionInt(INVALID_POSITION);
        }
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
        // Offset 0 puts the left edge of position at the left padding in the next layout.
        setSelectionInfoOnLayout(position, 0);
        requestLayout();
    }

    /** Selects position and scrolls it into view; animated scrolls there, otherwise it jumps. */
    public void setSelection(int position, boolean animate) {
        // Only an attached child can be glided to, because its left edge gives the distance;
        // otherwise, or without animate, the next layout jumps there.
        View child = getChildAt(position - mFirstPosition);
        if (animate && child != null) {
            setNextSelectedPositionInt(position);
            // The distance is padding minus the child's left, so a child at 300 with padding 20
            // moves the strip by -280, to the left.
            startScroll(getPaddingLeft() - child.getLeft(), true);
        } else {
            setSelection(position);
        }
    }

    /** The next layout starts with position at offset pixels from the left padding. */
    public void setSelectionInfoOnLayout(int position, int offset) {
        // Clamped into 0..count-1, so 12 with 10 items gives 9; with no items only the lower bound
        // applies.
        if (position < 0) {
            position = 0;
        }
        if (mItemCount > 0 && position >= mItemCount) {
            position = mItemCount - 1;
        }
        setNextSelectedPositionInt(position);
        mFirstPosition = position;
        mLayoutFirstLeft = getPaddingLeft() + offset;
        mDataChanged = true;
    }

    // ---- measure and layout -----------------------------------------------------------------

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidthMeasureSpec = widthMeasureSpec;
        mHeightMeasureSpec = heightMeasureSpec;
        // The Rect holds the four paddings in left, top, right, bottom order and is refreshed on
        // every measure, so padding changes reach the children made afterwards.
        mSpinnerPadding.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Unless the height is exact, one item view is made only to measure it and is never added.
        // The strip takes its height plus the vertical padding, capped by an AT_MOST limit: child
        // 80 with paddings 10 and 10 under AT_MOST 90 gives 90.
        if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mItemCount > 0) {
            View probe = mAdapter.getView(Math.max(0, Math.min(mFirstPosition, mItemCount - 1)), null, this);
            if (probe != null) {
                if (probe.getLayoutParams() == null) {
                    probe.setLayoutParams(generateDefaultLayoutParams());
                }
                measureChild(probe, widthMeasureSpec, heightMeasureSpec);
                int wanted = probe.getMeasuredHeight() + mSpinnerPadding.top + mSpinnerPadding.bottom;
                height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
            }
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Under an UNSPECIFIED width the strip takes only its minimum width, not the width of
            // its children.
            width = getSuggestedMinimumWidth();
        }
        setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!mLayoutEnabled) {
            return;
        }
        mInLayout = true;
        layoutChildren();
        mInLayout = false;
        if (mOnLayoutListener != null) {
            mOnLayoutListener.onLayout(this);
        }
    }

    private void layoutChildren() {
        // With no adapter or no items the strip is emptied and mFirstPosition goes back to 0.
        if (mAdapter == null || mItemCount == 0) {
            removeAllViewsInLayout();
            mFirstPosition = 0;
            invalidate();
            return;
        }
        int firstLeft;
        // The start edge comes from a pending setSelectionInfoOnLayout value, used once and then
        // reset to Integer.MIN_VALUE; otherwise from the current first child's left, so a relayout
        // keeps the scroll offset; otherwise from the left padding.
        if (mLayoutFirstLeft != Integer.MIN_VALUE) {
            firstLeft = mLayoutFirstLeft;
            mLayoutFirstLeft = Integer.MIN_VALUE;
        } else if (getChildCount() > 0) {
            firstLeft = getChildAt(0).getLeft();
        } else {
            firstLeft = getPaddingLeft();
        }
        if (mFirstPosition >= mItemCount) {
            mFirstPosition = mItemCount - 1;
        }
        if (mFirstPosition < 0) {
            mFirstPosition = 0;
        }
        // Every child is removed and remade from the adapter with no view to convert, so each full
        // layout costs one getView per visible item.
        removeAllViewsInLayout();
        // The start item is placed first, then the right side is filled, then the left, so when
        // the start edge lies past the left padding, earlier items move in in front of it.
        makeAndAddView(mFirstPosition, firstLeft, true);
        fillToGalleryRight();
        fillToGalleryLeft();
        mDataChanged = false;
        // The selection is worked out again from where the children ended up.
        updateSelectedItem();
        invalidate();
    }

    /** Makes the view of position and lays it out with its left (fromLeft) or right edge at x. */
    private View makeAndAddView(int position, int x, boolean fromLeft) {
        View child = mAdapter.getView(position, null, this);
        // Missing layout params get this gallery's defaults, and foreign ones are turned into its
        // LayoutParams with the same width and height.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null || !checkLayoutParams(lp)) {
            lp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
        }
        // Index -1 appends when filling rightward and 0 prepends when filling leftward, so child
        // order always matches adapter order.
        addViewInLayout(child, fromLeft ? -1 : 0, lp, true);
        // A positive mChildWidth forces that exact width; otherwise the width comes from the
        // parent spec less the horizontal padding and the child's own lp.width.
        int widthSpec = mChildWidth > 0 ? MeasureSpec.makeMeasureSpec(mChildWidth, MeasureSpec.EXACTLY)
                : ViewGroup.getChildMeasureSpec(mWidthMeasureSpec, mSpinnerPadding.left + mSpinnerPadding.right, lp.width);
        int heightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec,
                mSpinnerPadding.top + mSpinnerPadding.bottom, lp.height);
        child.measure(widthSpec, heightSpec);
        int top = calculateTop(child, true);
        int width = child.getMeasuredWidth();
        // When filling leftward x is the right edge, so x 200 with width 80 gives a child spanning
        // 120 to 200.
        int left = fromLeft ? x : x - width;
        child.layout(left, top, left + width, top + child.getMeasuredHeight());
        if (mUnselectedAlpha < 1.0f) {
            child.setAlpha(position == mSelectedPosition ? 1.0f : mUnselectedAlpha);
        }
        return child;
    }

    public int calculateTop(View child, boolean duringLayout) {
        // During layout the measured sizes are used, because the final sizes may not be set yet.
        int myHeight = duringLayout ? getMeasuredHeight() : getHeight();
        int childHeight = duringLayout ? child.getMeasuredHeight() : child.getHeight();
        switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                return mSpinnerPadding.top;
            case Gravity.BOTTOM:
                return myHeight - mSpinnerPadding.bottom - childHeight;
            default:
                // Vertical centre, and any gravity other than top or bottom, centres the child in
                // the padded height: height 200, paddings 10 and 10, child 100 gives 10 + 80/2 =
                // 50.
                return mSpinnerPadding.top + (myHeight - mSpinnerPadding.bottom - mSpinnerPadding.top - childHeight) / 2;
        }
    }

    /** Adds children after the last one until the right padding is reached or items run out. */
    public void fillToGalleryRight() {
        if (mAdapter == null) {
            return;
        }
        int limit = getRight() - getLeft() - getPaddingRight();
        int count = getChildCount();
        int position;
        int left;
        if (count > 0) {
            View last = getChildAt(count - 1);
            // Children are always contiguous, so the next position is mFirstPosition + count.
            position = mFirstPosition + count;
            left = last.getRight() + mSpacing;
        } else {
            position = mFirstPosition;
            left = getPaddingLeft();
        }
        // A child is added while its left edge is before the limit, so the last one may stick out
        // past the right padding and be partly visible.
        while (left < limit && position < mItemCount) {
            View child = makeAndAddView(position, left, true);
            left = child.getRight() + mSpacing;
            position++;
        }
    }

    /** Adds children before the first one until the left padding is reached or position 0. */
    public void fillToGalleryLeft() {
        if (mAdapter == null || getChildCount() == 0) {
            return;
        }
        // Items are put in front while the next right edge is still past the left padding; each
        // one lowers mFirstPosition by one, so index 0 stays the leftmost position.
        int right = getChildAt(0).getLeft() - mSpacing;
        int limit = getPaddingLeft();
        while (right > limit && mFirstPosition > 0) {
            View child = makeAndAddView(mFirstPosition - 1, right, false);
            mFirstPosition--;
            right = child.getLeft() - mSpacing;
        }
    }

    /** Removes the children wholly outside the strip on the left (toLeft) or right side. */
    public void detachOffScreenChildren(boolean toLeft) {
        int count = getChildCount();
        if (toLeft) {
            int limit = getPaddingLeft();
            int n = 0;
            for (int i = 0; i < count; i++) {
                // Counts the leading children whose right edge lies before the left padding; a
                // child touching the padding stays. mFirstPosition moves up by the number removed
                // so the index-to-position rule still holds.
                if (getChildAt(i).getRight() >= limit) {
                    break;
                }
                n++;
            }
            if (n > 0) {
                removeViewsInLayout(0, n);
                mFirstPosition += n;
            }
        } else {
            int limit = getWidth() - getPaddingRight();
            int start = count;
            for (int i = count - 1; i >= 0; i--) {
                // Scans back from the end for children whose left edge lies past the right
                // padding; removing trailing children leaves mFirstPosition as it is.
                if (getChildAt(i).getLeft() <= limit) {
                    break;
                }
                start = i;
            }
            if (start < count) {
                removeViewsInLayout(start, count - start);
            }
        }
    }

    @Override
    public void detachViewsFromParent(int start, int count) {
        super.detachViewsFromParent(start, count);
    }

    // ---- moving -----------------------------------------------------------------------------

    /** Moves the children by deltaX, kept inside the item range; returns the distance moved. */
    int trackMotionScroll(int deltaX) {
        int count = getChildCount();
        if (count == 0 || deltaX == 0) {
            return 0;
        }
        // The extra blank room only counts while setAllowedIdlySpaceOnMove has turned it on.
        int idleLeft = mAllowIdleSpace ? mIdleSpaceLeft : 0;
        int idleRight = mAllowIdleSpace ? mIdleSpaceRight : 0;
        // Moving right with position 0 attached is limited so the first child's left goes at most
        // idleLeft past the left padding: padding 20, first left 10, no idle room gives room 10,
        // so a delta of 25 becomes 10.
        if (deltaX > 0 && mFirstPosition == 0) {
            int room = getPaddingLeft() + idleLeft - getChildAt(0).getLeft();
            deltaX = Math.min(deltaX, Math.max(room, 0));
        } else if (deltaX < 0 && mFirstPosition + count - 1 == mItemCount - 1) {
            int room = getWidth() - getPaddingRight() - idleRight - getChildAt(count - 1).getRight();
            if (getChildAt(0).getLeft() + deltaX < getPaddingLeft() - idleLeft || room < 0) {
                deltaX = Math.max(deltaX, Math.min(room, 0));
            } else {
                deltaX = 0;
            }
        }
        if (deltaX == 0) {
            return 0;
        }
        boolean toLeft = deltaX < 0;
        // Children are shifted in place without a relayout.
        for (int i = count - 1; i >= 0; i--) {
            getChildAt(i).offsetLeftAndRight(deltaX);
        }
        // Only the side being uncovered is refilled; a leftward move uncovers the right edge.
        if (toLeft) {
            fillToGalleryRight();
        } else {
            fillToGalleryLeft();
        }
        count = getChildCount();
        int back = 0;
        // Items added by the fill can open a gap at an end, so the strip is pulled back by the
        // overshoot, but never by more than the move: padding 20, new first left 35 and delta 25
        // give back -15 and a net move of 10.
        if (!toLeft && mFirstPosition == 0) {
            back = -Math.min(deltaX, Math.max(getChildAt(0).getLeft() - getPaddingLeft() - idleLeft, 0));
        } else if (toLeft && mFirstPosition + count - 1 == mItemCount - 1) {
            back = Math.min(-deltaX, Math.max(getWidth() - getPaddingRight() - idleRight
                    - getChildAt(count - 1).getRight(), 0));
        }
        if (back != 0) {
            for (int i = count - 1; i >= 0; i--) {
                getChildAt(i).offsetLeftAndRight(back);
            }
            // deltaX becomes the net distance actually moved, which both the listener and the
            // caller receive.
            deltaX += back;
        }
        // Off-strip children are dropped on the side the strip moved toward.
        detachOffScreenChildren(toLeft);
        if (mOnGalleryMoveListener != null) {
            mOnGalleryMoveListener.onMoving(this, deltaX);
        }
        invalidate();
        return deltaX;
    }

    /** Moves the strip by distance pixels at once. */
    public void scroll(int distance) {
        trackMotionScroll(distance);
        // An instant move updates the selection at once; gestures and glides update it only when
        // they stop.
        updateSelectedItem();
    }

    /** Moves the strip by distance pixels; animated, it glides there. */
    public void startScroll(int distance, boolean animated) {
        if (distance == 0) {
            return;
        }
        if (!animated) {
            scroll(distance);
            return;
        }
        // The glide announces its start here; its stop comes from FlingRunnable when it finishes.
        notifyMoveStart();
        mAutoScroll = true;
        mFlingRunnable.startUsingDistance(distance);
    }

    /** Stops a fling or glide; with notify, the move listener hears the stop. */
    public void forceEndFling(boolean notify) {
        // Whether something was running is read before stop, because stop finishes the scroller.
        boolean running = !mFlingRunnable.mScroller.isFinished();
        mFlingRunnable.stop();
        if (running && notify) {
            notifyMoveStop();
        }
    }

    private void notifyMoveStart() {
        if (!mMoving) {
            mMoving = true;
            if (mOnGalleryMoveListener != null) {
                mOnGalleryMoveListener.onMoveStart(this);
            }
        }
    }

    private void notifyMoveStop() {
        if (mMoving) {
            mMoving = false;
            // The selection is updated before the listener hears the stop, so onMoveStop sees the
            // new selection.
            updateSelectedItem();
            if (mOnGalleryMoveListener != null) {
                mOnGalleryMoveListener.onMoveStop(this);
            }
        }
    }

    /** The child over the centre becomes the selection. */
    private void updateSelectedItem() {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int center = mCenterLocked ? getCenterOfGallery() : getPaddingLeft();
        int position = mFirstPosition;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // A child owns the point from its left edge up to its right edge plus the spacing, so
            // a point in the gap after a child goes to that child: a child from 0 to 100 with
            // spacing 10 is picked at 105. With no match, mFirstPosition is selected.
            if (child.getLeft() <= center && child.getRight() + mSpacing > center) {
                position = mFirstPosition + i;
                break;
            }
        }
        setSelectedPositionInt(position);
        setNextSelectedPositionInt(position);
        checkSelectionChanged();
    }

    private int childIndexAt(float x, float y) {
        Rect frame = new Rect();
        // The search runs from the last child down, so where children overlap the later one wins.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.getHitRect(frame);
            if (frame.contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    // ---- touch ------------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The event stream is taken from the children only during a move and only when enabled;
        // children still get the down event.
        if (mInterceptOnMoving && mMoving && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event so a second finger can start a pinch; while
        // pinching, the gesture detector is not fed at all.
        if (mPinchZoomEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        boolean handled = mPinching || mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mPressed = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPressed = false;
            // On lift the stop is announced now only if nothing is gliding; a fling started by
            // this lift announces its own stop when it ends.
            if (mFlingRunnable.mScroller.isFinished()) {
                notifyMoveStop();
            }
            // Pressed state is cleared on every child, not only the one pressed on down.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setPressed(false);
            }
        }
        // DOWN is always claimed so the rest of the gesture reaches this view; UP is claimed even
        // when nothing handled it.
        return handled || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP;
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // With mDisallowDispatchPress set, the gallery's pressed state is not passed on to its
        // children.
        if (!mDisallowDispatchPress) {
            super.dispatchSetPressed(pressed);
        }
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        private int mDownIndex = -1;

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch during a fling stops it without telling the move listener, so the drag that
            // follows continues the same move.
            if (!mFlingRunnable.mScroller.isFinished()) {
                forceEndFling(false);
            }
            mDownIndex = childIndexAt(e.getX(), e.getY());
            if (mDownIndex >= 0 && !mDisallowDispatchPress) {
                getChildAt(mDownIndex).setPressed(true);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mIgnoreScrollEvent || mPinching) {
                return true;
            }
            // Asks the parent not to intercept for the rest of the gesture, so a scrolling parent
            // does not take the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            notifyMoveStart();
            // GestureDetector distances are old position minus new, so the sign is flipped: a
            // finger moving right gives a positive delta and moves the children right.
            trackMotionScroll(-(int) distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mIgnoreScrollEvent || mPinching) {
                return true;
            }
            notifyMoveStart();
            mAutoScroll = false;
            // The velocity is negated the same way as in onScroll, and mAutoScroll is cleared so
            // that isFling reports this move.
            mFlingRunnable.startUsingVelocity((int) -velocityX);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // This fires only after the double-tap timeout, so a double tap never also counts as a
            // click.
            int index = childIndexAt(e.getX(), e.getY());
            if (index >= 0 && mAdapter != null) {
                int position = mFirstPosition + index;
                performItemClick(getChildAt(index), position, mAdapter.getItemId(position));
                return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            int index = childIndexAt(e.getX(), e.getY());
            if (index >= 0 && mOnItemDoubleClickListener != null) {
                return mOnItemDoubleClickListener.onItemDoubleClick(ArcGallery.this, getChildAt(index),
                        mFirstPosition + index);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (!mLongClickEnabled || mMoving || mPinching) {
                return;
            }
            int index = childIndexAt(e.getX(), e.getY());
            if (index >= 0 && mOnItemLongClickListener != null && mAdapter != null) {
                int position = mFirstPosition + index;
                if (mOnItemLongClickListener.onItemLongClick(ArcGallery.this, getChildAt(index), position,
                        mAdapter.getItemId(position))) {
                    // Haptic feedback happens only when the listener took the long press.
                    performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
                }
            }
        }
    }

    private class ScaleHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // mPinching makes onScroll and onFling ignore movement and stops the gesture detector
            // being fed.
            mPinching = true;
            if (mOnPinchZoomGestureListener != null) {
                mOnPinchZoomGestureListener.onStartPinchZoom(detector.getFocusX(), detector.getFocusY());
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (mOnPinchZoomGestureListener != null) {
                // Factors compare each step with the one before, not with the pinch start: a
                // previous span of 200 and a current one of 220 give 1.1. A zero previous span
                // gives 1.
                float span = detector.getPreviousSpanX();
                float spanY = detector.getPreviousSpanY();
                float fx = span > 0 ? detector.getCurrentSpanX() / span : 1.0f;
                float fy = spanY > 0 ? detector.getCurrentSpanY() / spanY : 1.0f;
                mOnPinchZoomGestureListener.onZoomChanged(fx, fy);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            mPinching = false;
            if (mOnPinchZoomGestureListener != null) {
                mOnPinchZoomGestureListener.onStopPinchZoom();
            }
        }
    }

    /** Runs a fling or a glide frame by frame. */
    private class FlingRunnable implements Runnable {
        final Scroller mScroller = new Scroller(getContext());
        private int mLastX;

        void startUsingVelocity(int velocity) {
            if (velocity == 0) {
                return;
            }
            removeCallbacks(this);
            // A negative velocity starts at Integer.MAX_VALUE so the position can fall inside the
            // bounds 0..MAX_VALUE, and a positive one starts at 0. A rightward flick gives a
            // negative velocity, a falling position and positive deltas, so the children move
            // right.
            mLastX = velocity < 0 ? Integer.MAX_VALUE : 0;
            mScroller.fling(mLastX, 0, velocity, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
            post(this);
        }

        void startUsingDistance(int distance) {
            removeCallbacks(this);
            mLastX = 0;
            // The scroller runs from 0 to -distance, so the frame deltas add up to distance: -280
            // runs the scroller from 0 to 280, with deltas totalling -280.
            mScroller.startScroll(0, 0, -distance, 0, mAnimationDuration);
            post(this);
        }

        void stop() {
            removeCallbacks(this);
            mScroller.forceFinished(true);
            mAutoScroll = false;
        }

        @Override
        public void run() {
            // With no children there is nothing to move, so the run ends and the stop is
            // announced.
            if (getChildCount() == 0) {
                stop();
                notifyMoveStop();
                return;
            }
            boolean more = mScroller.computeScrollOffset();
            int x = mScroller.getCurrX();
            // Each frame moves by how far the scroller position changed since the last frame.
            int delta = mLastX - x;
            mLastX = x;
            int moved = trackMotionScroll(delta);
            // The run goes on while the scroller runs and the strip moved; a delta that moved
            // nothing means an end was hit, which ends the fling early, while a zero-delta frame
            // just waits.
            if (more && (moved != 0 || delta == 0)) {
                post(this);
            } else {
                stop();
                // The stop is held back while a finger is down; the lift in onTouchEvent then
                // announces it.
                if (!mPressed) {
                    notifyMoveStop();
                }
            }
        }
    }

    // ---- drawing ----------------------------------------------------------------------------

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The listener draws over the children.
        super.dispatchDraw(canvas);
        if (mOnGalleryDrawListener != null) {
            mOnGalleryDrawListener.onDraw(canvas);
        }
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        if (mOnChildStaticTransformationListener == null) {
            return false;
        }
        // The transformation is cleared first so values left from an earlier child do not carry
        // over; returning true makes the framework apply it.
        t.clear();
        mOnChildStaticTransformationListener.onGetChildStaticTranformation(child, t);
        return true;
    }
}
