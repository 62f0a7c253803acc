/*
 * Holds a folder row's title and thumbnail views for recycled rows.
 */
package com.bravero.xigua.album;

import android.widget.ImageView;
import android.widget.TextView;

public class GalleryItemViewHolder {
    public TextView galleryTitle;
    public ImageView galleryItemView;
}
