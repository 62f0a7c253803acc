/*
 * A Runnable that sets the activity's suppressListener flag and then inverts a privacy check box.
 * The flag is set first, so a change listener that reads it already sees true.
 */
package com.bravero.xigua.activity;

import android.widget.CheckBox;

class PrivacyToggleRunnable implements Runnable
{
    final SettingPrivacyActivity activity;
    final CheckBox checkBox;

    PrivacyToggleRunnable(SettingPrivacyActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void run() {
        activity.suppressListener = true;
        checkBox.setChecked(!checkBox.isChecked());
    }
}
