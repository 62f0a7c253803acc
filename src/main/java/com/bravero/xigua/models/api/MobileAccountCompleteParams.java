/*
 * Builds the request that completes a mobile registration from a MobileAccountParam: the phone
 * number, nickname, password and token are always passed, and an avatar image is attached when one
 * is present.
 */
package com.bravero.xigua.models.api;

import android.text.TextUtils;

import com.c.a.a.k;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.api.HttpApiBase.ApiParamBuilder;
import com.bravero.xigua.models.api.RegisterApis.MobileAccountParam;

final class MobileAccountCompleteParams extends ApiParamBuilder {

    public MobileAccountCompleteParams(MobileAccountParam param) {
        this.param = param;
    }

    final MobileAccountParam param;

    @Override
    public void addParams(k params) {
        params.a("phone_num", param.mobileNumber);
        params.a("nickname", param.nickname);
        params.a("password", param.password);
        params.a("token", param.token);
        // The avatar is attached only when it is non-null and has a non-empty url. The cast
        // requires the builder to be an ApiRequestParams and would throw ClassCastException
        // otherwise, but only on this branch.
        if (param.avatar != null && !TextUtils.isEmpty(param.avatar.url)) {
            CommonUtils.uploadImage(param.avatar, "avatar", "avatar.jpg", (ApiRequestParams) params);
        }
    }

    @Override
    public Class<? extends BaseDTO> getParseClazz() {
        return LoginUser.class;
    }
}
