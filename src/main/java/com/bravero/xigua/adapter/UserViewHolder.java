/*
 * Plain RecyclerView holder whose avatar, check and name views are looked up by
 * UserSelectAdapter.createUserHolder after construction, not by the constructor.
 */
package com.bravero.xigua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class UserViewHolder extends RecyclerView.ViewHolder {

    ImageView avatarView;
    ImageView checkView;
    TextView nameView;

    public UserViewHolder(View itemView) {
        super(itemView);
    }
}
