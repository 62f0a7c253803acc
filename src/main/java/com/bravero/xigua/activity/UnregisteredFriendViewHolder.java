/*
 * Holds the avatar, name and selection mark views of one friend row in TagSearchAdapter. The
 * constructor finds them once and hides the row's checkbox. bind refills them for each item shown.
 */
package com.bravero.xigua.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.util.ImageLoaderHelper;

/**
 * 手机好友列表项的ViewHolder
 * 
 */
class UnregisteredFriendViewHolder {

	private ImageView avatarView;
	private TextView nameView;
	private View selectedMark;
	final TagSearchAdapter adapter;

	UnregisteredFriendViewHolder(TagSearchAdapter adapter, View view) {
		this.adapter = adapter;
		avatarView = (ImageView) view.findViewById(R.id.settings_item_honey_iv_image);
		nameView = (TextView) view.findViewById(R.id.settings_item_honey_tv_name);
		// The text colour comes from the activity's resources, reached through the adapter.
		nameView.setTextColor(adapter.activity.getResources().getColor(R.color.text_primary));
		selectedMark = view.findViewById(R.id.settings_item_honey_iv_mark);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.settings_item_honey_cb_isSelected);
		// The checkbox stays hidden for the row's lifetime; selection is shown only by the mark.
		checkBox.setVisibility(View.GONE);
	}

	final void bind(XGUnregisteredFriend unregisteredFriend, final boolean isSelected) {
		ImageLoaderHelper.displayImage(unregisteredFriend.image, avatarView, ImageLoaderHelper.rgbSampleOptions);
		nameView.setText(unregisteredFriend.alias);
		// GONE, not INVISIBLE, so an unselected mark takes up no space.
		selectedMark.setVisibility(isSelected ? View.VISIBLE : View.GONE);
	}
}
