/*
 * Reacts to the result of a QQ share started from the share editor. A cancel only logs and an
 * error toasts share_fail. Completion toasts share_success, reports the share through ShareApis
 * when a subject is present, and closes the editor.
 */
package com.bravero.xigua.fragment;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.bravero.xigua.R;
import com.bravero.xigua.models.api.ShareApis;
import com.bravero.xigua.util.CommonUtils;

class ShareQqListener implements IUiListener {

    final ShareEdit shareEdit;

    ShareQqListener(ShareEdit shareEdit) {
        this.shareEdit = shareEdit;
    }

    @Override
    public void onCancel() {
        Log.i("share_to_qq", "onCancel");
    }

    @Override
    public void onError(UiError e) {
        CommonUtils.showToastResId(R.string.share_fail);
    }

    @Override
    public void onComplete(Object response) {
        CommonUtils.showToastResId(R.string.share_success);
        if (shareEdit.subject != null){
            // For an activity canvas, the report also carries the subject's activity tag id ahead
            // of the subject and user ids. Both forms mark the destination as TENCENT_QQ.
            if (!shareEdit.activityCanvas) {
                ShareApis.notifyWeChatSharing(shareEdit.subject.id, shareEdit.subject.user.id,
                        ShareApis.SharedDestination.TENCENT_QQ);
            } else {
                ShareApis.notifyWeChatSharing(shareEdit.subject.activityTag.id, shareEdit.subject.id, shareEdit.subject.user.id,
                        ShareApis.SharedDestination.TENCENT_QQ);
            }
        }
        // This runs even when there is no subject, so every completion closes the editor.
        shareEdit.finish();
    }
}
