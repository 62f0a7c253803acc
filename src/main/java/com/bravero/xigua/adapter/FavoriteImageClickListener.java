/*
 * Image click handler for favorites: when the tapped subject is both deleted and a favorite of the
 * current user, it opens SubjectAdapter's remove-favorite dialog and returns true; otherwise it
 * returns false.
 */
package com.bravero.xigua.adapter;

import android.view.View;

import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.uiwidget.XGImageView;

class FavoriteImageClickListener implements XGImageView.OnClickListener {
    final ImageRowHolder holder;

    FavoriteImageClickListener(ImageRowHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onClick(View view, XGSubject subject) {
        if (subject.isDeleted() && subject.isFavoriteOfMe()) {
            holder.owner.showRemoveFavoriteDialog(subject);
            return true;
        }
        return false;
    }
}
