/*
 * Handles the login request result. On success it stores the returned user as the current user,
 * sets that user's isSigninTencentWeibo flag and notifies the activity. A failed or null result
 * does nothing beyond the base class handling.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class QQWeiboLoginDelegate extends ApiBaseDelegate {
    final QQWeiboLoginActivity activity;

    QQWeiboLoginDelegate(QQWeiboLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseDTO data) {
        super.onRequestComplete(data);

        if (null != data && data.isSucceeded()) { // 登录成功
            LoginUser loginUser = ((LoginUser)data);
            XGUser user = loginUser.user;
            CurrentUserApis.setCurrentUser(user);

            user.isSigninTencentWeibo = true;
            activity.onLoginSuccess();

        }
    }
}
