/*
 * Base for per-row view builders in a list: subclasses must build each view, and by default every
 * row shares the single view type 0.
 */
package com.bravero.xigua.adapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class ItemViewProvider {

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public int getViewTypeCount() { return 1; }

    public int getItemViewType(int position) { return 0; }
}
