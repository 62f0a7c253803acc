/*
 * Shows the activity's searchResults as a list of titles. It inflates brand_item_search_result
 * only when no view is recycled. Every call restyles the text view, including recycled ones:
 * margins, full width, gray color and 15sp size. It then sets the title and the underline
 * background.
 */
package com.bravero.xigua.activity;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;

/**
 * 搜索结果列表的adapter
 */
class BrandTagAdapter extends BaseAdapter {
    final BrandSearchActivity activity;

    BrandTagAdapter(BrandSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null searchResults counts as zero rows.
        return activity.searchResults != null ? activity.searchResults.size() : 0;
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
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.brand_item_search_result, null);
        }
        TextView text = (TextView) view.findViewById(R.id.result);
        RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams) text.getLayoutParams();
        // setMargins takes raw pixels, not dp, so the on-screen gap depends on screen density.
        contentLp.setMargins(20, 0, 20, 0);
        contentLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        text.setLayoutParams(contentLp);
        text.setTextColor(activity.getResources().getColor(R.color.xiguaGray_9));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setText(activity.searchResults.get(i).title);

        View usernameLine = view.findViewById(R.id.result_under_line);
        usernameLine.setBackgroundResource(2131165357);
        return view;
    }
}
