/*
 * Handles the version-check response from the about screen and hides loading when the request
 * finishes.
 */
package com.bravero.xigua.activity;

import android.content.Context;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;
import com.bravero.xigua.models.api.VersionApis;

class CheckVersionApiDelegate  extends ApiBaseDelegate
{
    final SettingAboutActivity activity;

    CheckVersionApiDelegate(SettingAboutActivity activity) { this.activity = activity; }

    @Override
    public void onFinish() { activity.dismissLoading(); }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        if (dto.isSucceeded()) {
            long currentTime = System.currentTimeMillis();
            // The time is saved only on success, in milliseconds, under a preferences file and key
            // both named check_version_time; commit writes it synchronously before the update
            // message is shown.
            activity.getSharedPreferences("check_version_time", Context.MODE_PRIVATE).edit().putLong("check_version_time", currentTime).commit();
            VersionApis.showUpdateMessage(activity, true);
        }
    }
}
