/*
 * Shows each string of the given list as the title of a discover_header row, and a null list gives
 * zero rows. getItem always returns null and every id is 0, so callers must read strings from
 * their own list.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravero.xigua.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
    private ArrayList<String> items;
    private Context context;

    public StringListAdapter(ArrayList<String> items, Context context) {
        // Holds the caller's list reference, so later changes to that list show after the list is
        // redrawn.
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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
        // All rows share one layout, so any recycled view is reused without checking.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.discover_header, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.text_title);
        textView.setText(items.get(position));

        return convertView;
    }

}
