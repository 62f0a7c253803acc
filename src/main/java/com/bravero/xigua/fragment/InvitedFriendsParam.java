/*
 * Exposes SendSmsToFriend.pendingInvites as an API array parameter, read at the moment
 * getArrayParam is called.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.api.HttpApiBase;

import java.util.ArrayList;

class InvitedFriendsParam implements HttpApiBase.ApiArrayParam {
    final SendSmsToFriend fragment;

    InvitedFriendsParam(SendSmsToFriend fragment) {
        this.fragment = fragment;
    }

    @Override
    public ArrayList<?> getArrayParam() {
        return fragment.pendingInvites;
    }
}
