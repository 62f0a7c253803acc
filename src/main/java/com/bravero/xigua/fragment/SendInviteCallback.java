/*
 * Server-request delegate holding a SendSmsToFriend fragment; onRequestComplete tests the reply
 * for a non-null success.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;

class SendInviteCallback extends HttpApiBase.ApiBaseDelegate {
    final SendSmsToFriend fragment;

    SendInviteCallback(SendSmsToFriend fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        if(dto != null && dto.isSucceeded()) {

        }
    }
}
