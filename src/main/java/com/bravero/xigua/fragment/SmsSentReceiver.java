/*
 * Listens for SMS-sent results while SendSmsToFriend sends invites one friend at a time. On
 * success the current friend is added to pendingInvites, marked invited and announced in a toast.
 * On any other result code, a not-sent toast is shown and the friend goes into sentFriends. Either
 * way sendNextSms is called, so each result moves the sequence on by one friend.
 */
package com.bravero.xigua.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravero.xigua.R;
import com.bravero.xigua.util.CommonUtils;

class SmsSentReceiver extends BroadcastReceiver {
    final SendSmsToFriend fragment;

    SmsSentReceiver(SendSmsToFriend fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().endsWith("SENT_SMS_ACTION")) {
            switch(getResultCode()) {
                case Activity.RESULT_OK: {
                    if(fragment.currentFriend != null) {
                        fragment.pendingInvites.add(fragment.currentFriend);
                        fragment.markInvited(fragment.currentFriend.inviteId);
                        fragment.currentFriend.isInvite = true;
                        CommonUtils.showToast(fragment.getString(R.string.inviting_format, fragment.currentFriend.alias));
                    }
                }
                break;
                default:
                    CommonUtils.showToast(fragment.getString(R.string.invite_is_not_send_format,
                            fragment.currentFriend.alias));
                    fragment.sentFriends.add(fragment.currentFriend);
                    break;
            }
            fragment.sendNextSms();
        }
    }
}
