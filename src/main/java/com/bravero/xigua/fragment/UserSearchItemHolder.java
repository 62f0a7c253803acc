/*
 * Holds the views of one user search row and fills them from a user. bindUser sets the name line
 * and relation label, then bindBasicInfo sets the avatar, nickname and badge. Because the adapter
 * reuses rows, most views are set or cleared on each bind instead of keeping the previous user's
 * values.
 */
package com.bravero.xigua.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.uiwidget.RoundedImageView;
import com.bravero.xigua.util.ImageLoaderHelper;

class UserSearchItemHolder {
	final UserSearchItemAdapter host;
	private View itemView;
	private RoundedImageView avatarView;
	private TextView nicknameView;
	private TextView relationView;

	private ImageView badgeView;
	private View badgeContainer;
	private TextView nameView;

	/**
	 * Inflates with the application context taken from the host fragment's activity. No parent is
	 * given, so the layout root's parameters are not applied here.
	 */
	@SuppressLint("InflateParams")
	public UserSearchItemHolder(UserSearchItemAdapter userSearchItemAdapter) {
		this.host = userSearchItemAdapter;
		LayoutInflater inflater = LayoutInflater.from(userSearchItemAdapter.host.getActivity().getApplication());
		itemView = inflater.inflate(R.layout.item_direct_user, null);
		avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar);
		// The avatar has its pressed effect off and is not clickable, so it does not take the
		// row's taps.
		avatarView.eablePressedEffect(false);
		avatarView.setClickable(false);
		nicknameView = (TextView) itemView.findViewById(R.id.nickname);
		nameView = (TextView)itemView.findViewById(R.id.name);
		relationView = (TextView)itemView.findViewById(R.id.relation);
		badgeView = (ImageView) itemView.findViewById(R.id.badge);
		badgeContainer = itemView.findViewById(R.id.badge_container);
	}

	private void bindBasicInfo(XGUser user) {
		// A null user or missing id leaves the avatar, nickname and badge as the last bind set
		// them.
		if (user == null || user.id == null) {
			return;
		}
		if (user.avatarImage != null && !TextUtils.isEmpty(user.avatarImage.url)) {
			ImageLoaderHelper.displayImage(user.avatarImage, avatarView, ImageLoaderHelper.rgbSampleOptions);;
		} else {
			// Clears an avatar left from a previous row.
			avatarView.setImageDrawable(null);
		}

		if (!TextUtils.isEmpty(user.nickname)) {
			nicknameView.setText(user.nickname);
		} else {
			nicknameView.setText(null);
		}

		// Resource id 0 clears the badge image, while its container stays visible.
		badgeView.setImageResource(0);
		badgeContainer.setVisibility(View.VISIBLE);
	}

	public View getView() {
		return itemView;
	}

	public void bindUser(XGUser user) {
		
		// An empty name falls back to the talent tag, so the name line is rewritten on every bind.
		if(!TextUtils.isEmpty(user.name)){
			nameView.setText(user.name);
		}else {
			nameView.setText(user.talentTag);
		}
		// The current user's own row gets an empty relation label.
		if(CurrentUserApis.getCurrentUserId().equals(user.id)){
			relationView.setText("");
		}else if(user.isFollowedEachOther()){
			relationView.setText("相互关注");
		}else if(user.isFollowedByMe()){
			relationView.setText("已关注");
		}else{
			relationView.setText("");
		}
		bindBasicInfo(user);
	}
}
