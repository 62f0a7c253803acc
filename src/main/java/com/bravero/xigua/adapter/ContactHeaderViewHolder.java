/*
 * Wraps an inflated section-header row, with its title text and divider, for InviteFriendsAdapter,
 * which keeps it in the view's tag and sets the title and divider on each bind.
 */
package com.bravero.xigua.adapter;

import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.R;

class ContactHeaderViewHolder implements ItemView {
    private TextView titleView;
    private View dividerView;
    private View wholeView;

    ContactHeaderViewHolder(View view) {
        this.wholeView = view;
        titleView = (TextView) view.findViewById(R.id.txt);
        dividerView = view.findViewById(R.id.divider);
    }

    public View getView() {
        return wholeView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden divider takes no space.
     */
    protected void hideDivider() {
        dividerView.setVisibility(View.GONE);
    }

    protected void showDivider() {
        dividerView.setVisibility(View.VISIBLE);
    }
}
