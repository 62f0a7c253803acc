/*
 * Closes the direct-message list fragment when the view it is attached to is clicked.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class DirectListCloseListener implements View.OnClickListener {
    final DirectList directList;

    DirectListCloseListener(DirectList directList) {
        this.directList = directList;
    }

    @Override
    public void onClick(View v) {
        directList.finish();
    }
}
