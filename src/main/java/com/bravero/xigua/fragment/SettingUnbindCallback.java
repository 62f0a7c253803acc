/*
 * After an unbind request for a third-party account succeeds, clears the matching sign-in flag on
 * the current user and hands that user to one of the setting screen's status update methods. The
 * registerType fixed at construction picks the branch, and a null or failed response changes
 * nothing.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase;

class SettingUnbindCallback extends HttpApiBase.ApiBaseDelegate {
    final Setting setting;
    final XGUser.RegisterFromType registerType;

    SettingUnbindCallback(Setting setting, XGUser.RegisterFromType registerType) {
        this.setting = setting;
        this.registerType = registerType;
    }

    @Override
    public void onRequestComplete(BaseDTO obj) {
        super.onRequestComplete(obj);

        if (obj != null && obj.isSucceeded()){
            XGUser user = null;
            // Each case reads the current user fresh and flips exactly one isSignin flag to false.
            // TENCENT_WEIBO and TENCENT_WEIXIN both end in updateWeixinStatus. Any type not listed
            // passes through the switch with no change.
            switch (registerType) {
                case TENCENT_WEIXIN:
                    user = CurrentUserApis.getCurrentUser();
                    user.isSigninTencentWeixin = false;
                    setting.updateWeixinStatus(user);
                    break;
                case SINA_WEIBO:
                    user = CurrentUserApis.getCurrentUser();
                    user.isSigninSinaWeibo = false;
                    setting.updateSinaStatus(user);
                    break;
                case TENCENT_QQ:
                    user = CurrentUserApis.getCurrentUser();
                    user.isSigninTencentQq = false;
                    setting.updateQqStatus(user);
                    break;
                case TENCENT_WEIBO:
                    user = CurrentUserApis.getCurrentUser();
                    user.isSigninTencentWeibo = false;
                    setting.updateWeixinStatus(user);
                    break;
            }
        }
    }
}
