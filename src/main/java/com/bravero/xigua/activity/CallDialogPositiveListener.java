/*
 * Dialog button handler that opens the phone dialer with the number from the phone string
 * resource.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bravero.xigua.R;
import com.bravero.xigua.util.CommonUtils;

/**
 * Opens the dialer with the service phone number.
 */
class CallDialogPositiveListener implements DialogInterface.OnClickListener {

    final SettingFeedbackActivity activity;

    CallDialogPositiveListener(SettingFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // ACTION_DIAL only fills in the dialer and leaves placing the call to the user.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.getString(R.string.phone))));
        } catch (Exception e) {
            // If no app handles the intent, startActivity throws, and a toast appears instead of a
            // crash.
            CommonUtils.showToast("无法拨打电话");
        }
    }
}
