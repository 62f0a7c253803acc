/*
 * Builds and fills one row of the user search list. The constructor inflates the row without a
 * parent and looks up its views once. bind sets the display name and follow relation, then
 * bindUser sets the avatar, nickname, badge and divider. UserSearchAdapter keeps the holder in the
 * row's tag and calls bind each time the row is shown.
 */
package com.bravero.xigua.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.uiwidget.RoundedImageView;
import com.bravero.xigua.util.ImageLoaderHelper;

/**
 * 好友搜索自定义ListView Item
 * 
 */
class UserItemViewHolder {
	final UserSearchAdapter adapter;
	private RoundedImageView avatarView;
	private TextView nicknameView;

	private TextView displayNameView;

	private TextView relationView;

	private ImageView badgeView;

	private View divider;
	private View rootView;

	@SuppressLint("InflateParams")
	public UserItemViewHolder(UserSearchAdapter adapter) {
		this.adapter = adapter;
		// With no parent, the row's layout params are supplied by the list when the view is
		// attached.
		rootView = LayoutInflater.from(adapter.activity.getApplicationContext()).inflate(R.layout.user_search_adapter, null);

		avatarView = (RoundedImageView) rootView.findViewById(R.id.user_avatar);
		// The avatar has no pressed effect and is not clickable, so a tap on it does not act as a
		// separate avatar click.
		avatarView.eablePressedEffect(false);
		avatarView.setClickable(false);
		nicknameView = (TextView) rootView.findViewById(R.id.user_nickname);

		displayNameView = (TextView) rootView.findViewById(R.id.user_display_name);

		relationView = (TextView) rootView.findViewById(R.id.user_followed_state);

		badgeView = (ImageView) rootView.findViewById(R.id.user_profile_badge);
		divider = rootView.findViewById(R.id.store_bottom_divider);
	}

	private void bindUser(XGUser user) {
		// A null user or one without an id returns early and leaves avatar, nickname, badge and
		// divider as the recycled row had them.
		if (user == null || user.id == null) {
			return;
		}

		// Without an avatar URL no load starts, so a reused row keeps the previous avatar.
		if (user.avatarImage != null && !TextUtils.isEmpty(user.avatarImage.url)) {
			// 此处加载头像
			ImageLoaderHelper.displayImage(user.avatarImage, avatarView, ImageLoaderHelper.rgbSampleOptions);
		}

		if (!TextUtils.isEmpty(user.nickname)) {
			nicknameView.setText(user.nickname);
		} else {
			// The nickname is cleared rather than left, so a reused row does not show the previous
			// user's nickname.
			nicknameView.setText(null);
		}

		// Resource 0 clears the badge image.
		badgeView.setImageResource(0);
		divider.setVisibility(View.VISIBLE);

	}

	public View getRootView() {
		return rootView;
	}

	public void bind(XGUser user) {

		// The name is preferred and the talent tag is the fallback; for example, an empty name
		// with a tag shows the tag.
		if (!TextUtils.isEmpty(user.name)) {
			displayNameView.setText(user.name);
		} else {
			displayNameView.setText(user.talentTag);
		}

		// When both are empty the view is hidden so it takes no space.
		if (TextUtils.isEmpty(user.name) && TextUtils.isEmpty(user.talentTag)) {
			displayNameView.setVisibility(View.GONE);
		} else {
			displayNameView.setVisibility(View.VISIBLE);
		}

		// A mutual follow is checked before a one-way follow, so it wins when both hold.
		if (user.isFollowedEachOther()) {
			// 相互关注
			relationView.setText("相互关注");
		} else if (user.isFollowedByMe()) {
			// 已关注
			relationView.setText("已关注");
		} else {
			// Empty text clears any relation left over from a reused row.
			relationView.setText("");
		}

		// bind reads user.name before this call, so unlike bindUser it needs a non-null user.
		bindUser(user);
	}

}
