/*
 * When a dialog tied to a favorite subject closes, removes the empty placeholder from that
 * SubjectBodyView if the placeholder is currently showing.
 */
package com.bravero.xigua.fragment;

import android.content.DialogInterface;

import com.bravero.xigua.uiwidget.SubjectBodyView;

class FavoriteDismissListener implements DialogInterface.OnDismissListener {
    final FavoriteContentFragment fragment;
    final SubjectBodyView view;

    FavoriteDismissListener(FavoriteContentFragment fragment, SubjectBodyView view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void onDismiss(DialogInterface dialog) {
        if (view.isEmptyViewShow()) {
            view.removeEmptyView();
        }
    }
}
