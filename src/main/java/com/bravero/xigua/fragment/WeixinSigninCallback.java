/*
 * Handles the reply to a WeChat sign-in request made from Setting. onFinish hides the activity's
 * loading indicator while the fragment is still attached. A successful reply marks the current
 * user as signed in to WeChat, refreshes Setting's WeChat status and shows a success toast.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.R;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;

/**
 * @description : 微信登录回调
 */
class WeixinSigninCallback extends HttpApiBase.ApiBaseDelegate{

    final Setting setting;

    WeixinSigninCallback(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // A null activity means the fragment is detached, so there is no loading indicator to
        // dismiss.
        if (setting.getActivity() == null) {
            return;
        }
        ((BaseActivity) setting.getActivity()).dismissLoading();
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        super.onRequestComplete(dto);
        if(dto != null && dto.isSucceeded()) {
            CurrentUserApis.getCurrentUser().isSigninTencentWeixin = true;
            setting.updateWeixinStatus(CurrentUserApis.getCurrentUser());
            CommonUtils.showToastResId(R.string.signin_weixin_succeeded);
        }
    }
}
