/*
 * Plain holder for the views of one friend publish row, filled in by
 * FriendPublishManager.createItemView and keyed there by subject id.
 */
package com.bravero.xigua.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class PublishItemHolder {
    final FriendPublishManager owner;
    View rootView;
    ImageView imageView;
    TextView textView;
    ProgressBar progressBar;
    ImageView retryButton;
    ImageView deleteButton;

    PublishItemHolder(FriendPublishManager owner) {
        this.owner = owner;
    }
}
