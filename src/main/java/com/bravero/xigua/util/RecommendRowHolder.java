/*
 * One recommendation row: inflates the row layout, shows the user's avatar, nickname, relation
 * text and follow-button state, and handles taps. An avatar tap opens the user's profile through
 * the owner's fragment. A follow tap logs an event and sends a follow request whose
 * FollowRequestCallback calls refreshViews to redraw the button. bind must run before any tap,
 * since onClick reads user.
 */
package com.bravero.xigua.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.uiwidget.RoundedImageView;

class RecommendRowHolder implements View.OnClickListener {
	final FriendRecommendSection owner;
	private View root;
	public RoundedImageView avatar;
	public TextView nickname;
	public TextView friendRelation;
	public ImageView badge;
	public TextView followButton;
	public View footer;

	private XGUser user;

    @SuppressLint("InflateParams")
	public RecommendRowHolder(FriendRecommendSection owner) {
		this.owner = owner;
		// With a null parent, the root's layout attributes are not turned into layout params; the
		// row takes default params when the section adds it to the container.
		root = LayoutInflater.from(XGApplication.getInstance().getApplicationContext()).inflate(R.layout.ui_item_recommend, null);
		avatar = (RoundedImageView) root.findViewById(R.id.avatar);
		nickname = (TextView) root.findViewById(R.id.nickname);
		friendRelation = (TextView) root.findViewById(R.id.recommand_friend_relation_text);
		badge = (ImageView) root.findViewById(R.id.badge);
		followButton = (TextView) root.findViewById(R.id.btn_follow);
		footer = root.findViewById(R.id.recommend_bottom_line);
		
		followButton.setOnClickListener(RecommendRowHolder.this);
		avatar.setOnClickListener(RecommendRowHolder.this);
	}
	
	public View getRoot() {
		return root;
	}
	
	public void setFooterVisibility(int visibility) {
		this.footer.setVisibility(visibility);
	}

	
	public void bind(XGUser user, String friendRelation) {
		this.user = user;
		refreshViews();
		// The relation text is set here only, not in refreshViews, so later refreshes leave it
		// unchanged; a null or empty relation shows blank.
		this.friendRelation.setText(TextUtils.isEmpty(friendRelation) ? "" : friendRelation);
	}		
	
	protected void refreshViews() {
        // A row with no user or no user id keeps its inflated state, although bind still sets its
        // relation text.
        if(user == null || user.id == null) {
            return;
        }

        // 头像
		if (user.avatarImage != null && !TextUtils.isEmpty(user.avatarImage.url)) {
			ImageLoaderHelper.displayImage(user.avatarImage, avatar, ImageLoaderHelper.rgbSampleOptions);
		}

        // 昵称
		if(!TextUtils.isEmpty(user.nickname)) {
			nickname.setText(user.nickname);
		} else {
			nickname.setText("");
		}
		
		// Clears any badge image on every refresh.
		badge.setImageResource(0);

        // 关注按钮显示
        if(CurrentUserApis.isCurrentUserId(user.id)) {
            followButton.setVisibility(View.GONE);
        }else{
            followButton.setVisibility(View.VISIBLE);
        }

        // 关注按钮状态
        if(user.isFollowedEachOther()){
            followButton.setBackgroundResource(R.drawable.list_row_both_followed);
            followButton.setClickable(false);
        }else if(user.isFollowedByMe()) {
            followButton.setBackgroundResource(R.drawable.list_row_followed);
            followButton.setClickable(false);
        }else {
            followButton.setBackgroundResource(R.drawable.list_row_unfollow);
            followButton.setClickable(true);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.avatar:
				if (!TextUtils.isEmpty(user.id)) {
					IntentRouter.openUserProfile(owner.fragment, user.id);
				}
				break;
			case R.id.btn_follow:
				followUser();
				break;
		}
	}

	private void followUser() {
        if(TextUtils.isEmpty(user.id)) {
            return;
        }

        StatsTracker.trackEventEnd(owner.fragment.getActivity(), "A50", "\u4ed6\u4eba\u4e3b\u9875-\u597d\u53cb\u63a8\u8350-\u5173\u6ce8");
		// The follow state is checked again here: no request goes out for a user already followed,
		// though the event is still logged.
		if (!user.isFollowedByMe()) {
			UserApis.addFollowing(user.id, new FollowRequestCallback(this));
		}
	}
}
