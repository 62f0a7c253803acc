/*
 * Passes the current friend's inviteId and the fragment's inviteMessage to CommonUtils.sendSms.
 * Nothing is sent when inviteId is null or empty.
 */
package com.bravero.xigua.fragment;

import android.text.TextUtils;

import com.bravero.xigua.util.CommonUtils;

class SendSmsRunnable implements Runnable {
    final SendSmsToFriend fragment;

    SendSmsRunnable(SendSmsToFriend fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(fragment.currentFriend.inviteId) == false) {
            CommonUtils.sendSms(fragment.getActivity(), fragment.currentFriend.inviteId, fragment.inviteMessage);
        }
    }
}
