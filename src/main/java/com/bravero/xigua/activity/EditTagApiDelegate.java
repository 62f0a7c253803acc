/*
 * Handles the tag-commit response for EditTagActivity. A successful DTO closes the activity. A
 * null or failed one keeps the activity open and shows the commit-failure toast.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.R;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;

/**
 * EditTag的代理
 */
class EditTagApiDelegate extends HttpApiBase.ApiBaseDelegate {

    final EditTagActivity activity;

    EditTagApiDelegate(EditTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseDTO baseDTO) {
        if (baseDTO != null && baseDTO.isSucceeded()) {
            activity.finish();
        } else {
            CommonUtils.showToast(activity.getString(R.string.xigua_tag_commit_fail));
        }

    }
}
