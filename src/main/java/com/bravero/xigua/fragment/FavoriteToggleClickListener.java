/*
 * Each click switches the favorites screen between edit mode and normal mode.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.R;

class FavoriteToggleClickListener implements View.OnClickListener {
    final FavoriteContentFragment fragment;

    FavoriteToggleClickListener(FavoriteContentFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // pendingRefresh set to true means edit mode: the button shows the done icon, loadingFlag
        // is cleared and the list adapter is rebuilt. Clearing pendingRefresh restores
        // loadingFlag, brings back the edit icon and shows the praise view.
        fragment.pendingRefresh = !fragment.pendingRefresh;
        fragment.editToggle.setImageResource(fragment.pendingRefresh
                ? R.drawable.navigation_btn_done
                : R.drawable.navigation_btn_edit);
        if (fragment.pendingRefresh) {
            fragment.loadingFlag = false;
            fragment.setupListAdapter();
        } else {
            fragment.loadingFlag = true;
            fragment.showPraise();
        }
    }
}
