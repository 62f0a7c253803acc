/*
 * On a successful response, saves the returned user as the current user and then lets
 * RegisterChangeNicknameActivity continue its third-party login flow; failures and null responses
 * only dismiss loading.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class CurrentUserSaveApiDelegate extends ApiBaseDelegate
{
    final RegisterChangeNicknameActivity activity;

    CurrentUserSaveApiDelegate(RegisterChangeNicknameActivity activity) { this.activity = activity; }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoading();
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        super.onRequestComplete(dto);
        if (dto != null && dto.isSucceeded()) {
            LoginUser result = (LoginUser) dto;
            // The user is stored first, so onThirdPartyLoginResult runs with the current user
            // already set.
            CurrentUserApis.setCurrentUser(result.user);
            activity.onThirdPartyLoginResult();
        }
    }
}
