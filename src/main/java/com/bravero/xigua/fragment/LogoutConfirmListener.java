/*
 * Handles the logout confirmation dialog opened from Setting. The positive button logs out through
 * the hosting BaseActivity and then leaves the activity with false. The negative button does
 * nothing.
 */
package com.bravero.xigua.fragment;

import android.content.DialogInterface;

import com.bravero.xigua.activity.BaseActivity;

/**
 * 用户登出
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final Setting setting;

    LogoutConfirmListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ((BaseActivity) setting.getActivity()).logout();
                setting.leaveActivity(false);
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
