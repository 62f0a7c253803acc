/*
 * Handles the reply to an Instagram backup-info request for the setting screen. On a succeeded
 * reply while attached, it either shows the setting's backup tip or ends the "A55" tracking event
 * and opens the backup flow with the returned info. onFinish always clears the setting's backingUp
 * flag, and dismisses the loading dialog only while the fragment is attached.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.InstagramBackupInfo;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.StatsTracker;

class InstagramBackupCallback extends HttpApiBase.ApiBaseDelegate {
    final Setting setting;

    InstagramBackupCallback(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (setting.isAdded()) {
            setting.dismissProgressLoading();
        }
        // Reset outside the isAdded check, so the flag is cleared whether or not the fragment is
        // still attached.
        setting.backingUp = false;
    }

    @Override
    public void onRequestComplete(BaseDTO obj) {
        super.onRequestComplete(obj);
        if (obj != null && obj.isSucceeded() && setting.isAdded()) {
            // The cast assumes that a succeeded reply here is an InstagramBackupInfo.
            final InstagramBackupInfo backupInfo = (InstagramBackupInfo) obj;
            if (backupInfo.isBackedup()) {
                setting.showBackupTip();
            } else {
                StatsTracker.trackEventEnd(setting.getActivity(), "A55", "instragram\u6388\u6743\u5e76\u5907\u4efd");
                IntentRouter.openInstagramBackup(setting.getActivity(), backupInfo);
            }
        }
    }
}
