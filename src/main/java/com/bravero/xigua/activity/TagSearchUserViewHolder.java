/*
 * Holds the views of one user row in the tag search list. The constructor inflates the row and
 * looks up its views once. bindUser then fills the name line, and bindAvatarAndNickname fills the
 * avatar, nickname and badge for users that have an id.
 */
package com.bravero.xigua.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.uiwidget.RoundedImageView;
import com.bravero.xigua.util.ImageLoaderHelper;

class TagSearchUserViewHolder {
    private RoundedImageView avatarView;
    private ImageView badgeView;
    private View infoContainer;
    private TextView nameView;
    private TextView nicknameView;
    private View rootView;
    final TagSearchResultAdapter adapter;

    public TagSearchUserViewHolder(TagSearchResultAdapter adapter) {
        this.adapter = adapter;
        // Inflated without a parent, so layout params on the layout's root element are not
        // applied.
        rootView = LayoutInflater.from(adapter.activity.getApplicationContext()).inflate(2130903251, null);
        avatarView = (RoundedImageView)rootView.findViewById(2131361965);
        // The avatar is for display only, with no pressed effect and no clicks.
        avatarView.eablePressedEffect(false);
        avatarView.setClickable(false);
        nicknameView = (TextView)rootView.findViewById(2131361966);
        nameView = (TextView)rootView.findViewById(2131362383);
        badgeView = (ImageView)rootView.findViewById(2131362043);
        infoContainer = rootView.findViewById(2131362384);
    }

    private void bindAvatarAndNickname(XGUser user) {
        if (user != null && user.id != null) {
            if (user.avatarImage != null && !TextUtils.isEmpty(user.avatarImage.url)) {
                ImageLoaderHelper.displayImage(user.avatarImage, avatarView, ImageLoaderHelper.rgbSampleOptions);
            }
            // An empty nickname sets null text, which clears the view instead of keeping a
            // recycled row's nickname.
            if (!TextUtils.isEmpty(user.nickname)) {
                nicknameView.setText(user.nickname);
            } else {
                nicknameView.setText(null);
            }
            // Resource 0 clears the badge.
            badgeView.setImageResource(0);
            infoContainer.setVisibility(View.VISIBLE);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void bindUser(XGUser user) {
        // The name line prefers name and uses talentTag when name is null or empty.
        if (!TextUtils.isEmpty(user.name)) {
            nameView.setText(user.name);
        } else {
            nameView.setText(user.talentTag);
        }
        bindAvatarAndNickname(user);
    }
}
