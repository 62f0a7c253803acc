/*
 * Lets InviteFriendsAdapter fetch a holder's root view without knowing the holder's class.
 */
package com.bravero.xigua.adapter;

import android.view.View;

interface ItemView {
    View getView();
}
