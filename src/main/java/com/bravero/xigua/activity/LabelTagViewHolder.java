/*
 * Holds one inflated search-result row and its title view, and writes a tag's title into it. The
 * row at position 0 gets the prefix '添加:' before its title, and other rows show the title alone. A
 * null tag, or one with an empty title, leaves the text unchanged.
 */
package com.bravero.xigua.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.models.XGTag;

class LabelTagViewHolder {

    private View itemView;

    private TextView titleView;

    final LabelSearchTagAdapter adapter;

    @SuppressLint("InflateParams")
    public LabelTagViewHolder(LabelSearchTagAdapter adapter) {
        super();
        this.adapter = adapter;
        Context context = adapter.activity.getApplicationContext();
        // The row is inflated with no parent, so it has no parent layout params until the list
        // attaches it.
        itemView = LayoutInflater.from(context).inflate(2130903131, null);
        titleView = (TextView) itemView.findViewById(2131362163);
    }

    public View getItemView() {
        return itemView;
    }

    public void bindTag(int position, XGTag tag) {
        if (null == tag || TextUtils.isEmpty(tag.title)) {
            return;
        }
        // Example: a tag titled "abc" shows as "添加:abc" at position 0 and as "abc" at position 3.
        if (position == 0) {
            titleView.setText("添加:" + tag.getTitle());
        } else {
            titleView.setText(tag.getTitle());
        }
    }

}
