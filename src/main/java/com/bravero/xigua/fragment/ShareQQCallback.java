/*
 * Listener given to the Tencent SDK for a share from ShareActivityTagEdit.
 */
package com.bravero.xigua.fragment;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.bravero.xigua.R;
import com.bravero.xigua.models.api.ShareApis;
import com.bravero.xigua.util.CommonUtils;

/**
 * Qzone share result for an activity tag. Cancel only logs, error shows a toast, and completion
 * shows a toast, reports the share and closes the screen.
 */
class ShareQQCallback implements IUiListener {
    final ShareActivityTagEdit edit;

    ShareQQCallback(ShareActivityTagEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onCancel() {
        // A cancel leaves the screen open and shows the user nothing.
        Log.i("share_to_qq", "onCancel");
    }

    @Override
    public void onError(UiError e) {
        CommonUtils.showToastResId(R.string.share_fail);
    }

    @Override
    public void onComplete(Object response) {
        CommonUtils.showToastResId(R.string.share_success);
        // Reports the tag's id with the QQ destination through ShareApis before the screen closes.
        ShareApis.notifyActivitySharing(edit.activityTag.id, ShareApis.SharedDestination.TENCENT_QQ);
        // The screen closes only after a completed share.
        edit.finish();
    }
}
