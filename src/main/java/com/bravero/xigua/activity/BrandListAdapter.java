/*
 * Feeds a list with one row per entry of the activity's brandRows, where each row is a list of
 * XGTag. A new row view gets a BrandListViewHolder that reports to the activity and is stored as
 * the view's tag. A recycled view reuses the holder from its tag and is only rebound. The divider
 * is shown on every row except the last.
 */
package com.bravero.xigua.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravero.xigua.holder.BrandListViewHolder;
import com.bravero.xigua.models.XGTag;

import java.util.ArrayList;

class BrandListAdapter extends BaseAdapter {
    final BrandSearchActivity activity;

    BrandListAdapter(BrandSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null brandRows counts as zero rows, so the adapter can be attached before any data
        // arrives.
        return activity.brandRows == null ? 0 : activity.brandRows.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ArrayList<XGTag> row = activity.brandRows.get(i);
        boolean showDivider = i != activity.brandRows.size() - 1;
        if (view == null) {
            BrandListViewHolder holder = new BrandListViewHolder(activity);
            holder.setBrandListViewHolderListener(activity);
            holder.setBrand(row, showDivider);
            view = holder.getView();
            view.setTag(holder);
        } else {
            BrandListViewHolder holder = (BrandListViewHolder) view.getTag();
            holder.setBrand(row, showDivider);
        }
        return view;
    }
}
