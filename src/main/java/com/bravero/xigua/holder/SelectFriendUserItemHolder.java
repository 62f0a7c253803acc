/*
 * Binds an XGUser into a selectable friend row with avatar, nickname, a secondary line and an
 * optional checkbox. The secondary line shows the name, falls back to talentTag, and is hidden
 * when both are empty. selectedChanged mirrors isChecked into the selected state of the nickname,
 * secondary text and checkbox, and can be called alone to refresh selection without rebinding. The
 * shorter show overloads default to showing the checkbox.
 */
package com.bravero.xigua.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.ImageLoaderHelper;

public class SelectFriendUserItemHolder {

    public View userItem;

    private ImageView avatar;
    private TextView nickname;
    private TextView nameOrTag;
    private View checkbox;
    private View line;

    public SelectFriendUserItemHolder(View view) {
        userItem = view.findViewById(R.id.user_item);
        checkbox = view.findViewById(R.id.checkbox);
        avatar = (ImageView)view.findViewById(R.id.avatar);
        // A non-clickable avatar does not consume taps, so they reach the row instead.
        avatar.setClickable(false);
        nickname = (TextView)view.findViewById(R.id.nickname);
        nameOrTag = (TextView)view.findViewById(R.id.name_or_verify_tag);
        line = view.findViewById(R.id.line);
    }

    public void show(XGUser user, boolean showLine, boolean showCheckbox) {

        // The row carries its user as a tag for click handlers to read back.
        userItem.setTag(user);

        ImageLoaderHelper.displayImage(user.avatarImage, avatar, ImageLoaderHelper.rgbSampleOptions);
        nickname.setText(user.nickname);

        String name = "";
        if (!TextUtils.isEmpty(user.name)) {
            name = user.name;
        }
        else if (!TextUtils.isEmpty(user.talentTag)) {
            name = user.talentTag;
        }
        nameOrTag.setText(name);
        nameOrTag.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);

        line.setVisibility(showLine ? View.VISIBLE : View.GONE);

        // When the checkbox is not shown, selectedChanged is skipped, so the nickname and
        // secondary text keep their current selected state.
        if (showCheckbox) {
            selectedChanged(user);
        } else {
            checkbox.setVisibility(View.GONE);
        }
    }

    public void selectedChanged(XGUser user){
        nickname.setSelected(user.isChecked);
        nameOrTag.setSelected(user.isChecked);
        checkbox.setSelected(user.isChecked);
    }

    public void show(XGUser user, boolean showLine) {
        show(user, showLine, true);
    }

    public void show(XGUser user) {
        show(user, false, true);
    }
}
