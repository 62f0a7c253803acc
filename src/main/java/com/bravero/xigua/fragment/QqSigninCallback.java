/*
 * Handles the reply to a QQ sign-in request made from Setting. onFinish hides the activity's
 * loading indicator while the fragment is still attached. A successful LoginUser reply marks the
 * current user as signed in to QQ, refreshes Setting's QQ status and shows a success toast.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.R;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;

/**
 * @description : QQ登录回调
 */
class QqSigninCallback extends HttpApiBase.ApiBaseDelegate{

    final Setting setting;

    QqSigninCallback(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // getActivity returns null once the fragment is detached, so there is no loading indicator
        // to dismiss.
        if (setting.getActivity() == null) {
            return;
        }
        ((BaseActivity) setting.getActivity()).dismissLoading();
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        super.onRequestComplete(dto);
        if(dto != null && ((LoginUser)dto).isSucceeded()) {
            CurrentUserApis.getCurrentUser().isSigninTencentQq = true;
            setting.updateQqStatus(CurrentUserApis.getCurrentUser());
            CommonUtils.showToastResId(R.string.signin_qq_succeeded);
        }
    }
}
