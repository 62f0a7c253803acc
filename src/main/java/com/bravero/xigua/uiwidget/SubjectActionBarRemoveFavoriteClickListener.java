/*
 * Confirm handler for the remove-favorite dialog; it only calls performRemoveFavorite on the
 * action bar, which sends the request.
 */
package com.bravero.xigua.uiwidget;

import android.content.DialogInterface;

class SubjectActionBarRemoveFavoriteClickListener implements DialogInterface.OnClickListener {
    final SubjectActionBar actionBar;

    SubjectActionBarRemoveFavoriteClickListener(SubjectActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.actionBar.performRemoveFavorite();
    }
}
