/*
 * Handles the feedback contact choice dialog, where both choices use the same string resource.
 * Item 0 passes it to sendEmail, and any other item copies it to the clipboard and shows a
 * confirmation toast.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

import com.bravero.xigua.R;
import com.bravero.xigua.util.CommonUtils;

class FeedbackCopyClickListener implements DialogInterface.OnClickListener
{
    final SettingFeedbackActivity activity;

    FeedbackCopyClickListener(SettingFeedbackActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String qq = activity.getString(R.string.feedback_copy_to_clipboard_hint);
        if (which == 0) {
            activity.sendEmail(qq);
        } else {
            SettingFeedbackActivity.copyToClipboard(qq);
            CommonUtils.showToast("复制成功");
        }
    }
}
