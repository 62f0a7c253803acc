/*
 * Handles a click on either tab of the header that ActivityTagAdapter builds. It records the
 * chosen tab in the adapter's shared TabState, forwards the click to the adapter's tab listener,
 * then restyles both labels and indicators. Nothing happens while the adapter has no tab listener.
 */
package com.bravero.xigua.adapter;

import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.R;

class ActivityTabClickListener implements View.OnClickListener {
    final ActivityTagAdapter adapter;
    final TextView labelLeft;
    final TextView labelRight;
    final View tabLeftIndicator;
    final View tabRightIndicator;

    ActivityTabClickListener(ActivityTagAdapter adapter, TextView labelLeft, TextView labelRight, View tabLeftIndicator, View tabRightIndicator) {
        this.adapter = adapter;
        this.labelLeft = labelLeft;
        this.labelRight = labelRight;
        this.tabLeftIndicator = tabLeftIndicator;
        this.tabRightIndicator = tabRightIndicator;
    }

    @Override
    public void onClick(View v) {
        if (adapter.tabClickListener != null) {
            // Any view id other than the left tab counts as the right tab. The state is written
            // before forwarding, so it is already updated when the listener runs.
            adapter.tabState.selected = v.getId() == R.id.activity_tab_left;
            adapter.tabClickListener.onClick(v);
            labelLeft.setSelected(adapter.tabState.selected);
            labelRight.setSelected(!adapter.tabState.selected);
            tabLeftIndicator.setVisibility(adapter.tabState.selected ? View.VISIBLE : View.GONE);
            tabRightIndicator.setVisibility(!adapter.tabState.selected ? View.VISIBLE : View.GONE);
        }
    }
}
