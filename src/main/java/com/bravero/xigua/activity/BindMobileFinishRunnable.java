/*
 * A Runnable that opens the login screen with the given phone filled in and then finishes the
 * bind-mobile screen.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.util.IntentRouter;

class BindMobileFinishRunnable implements Runnable
{
    final SettingBindMobileActivity activity;
    final String phone;

    BindMobileFinishRunnable(SettingBindMobileActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void run() {
        // Shared with PhoneConfirmClickListener: loginOpened makes sure login opens and the activity
        // finishes only once.
        synchronized (activity.loginOpened) {
            if (!activity.loginOpened) {
                // The activity is the context for the login launch, so this call comes before
                // finish; the flag is set last, inside the same lock.
                IntentRouter.openLoginWithPhone(activity, phone);
                activity.finish();
                activity.loginOpened = true;
            }
        }
    }
}
