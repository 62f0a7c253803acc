/*
 * Callback for the register info request: on success it calls the activity's onRegisterSuccess,
 * and on a failed reply with error code 1 it puts the server's recommended nickname into the name
 * field with the caret at its end. Loading is dismissed in onFinish.
 */
package com.bravero.xigua.activity;

import android.text.TextUtils;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.api.HttpApiBase;

class RegisterInfoDelegate extends HttpApiBase.ApiBaseDelegate {

    final FillRegisterInfoActivity activity;

    RegisterInfoDelegate(FillRegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoading();
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        super.onRequestComplete(dto);
        if (dto == null || !dto.isSucceeded()) {
            if (dto != null && dto.errorCode == 1) {
                // The cast assumes that replies with error code 1 are LoginUser.
                LoginUser user = (LoginUser) dto;
                if (!TextUtils.isEmpty(user.recommendNickName)) {
                    activity.nameEdit.setText(user.recommendNickName);
                    activity.nameEdit.setSelection(user.recommendNickName.length());
                }
            }
        } else {
            activity.onRegisterSuccess();
        }
    }

}
