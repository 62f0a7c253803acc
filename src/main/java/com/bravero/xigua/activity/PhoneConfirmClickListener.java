/*
 * A dialog button that opens login with the phone filled in and finishes the bind-mobile screen.
 * It uses the same loginOpened guard as BindMobileFinishRunnable, so whichever of the two runs
 * first acts and the other does nothing.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

import com.bravero.xigua.util.IntentRouter;

class PhoneConfirmClickListener implements DialogInterface.OnClickListener
{
    final SettingBindMobileActivity activity;
    final String phone;

    PhoneConfirmClickListener(SettingBindMobileActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        synchronized (activity.loginOpened) {
            if (!activity.loginOpened) {
                IntentRouter.openLoginWithPhone(activity, phone);
                activity.finish();
                activity.loginOpened = true;
            }
        }
    }
}
