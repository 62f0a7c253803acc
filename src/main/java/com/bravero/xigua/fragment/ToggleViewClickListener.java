/*
 * Flips isDeletedFilterEnabled on each click and swaps the switch button image to match. The tag
 * content then switches to big images when the flag becomes true and to small images when it
 * becomes false.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.R;

class ToggleViewClickListener implements View.OnClickListener {
    final DiscoverTagContent tagContent;

    ToggleViewClickListener(DiscoverTagContent tagContent) {
        this.tagContent = tagContent;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.tagContent.isDeletedFilterEnabled = !this.tagContent.isDeletedFilterEnabled;
        this.tagContent.viewSwitch.setImageResource(this.tagContent.isDeletedFilterEnabled ? R.drawable.discover_tag_switch_button_a : R.drawable.discover_tag_switch_button);
        if (this.tagContent.isDeletedFilterEnabled) {
            this.tagContent.switchToBigImage();
        } else {
            this.tagContent.switchToSmallImage();
        }
    }
}
