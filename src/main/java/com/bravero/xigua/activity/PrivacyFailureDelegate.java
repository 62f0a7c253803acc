/*
 * When a privacy-setting request fails, runs the base failure handling and then posts the given
 * callback to the UI thread, so the callback may update views.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class PrivacyFailureDelegate extends ApiBaseDelegate
{
    final SettingPrivacyActivity activity;
    final Runnable callback;

    PrivacyFailureDelegate(SettingPrivacyActivity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onRequestFailure(Throwable error) {
        super.onRequestFailure(error);
        activity.runOnUiThread(callback);
    }
}
