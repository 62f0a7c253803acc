/*
 * Adds full-width header rows to a GridView by wrapping the real adapter. addHeaderView puts each
 * header inside a frame that measures itself to the grid's inner width, and setAdapter wraps the
 * given adapter in HeaderViewGridAdapter whenever headers exist. The wrapper places mNumColumns
 * cells per header ahead of the real items: the first cell holds the header and the rest are
 * invisible spacers. The grid and the wrapper share the same header list, and column counts flow
 * from setNumColumns into the wrapper.
 */
package com.bravero.xigua.album;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header views above its items. Each header takes a whole row: its first cell
 * holds the header stretched to the grid's width, the other cells of the row are empty spacers of
 * the same height. Headers must be added before setAdapter.
 */
class HeaderGridView extends GridView {

    /**
     * Pairs a header with the container that is actually handed to the grid.
     */
    private static class FixedViewInfo {
        View view;
        ViewGroup viewContainer;
    }

    /**
     * The wrapper adapter holds this same list, so a header added later appears once the wrapper
     * is notified.
     */
    private final ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<FixedViewInfo>();
    // What setNumColumns was given: getNumColumns() answers only once the grid is laid out.
    private int mRequestedNumColumns;

    HeaderGridView(Context context) {
        super(context);
    }

    /**
     * The header sits inside a full-width frame, so its measured width covers all columns, not
     * just the first.
     */
    void addHeaderView(View v) {
        FixedViewInfo info = new FixedViewInfo();
        FrameLayout fl = new FullWidthFixedViewLayout(getContext());
        fl.addView(v);
        info.view = v;
        info.viewContainer = fl;
        mHeaderViewInfos.add(info);
        // If an adapter is already set, the wrapper recounts its cells so the new header row
        // appears.
        if (getAdapter() != null) {
            ((HeaderViewGridAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    int getHeaderViewCount() {
        return mHeaderViewInfos.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers, the adapter goes in unwrapped and positions map one to one.
        if (mHeaderViewInfos.size() > 0 && adapter != null) {
            HeaderViewGridAdapter hadapter = new HeaderViewGridAdapter(mHeaderViewInfos, adapter);
            // Before layout, getNumColumns may still report an old value, so the larger of it and
            // the requested count is used. For example, a request of 3 while getNumColumns still
            // gives 1 yields 3.
            int numColumns = Math.max(mRequestedNumColumns, getNumColumns());
            // A count of 1 or less leaves the wrapper at its default of one cell per header.
            if (numColumns > 1) {
                hadapter.setNumColumns(numColumns);
            }
            super.setAdapter(hadapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Kept so that setAdapter can use it before the grid has measured its columns.
        mRequestedNumColumns = numColumns;
        super.setNumColumns(numColumns);
        ListAdapter adapter = getAdapter();
        // A wrapped adapter redistributes its header and spacer cells for the new column count.
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).setNumColumns(numColumns);
        }
    }

    /** Lays the header out across the whole grid, not just one column. */
    private class FullWidthFixedViewLayout extends FrameLayout {
        FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's width less its side padding, which is the room all columns share.
            int targetWidth = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            // Before the grid is measured this is 0 or less, and the parent's spec is used
            // unchanged.
            if (targetWidth > 0) {
                // UNSPECIFIED would let the header choose its own width, so it becomes EXACTLY. An
                // AT_MOST or EXACTLY mode is kept, with the new size.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.EXACTLY : MeasureSpec.getMode(widthMeasureSpec));
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Adapter that reports header and spacer cells ahead of the wrapped adapter's items, and maps
     * positions past them back to it by subtraction.
     */
    private static class HeaderViewGridAdapter implements WrapperListAdapter {
        /**
         * Carries only the wrapper's own change notices. The wrapped adapter notifies the same
         * observers itself, since they are registered on it too.
         */
        private final DataSetObservable mDataSetObservable = new DataSetObservable();
        private final ListAdapter mAdapter;
        /**
         * Cells per header row; it stays 1 until setNumColumns gives a larger value.
         */
        private int mNumColumns = 1;
        private final ArrayList<FixedViewInfo> mHeaderViewInfos;

        HeaderViewGridAdapter(ArrayList<FixedViewInfo> headerViewInfos, ListAdapter adapter) {
            mAdapter = adapter;
            mHeaderViewInfos = headerViewInfos;
        }

        void setNumColumns(int numColumns) {
            // Values below 1, such as GridView's negative AUTO_FIT, and repeats of the current
            // value are ignored, so observers hear only real changes.
            if (numColumns >= 1 && mNumColumns != numColumns) {
                mNumColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        private int headerCells() {
            // Example: 2 headers in a 3-column grid take 6 cells, positions 0 to 5, and the first
            // item is at position 6.
            return mHeaderViewInfos.size() * mNumColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + (mAdapter == null ? 0 : mAdapter.getCount());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are never enabled, so a single header makes this false.
            return mAdapter == null || (mHeaderViewInfos.isEmpty() && mAdapter.areAllItemsEnabled());
        }

        @Override
        public boolean isEnabled(int position) {
            int numHeadersAndPlaceholders = headerCells();
            // Header and spacer cells can't be clicked or selected.
            if (position < numHeadersAndPlaceholders) {
                return false;
            }
            int adjPosition = position - numHeadersAndPlaceholders;
            // Positions past the wrapped items count as disabled instead of throwing.
            return mAdapter != null && adjPosition < mAdapter.getCount() && mAdapter.isEnabled(adjPosition);
        }

        @Override
        public Object getItem(int position) {
            int numHeadersAndPlaceholders = headerCells();
            if (position < numHeadersAndPlaceholders) {
                // With 3 columns, position 3 is the second header's own cell, and positions 4 and
                // 5 are its spacers, which give null.
                if (position % mNumColumns == 0) {
                    return mHeaderViewInfos.get(position / mNumColumns).view;
                }
                return null;
            }
            int adjPosition = position - numHeadersAndPlaceholders;
            if (mAdapter != null && adjPosition < mAdapter.getCount()) {
                return mAdapter.getItem(adjPosition);
            }
            throw new ArrayIndexOutOfBoundsException(position);
        }

        @Override
        public long getItemId(int position) {
            int numHeadersAndPlaceholders = headerCells();
            if (mAdapter != null && position >= numHeadersAndPlaceholders) {
                int adjPosition = position - numHeadersAndPlaceholders;
                if (adjPosition < mAdapter.getCount()) {
                    return mAdapter.getItemId(adjPosition);
                }
            }
            // Headers, spacers and positions out of range all share the id -1.
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int numHeadersAndPlaceholders = headerCells();
            if (position < numHeadersAndPlaceholders) {
                // position / mNumColumns picks the header row: with 3 columns, positions 3, 4 and
                // 5 all fall on header 1.
                View headerViewContainer = mHeaderViewInfos.get(position / mNumColumns).viewContainer;
                if (position % mNumColumns == 0) {
                    // A header cell always returns its fixed container and ignores convertView.
                    return headerViewContainer;
                }
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                }
                // The spacer is as tall as the header so the row keeps the header's height.
                convertView.setVisibility(View.INVISIBLE);
                // getHeight is 0 until the header has been laid out, so a spacer made in the first
                // pass can be shorter than its header.
                convertView.setMinimumHeight(headerViewContainer.getHeight());
                return convertView;
            }
            int adjPosition = position - numHeadersAndPlaceholders;
            if (mAdapter != null && adjPosition < mAdapter.getCount()) {
                // Item positions are shifted down past the header cells before the wrapped adapter
                // is asked.
                return mAdapter.getView(adjPosition, convertView, parent);
            }
            throw new ArrayIndexOutOfBoundsException(position);
        }

        @Override
        public int getItemViewType(int position) {
            int numHeadersAndPlaceholders = headerCells();
            // Spacers take the view type numbered right after the wrapped adapter's types. With 2
            // wrapped types, spacers are type 2, so they are recycled only among themselves.
            if (position < numHeadersAndPlaceholders && (position % mNumColumns != 0)) {
                return mAdapter != null ? mAdapter.getViewTypeCount() : 1;
            }
            if (mAdapter != null && position >= numHeadersAndPlaceholders) {
                int adjPosition = position - numHeadersAndPlaceholders;
                if (adjPosition < mAdapter.getCount()) {
                    return mAdapter.getItemViewType(adjPosition);
                }
            }
            // Header cells and out-of-range positions use the header type, which AbsListView does
            // not recycle.
            return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public int getViewTypeCount() {
            // One type more than the wrapped adapter, for the spacers; 2 when there is no wrapped
            // adapter.
            return mAdapter != null ? mAdapter.getViewTypeCount() + 1 : 2;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers join both lists, so the grid hears changes to the wrapped items as well as
            // header additions and column changes.
            mDataSetObservable.registerObserver(observer);
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public boolean isEmpty() {
            // Empty only with no headers and no items, so a header alone keeps the grid's empty
            // view hidden.
            return (mAdapter == null || mAdapter.isEmpty()) && mHeaderViewInfos.isEmpty();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        void notifyDataSetChanged() {
            // Fired by header additions and column changes; the wrapped adapter sends its own
            // notices.
            mDataSetObservable.notifyChanged();
        }
    }
}
