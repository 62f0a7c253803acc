/*
 * Turns a shared mobile-account holder into the phone_num, password and token values of a
 * find-password request.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.bravero.xigua.models.api.HttpApiBase.ApiParamBuilder;
import com.bravero.xigua.models.api.RegisterApis.MobileAccountBaseParam;

final class FindPasswordParams extends ApiParamBuilder {

    public FindPasswordParams(MobileAccountBaseParam param) {
        this.param = param;
    }

    final MobileAccountBaseParam param;

    @Override
    public void addParams(k params) {
        params.a("phone_num", param.mobileNumber);
        params.a("password", param.password);
        params.a("token", param.token);
    }
}
