/*
 * Completes a share request from the share editor. On success it toasts the share_success text and
 * finishes the screen; on failure it does nothing, so the editor stays open.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.R;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;

class ShareEditCallback extends HttpApiBase.ApiBaseDelegate {

    final ShareEdit shareEdit;

    ShareEditCallback(ShareEdit shareEdit) {
        this.shareEdit = shareEdit;
    }

    @Override
    public void onRequestComplete(BaseDTO obj) {
        // obj is dereferenced without a null check, so this callback needs a non-null response.
        if (obj.isSucceeded()){
            CommonUtils.showToast(shareEdit.getString(R.string.share_success));
            shareEdit.finish();
        }
    }
}
