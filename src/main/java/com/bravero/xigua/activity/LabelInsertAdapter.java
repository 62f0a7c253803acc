/*
 * Shows the activity's labelRows, a list of tag rows, in a list view with one BrandListViewHolder
 * per row. Each row view is built once and then reused. A new holder is stored in its view's tag,
 * and a recycled view gets its holder back from that tag and is rebound to the row at the new
 * position. The count is zero while labelRows is null.
 */
package com.bravero.xigua.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravero.xigua.holder.BrandListViewHolder;
import com.bravero.xigua.models.XGTag;

import java.util.ArrayList;

/**
 * 标签列表
 * 
 */
class LabelInsertAdapter extends BaseAdapter {

    final LabelInsertActivity activity;

    LabelInsertAdapter(LabelInsertActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.labelRows == null ? 0 : activity.labelRows.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArrayList<XGTag> brands = activity.labelRows.get(position);
        // The divider shows on every row but the last; with three rows, positions 0 and 1 show it
        // and position 2 does not.
        boolean separateLineVisible = position != activity.labelRows.size() - 1;
        if (null == convertView) {
            BrandListViewHolder labelListViewHolder = new BrandListViewHolder(activity);
            // The activity receives the holder's callbacks, so it must implement the holder's
            // listener type.
            labelListViewHolder.setBrandListViewHolderListener(activity);
            labelListViewHolder.setBrand(brands, separateLineVisible);
            final View view = labelListViewHolder.getView();
            view.setTag(labelListViewHolder);
            convertView = view;
        } else {
            BrandListViewHolder curHolder = (BrandListViewHolder) convertView.getTag();
            curHolder.setBrand(brands, separateLineVisible);
        }
        return convertView;
    }

}
