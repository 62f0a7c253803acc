/*
 * Caches and binds the views of one user row for MixedListAdapter, including a checked state shown
 * as selection.
 */
package com.bravero.xigua.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.ImageLoaderHelper;

class UserItemHolder {
    ImageView avatarView;
    TextView nameView;
    TextView talentView;
    View checkedView;
    XGUser user;

    public UserItemHolder(View convertView) {
        avatarView = (ImageView) convertView.findViewById(R.id.user_photo);
        nameView = (TextView) convertView.findViewById(R.id.user_name);
        talentView = (TextView) convertView.findViewById(R.id.talent_tag);
        checkedView = convertView.findViewById(R.id.checked);
    }

    public void refreshSelected() {
        // Reads user.isChecked, so bind must have run first.
        nameView.setSelected(user.isChecked);
        talentView.setSelected(user.isChecked);
        checkedView.setSelected(user.isChecked);
    }

    public void bind(XGUser user) {
        this.user = user;
        ImageLoaderHelper.displayImage(user.avatarImage, avatarView, ImageLoaderHelper.rgbSampleOptions);
        nameView.setText(user.nickname);
        // The subtitle prefers the real name, then the talent tag. For example, an empty name with
        // the tag Singer shows Singer, and when both are empty the line is hidden.
        String subtitle;
        if (!TextUtils.isEmpty(user.name)) {
            subtitle = user.name;
        } else if (TextUtils.isEmpty(user.talentTag)) {
            subtitle = "";
        } else {
            subtitle = user.talentTag;
        }
        talentView.setText(subtitle);
        talentView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        // Applies the new user's checked state to the reused views.
        refreshSelected();
    }
}
