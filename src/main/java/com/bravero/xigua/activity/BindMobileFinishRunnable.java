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
        // Shared with PhoneConfirmClickListener: flag makes sure login opens and the activity
        // finishes only once.
        synchronized (activity.flag) {
            if (!activity.flag) {
                IntentRouter.openLoginWithPhone(activity, phone);
                activity.finish();
                activity.flag = true;
            }
        }
    }
}
