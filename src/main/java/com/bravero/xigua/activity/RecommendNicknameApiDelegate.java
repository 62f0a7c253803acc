/*
 * Handles the nickname check response for RegisterChangeNicknameActivity and hides loading in
 * onFinish.
 */
package com.bravero.xigua.activity;

import android.text.TextUtils;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class RecommendNicknameApiDelegate extends ApiBaseDelegate
{
    final RegisterChangeNicknameActivity activity;

    RecommendNicknameApiDelegate(RegisterChangeNicknameActivity activity) { this.activity = activity; }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoading();
    }

    @Override
    public void onRequestComplete(final BaseDTO dto) {
        super.onRequestComplete(dto);
        if (dto != null) {
            if (dto.isSucceeded()) {
                // On success the flow goes straight on to logging the user in.
                activity.loginUser();
            } else if (dto.errorCode == 1) {
                LoginUser result = (LoginUser) dto;
                if (!TextUtils.isEmpty(result.recommendNickName)) {
                    activity.nicknameEdit.setText(result.recommendNickName);
                }
            }
        }
    }
}
