/*
 * Fields of one pending post row, so its views are looked up once and reached through the holder.
 */
package com.bravero.xigua.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of one pending post row, filled in by PostPublishManager.createItemView.
 */
class PostItemHolder {
    /**
     * The manager whose createItemView fills in these views.
     */
    final PostPublishManager owner;
    View rootView;
    ImageView imageView;
    TextView textView;
    ProgressBar progressBar;
    ImageView retryButton;
    ImageView deleteButton;

    PostItemHolder(PostPublishManager owner) {
        this.owner = owner;
    }
}
