package com.arcsoft.videoeditor.widget;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Child views found once per inflated cell and kept in the cell's tag.
 */
class HorizontalListViewAdapter$ViewHolder {
	RelativeLayout  ivDetailLayout;
	ImageView 	    ivThumb;
	ImageView 	    ivSelected;
	TextView 	    tvName;
}
