/*
 * Positive-button listener of the remove-favorite dialog: it sends the removal request for the
 * subject captured when the dialog was built, with a callback that refreshes the owning fragment.
 */
package com.bravero.xigua.adapter;

import android.content.DialogInterface;

import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.FavoriteApis;

class RemoveFavoriteClickListener implements DialogInterface.OnClickListener {
    final SubjectAdapter owner;
    final XGSubject subject;

    RemoveFavoriteClickListener(SubjectAdapter owner, XGSubject subject) {
        this.owner = owner;
        this.subject = subject;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FavoriteApis.removeFavirote(subject, new RemoveFavoriteCallback(this));
    }
}
