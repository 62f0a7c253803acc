/*
 * Receives picks from SelectFriendAdapter2: a toggled user, or a click on a divider's text.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGUser;

public interface SelectFriendListener {

    void onUserSelected(XGUser user);

    void onMoreClicked();

}
