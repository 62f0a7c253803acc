/*
 * Closes the FavoriteFragment by calling its finish method whenever the attached view is clicked.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class FavoriteFinishClickListener implements View.OnClickListener {
    final FavoriteFragment fragment;

    FavoriteFinishClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.finish();
    }
}
