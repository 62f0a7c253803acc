/*
 * Opens a share dialog for the activity attached to the shown HTML content's tag when the share
 * button is clicked.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.uiwidget.ShareActivityTagDialog;

class DiscoverHtmlShareListener implements View.OnClickListener {
    final DiscoverHtmlContent content;

    DiscoverHtmlShareListener(DiscoverHtmlContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        new ShareActivityTagDialog(content.getActivity(), content.tag.activity).show();
    }
}
