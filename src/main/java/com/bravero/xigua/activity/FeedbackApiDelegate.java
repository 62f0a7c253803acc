/*
 * Handles the feedback submission response. Success toasts a confirmation and closes
 * SettingFeedbackActivity, and failure toasts the server message and keeps the screen open.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class FeedbackApiDelegate extends ApiBaseDelegate
{
    final SettingFeedbackActivity activity;

    FeedbackApiDelegate(SettingFeedbackActivity activity) { this.activity = activity; }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        if (dto.isSucceeded()) {
            activity.showToast("反馈成功");
            activity.finish();
        } else {
            activity.showToast(dto.msg);
        }
    }
}
