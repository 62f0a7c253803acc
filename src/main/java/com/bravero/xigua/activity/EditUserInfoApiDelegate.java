/*
 * Handles the profile-save response for EditUserInfoActivity, and dismisses the loading indicator
 * in onFinish whatever the outcome.
 */
package com.bravero.xigua.activity;

import android.app.Activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;

class EditUserInfoApiDelegate extends HttpApiBase.ApiBaseDelegate {
    final EditUserInfoActivity activity;

    EditUserInfoApiDelegate(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseDTO baseDTO) {
        if (baseDTO.isSucceeded()) {
            CommonUtils.showToast("修改成功");
            // The result is set before finish so the launching activity receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);

            activity.finish();
        }
    }

    @Override
    public void onFinish() {
        activity.dismissLoading();
    }
}
