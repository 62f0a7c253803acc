/*
 * Holds one grid cell's thumbnail, selection mask and duration text.
 */
package com.bravero.xigua.album;

import android.widget.ImageView;
import android.widget.TextView;

public class AlbumItemViewHolder {
    public ImageView picImage;
    public ImageView picImageMask;
    public TextView tvTime;
}
