/*
 * Handles the nickname-change response for RegisterChangeNicknameActivity. On success it casts the
 * DTO to LoginUser and refreshes the screen from its user. On failure it shows the server message
 * as a hint, and onFinish dismisses loading.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class ChangeNicknameApiDelegate extends ApiBaseDelegate
{
    final RegisterChangeNicknameActivity activity;

    ChangeNicknameApiDelegate(RegisterChangeNicknameActivity activity) { this.activity = activity; }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoading();
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        super.onRequestComplete(dto);
        if (dto != null) {
            if (dto.isSucceeded()) {
                LoginUser result = (LoginUser) dto;
                XGUser xguser = result.user;
                // A successful response with no user leaves the screen as it was.
                if (xguser != null) {
                    activity.fillUserInfo(xguser);
                }
            } else {
                activity.showHint(dto.msg);
            }
        }
    }
}
