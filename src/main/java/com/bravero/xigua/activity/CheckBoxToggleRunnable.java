/*
 * A Runnable that inverts a notification check box, so running it twice puts the box back where it
 * started.
 */
package com.bravero.xigua.activity;

import android.widget.CheckBox;

class CheckBoxToggleRunnable implements Runnable
{
    final SettingNotificationActivity activity;
    final CheckBox checkBox;

    CheckBoxToggleRunnable(SettingNotificationActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void run() {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
