/*
 * Forwards a click on the back button to the HTML content fragment's own back handling.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class DiscoverHtmlBackListener implements View.OnClickListener {
    final DiscoverHtmlContent content;

    DiscoverHtmlBackListener(DiscoverHtmlContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        content.onBackPressed();
    }
}
