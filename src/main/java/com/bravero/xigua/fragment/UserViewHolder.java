/*
 * Keeps the avatar and name views of one user list item, so a recycled row can be rebound without
 * looking its views up again. bind loads the avatar through ImageLoaderHelper with
 * rgbSampleOptions and shows the user's nickname.
 */
package com.bravero.xigua.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.ImageLoaderHelper;

/**
 * @description : viewholder.
 */
class UserViewHolder {
    ImageView avatarView;
    TextView nameView;

    public UserViewHolder(View convertView) {
        avatarView = (ImageView) convertView.findViewById(R.id.iv_user_logo);
        nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
    }

    public void bind(XGUser user) {
        ImageLoaderHelper.displayImage(user.avatarImage, avatarView, ImageLoaderHelper.rgbSampleOptions);
        nameView.setText(user.nickname);
    }
}
