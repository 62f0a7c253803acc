/*
 * Caches the title TextView of a section-divider row so MixedListAdapter can set its text on each
 * rebind.
 */
package com.bravero.xigua.adapter;

import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.R;

class TextItemHolder {
    TextView titleView;

    public TextItemHolder(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
