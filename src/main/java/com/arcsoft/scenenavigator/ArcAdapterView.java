/*
 * Holds the position and selection bookkeeping that subclasses drive. Subclasses set positions
 * through setSelectedPositionInt and setNextSelectedPositionInt, which look up the row id from the
 * adapter, then call checkSelectionChanged so the listener hears each real change once. Child
 * index i stands for adapter position mFirstPosition + i; the visible-position queries,
 * getSelectedView and getPositionForView all rely on this. The inner observer updates the counts
 * when the adapter changes and asks for a layout, in which subclasses rebuild their children.
 */
package com.arcsoft.scenenavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A ViewGroup whose children come from an Adapter, with the positions and listeners the
 * navigator galleries share: first visible position, item count, selected position, and click,
 * long-click and selection callbacks that name this view as their parent.
 */
public abstract class ArcAdapterView<T extends Adapter> extends ViewGroup {

    public static final int INVALID_POSITION = -1;
    /**
     * Long.MIN_VALUE is the marker for no row, so negative ids an adapter returns are still told
     * apart from it.
     */
    public static final long INVALID_ROW_ID = Long.MIN_VALUE;

    /** Adapter position of the first child. */
    protected int mFirstPosition = 0;
    protected int mItemCount;
    protected int mOldItemCount;
    /**
     * mSelectedPosition is the selection as laid out and is what getSelectedView uses;
     * mNextSelectedPosition is the one asked for, which the public getters report.
     */
    protected int mSelectedPosition = INVALID_POSITION;
    protected long mSelectedRowId = INVALID_ROW_ID;
    protected int mNextSelectedPosition = INVALID_POSITION;
    protected long mNextSelectedRowId = INVALID_ROW_ID;
    /** The selection last reported to the selection listener. */
    protected int mOldSelectedPosition = INVALID_POSITION;
    protected long mOldSelectedRowId = INVALID_ROW_ID;
    /**
     * Set on any adapter change; the subclass clears it after rebuilding its children.
     */
    protected boolean mDataChanged;
    protected boolean mInLayout = false;

    OnItemClickListener mOnItemClickListener;
    OnItemLongClickListener mOnItemLongClickListener;
    OnItemSelectedListener mOnItemSelectedListener;

    public ArcAdapterView(Context context) {
        super(context);
    }

    public ArcAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnItemClickListener {
        void onItemClick(ArcAdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(ArcAdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ArcAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(ArcAdapterView<?> parent);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract void setSelection(int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        // A view that is not long-clickable gets no long presses, so setting a listener turns them
        // on; clearing the listener later leaves them on.
        if (!isLongClickable()) {
            setLongClickable(true);
        }
        mOnItemLongClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /** Calls the click listener, if any, and returns whether there was one. */
    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener != null) {
            if (view != null) {
                // The accessibility click event is sent only when a listener takes the click.
                view.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED);
            }
            mOnItemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return false;
    }

    public int getCount() {
        return mItemCount;
    }

    public int getFirstVisiblePosition() {
        return mFirstPosition;
    }

    public int getLastVisiblePosition() {
        // With no children this gives mFirstPosition - 1, one before the first.
        return mFirstPosition + getChildCount() - 1;
    }

    public int getSelectedItemPosition() {
        return mNextSelectedPosition;
    }

    public long getSelectedItemId() {
        return mNextSelectedRowId;
    }

    public View getSelectedView() {
        // A selected position whose child is not attached gives an index outside the children, for
        // which getChildAt returns null.
        if (mItemCount > 0 && mSelectedPosition >= 0) {
            return getChildAt(mSelectedPosition - mFirstPosition);
        }
        return null;
    }

    public Object getItemAtPosition(int position) {
        T adapter = getAdapter();
        // Negative positions such as INVALID_POSITION return null without asking the adapter;
        // positions past the end go to the adapter as they are.
        return (adapter == null || position < 0) ? null : adapter.getItem(position);
    }

    public long getItemIdAtPosition(int position) {
        T adapter = getAdapter();
        return (adapter == null || position < 0) ? INVALID_ROW_ID : adapter.getItemId(position);
    }

    /** Adapter position of a child (or of a view inside one), or INVALID_POSITION. */
    public int getPositionForView(View view) {
        // Climbs from the view until its parent is this gallery. A view outside it reaches a
        // parent that is not a View (ClassCastException) or no parent at all
        // (NullPointerException), and both give INVALID_POSITION.
        View listItem = view;
        try {
            View v;
            while (!(v = (View) listItem.getParent()).equals(this)) {
                listItem = v;
            }
        } catch (ClassCastException e) {
            return INVALID_POSITION;
        } catch (NullPointerException e) {
            return INVALID_POSITION;
        }
        int childCount = getChildCount();
        // The found child is matched against the attached children, so the third child with
        // mFirstPosition 10 gives position 12.
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i).equals(listItem)) {
                return mFirstPosition + i;
            }
        }
        return INVALID_POSITION;
    }

    /** Index of a child among the attached children, or -1. */
    public int getChildPosition(View child) {
        return indexOfChild(child);
    }

    protected void setSelectedPositionInt(int position) {
        mSelectedPosition = position;
        // The row id is read at the same time, so INVALID_POSITION stores INVALID_ROW_ID.
        mSelectedRowId = getItemIdAtPosition(position);
    }

    protected void setNextSelectedPositionInt(int position) {
        mNextSelectedPosition = position;
        mNextSelectedRowId = getItemIdAtPosition(position);
    }

    /** Tells the selection listener when the selection differs from the one last told. */
    protected void checkSelectionChanged() {
        // Both position and id are compared, so an item that keeps its position but changes its id
        // is still reported.
        if ((mSelectedPosition != mOldSelectedPosition) || (mSelectedRowId != mOldSelectedRowId)) {
            if (mOnItemSelectedListener != null) {
                if (mSelectedPosition >= 0) {
                    mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition,
                            getAdapter().getItemId(mSelectedPosition));
                } else {
                    mOnItemSelectedListener.onNothingSelected(this);
                }
            }
            // The last-told selection is recorded even without a listener, so a listener set later
            // hears only changes after that point.
            mOldSelectedPosition = mSelectedPosition;
            mOldSelectedRowId = mSelectedRowId;
        }
    }

    /** Keeps counts in step with the adapter. */
    class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // A content change keeps the selection positions; only the counts and the changed flag
            // move before requestLayout makes the subclass rebuild.
            mDataChanged = true;
            mOldItemCount = mItemCount;
            mItemCount = getAdapter().getCount();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            mOldItemCount = mItemCount;
            // Invalidation drops the count and both selection positions but keeps the row ids and
            // mFirstPosition for the next layout to handle.
            mItemCount = 0;
            mSelectedPosition = INVALID_POSITION;
            mNextSelectedPosition = INVALID_POSITION;
            requestLayout();
        }
    }
}
