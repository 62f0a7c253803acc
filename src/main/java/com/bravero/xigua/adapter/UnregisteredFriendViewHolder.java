/*
 * Holds one invite row for a contact who is not registered yet: avatar, alias, divider, and an
 * invite check box. The check box shares the adapter's click listener, taken at construction. It
 * carries the bound XGUnregisteredFriend in its tag, so that listener can tell which friend was
 * tapped.
 */
package com.bravero.xigua.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.util.ImageLoaderHelper;

class UnregisteredFriendViewHolder implements ItemView {
    final InviteFriendsAdapter adapter;
    private ImageView avatarView;
    private TextView aliasView;
    private View dividerView;
    CheckBox checkBox;
    private View wholeView;

    UnregisteredFriendViewHolder(InviteFriendsAdapter adapter, View wholeView) {
        this.adapter = adapter;
        this.wholeView = wholeView;
        this.avatarView = (ImageView) wholeView.findViewById(R.id.avatar);
        this.aliasView = (TextView) wholeView.findViewById(R.id.alias);
        this.dividerView = wholeView.findViewById(R.id.divider);
        this.checkBox = (CheckBox) wholeView.findViewById(R.id.invite_checkbox);
        checkBox.setOnClickListener(adapter.clickListener);
    }

    final void bind(XGUnregisteredFriend friend, boolean dividerVisible) {
        // The tag is cleared before the state changes and set only at the end, so the box refers
        // to this friend only once it is fully bound.
        checkBox.setTag(null);
        ImageLoaderHelper.displayImage(friend.image, avatarView, ImageLoaderHelper.rgbSampleOptions);
        aliasView.setText(friend.alias);
        dividerView.setVisibility(dividerVisible? View.VISIBLE: View.GONE);
        // Every bind unticks the box, so a recycled row does not keep an earlier tick.
        checkBox.setChecked(false);
        // A friend who was already invited gets a disabled box labelled as invited; any other
        // friend gets a blank, enabled box.
        if (friend.isInvite) {
            checkBox.setBackgroundResource(R.drawable.bg_invite_button_shadow);
            checkBox.setText(R.string.invited);
            checkBox.setEnabled(false);
        } else {
            checkBox.setText("");
            checkBox.setBackgroundResource(R.drawable.invite_checkbox);
            checkBox.setEnabled(true);
        }
        checkBox.setTag(friend);
    }

    @Override
    public View getView() {
        return wholeView;
    }
}
