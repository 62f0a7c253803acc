/*
 * Version check callback for the main screen. On success it records the current time under
 * check_version_time in private preferences and then shows the update message. Errors are never
 * shown, because isShowError returns false.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;
import com.bravero.xigua.models.api.VersionApis;

class VersionCheckDelegate extends ApiBaseDelegate {
    final MainActivity activity;
    VersionCheckDelegate(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseDTO data) {
        if (data.isSucceeded()) {
            long checkTime = System.currentTimeMillis();
            // The saved time lets later checks know when the last successful check happened.
            activity.getSharedPreferences("check_version_time", activity.MODE_PRIVATE)
                    .edit()
                    .putLong("check_version_time", checkTime)
                    .commit();
            VersionApis.showUpdateMessage(activity, false);
        }
    }

    @Override
    public boolean isShowError() {
        return false;
    }
}
