/*
 * Refreshes a subject grid list from an Intent result and keeps the returned item in view. It
 * reads the subject ids and the selected position, maps the position to a grid row and works out
 * which rows are on screen. It then replaces the adapter's data with subjects taken from
 * EntityPool. If that row is visible it only notifies the adapter; otherwise it sets the adapter
 * again and scrolls so the row sits near the bottom of the list.
 */
package com.bravero.xigua.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.ColumnMode;
import com.bravero.xigua.uiwidget.ActivityTagHeaderLayout;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

class SubjectListHelper {
    /**
     * Threshold in pixels, taken from the dp40 dimension. A top row that still shows less than
     * this much of its height counts as scrolled past.
     */
    private static final int headerPaddingPx = (int) XGApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.dp40);

    public static void updateSubjectList(Intent data, ListView listView, ColumnMode columnMode) {
        int lastVisiblePos;
        int topHeight;
        int firstVisiblePos;
        ArrayList<String> newList = data.getStringArrayListExtra("subject_ids");
        int position = data.getIntExtra("position", 0);
        // Two-column activity mode holds two items per row and every other mode three. For
        // example, position 7 gives row 3 in two columns and row 2 in three columns.
        int target = columnMode == ColumnMode.ACTIVITY_TWO_CLOUMN ? position / 2 : position / 3;
        int start = listView.getFirstVisiblePosition();
        int header = listView.getHeaderViewsCount();
        int startOffset = start - header;
        int first = startOffset - 1;
        int last = listView.getLastVisiblePosition();
        int header2 = listView.getHeaderViewsCount();
        int lastOffset = last - header2;
        int lastRow = lastOffset - 1;
        int rowHeight = 0;
        int childIndex = 0;
        // The first row view gives the row height and tells whether the top row is mostly scrolled away
        while (childIndex < listView.getChildCount()) {
            View child = listView.getChildAt(childIndex);
            // Children that are not LinearLayouts, and ActivityTagHeaderLayout headers, are
            // skipped, so the height comes from the first grid row view.
            if (!(child instanceof LinearLayout) || (child instanceof ActivityTagHeaderLayout)) {
                childIndex++;
            } else {
                rowHeight = child.getHeight();
                int top = child.getTop();
                if (top < 0 && child.getHeight() - Math.abs(child.getTop()) < headerPaddingPx) {
                    firstVisiblePos = first + 1;
                } else {
                    firstVisiblePos = first;
                }
                first = firstVisiblePos;
                break;
            }
        }
        if (first < 0) {
            first = 0;
            lastVisiblePos = lastRow;
            topHeight = rowHeight;
        } else {
            lastVisiblePos = lastRow;
            topHeight = rowHeight;
        }
        if (lastVisiblePos < 0) {
            lastVisiblePos = 0;
        }
        ArrayList adapterData = new ArrayList<>();
        for (String itemID : newList) {
            adapterData.add(EntityPool.getSubject(itemID));
        }
        BaseListAdapter adapter;
        ListAdapter oldAdapter = listView.getAdapter();
        if (oldAdapter instanceof HeaderViewListAdapter) {
            adapter = (BaseListAdapter) ((HeaderViewListAdapter) oldAdapter).getWrappedAdapter();
        } else {
            adapter = (BaseListAdapter) listView.getAdapter();
        }
        adapter.getDataManager().getArray().clear();
        adapter.getDataManager().getArray().addAll(adapterData);
        // Example: with rows 2 through 5 counted as visible, target 7 falls outside, so the list
        // is re-set and scrolled, while target 4 only gets a data refresh.
        if (target < first || target > lastVisiblePos) {
            listView.setAdapter(adapter);
            int targetPosition = target + listView.getHeaderViewsCount() + 1;
            // An offset of the list height minus one row height puts the target row's top one row
            // above the bottom edge of the list.
            listView.setSelectionFromTop(targetPosition, listView.getHeight() - topHeight);
            return;
        }
        adapter.notifyDataSetChanged();
    }
}
