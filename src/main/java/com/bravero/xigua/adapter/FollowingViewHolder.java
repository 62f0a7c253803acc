/*
 * Holds the avatar, nickname and check icon of one following row; FollowingAdapter.createHolder
 * fills these fields after construction.
 */
package com.bravero.xigua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FollowingViewHolder extends RecyclerView.ViewHolder {

	ImageView avatar;
	TextView nickname;
	ImageView checkIcon;

	public FollowingViewHolder(View itemView) {
		super(itemView);
	}

}
