/*
 * Builds a third-party SDK login request. It sends the platform code and user id, plus the
 * third-party data serialized by Gson inside a wrapper chosen by platform, and parses the reply as
 * LoginUser.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.google.gson.Gson;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.XGThirdPartyData;
import com.bravero.xigua.models.api.HttpApiBase.ApiParamBuilder;

final class SdkLoginParams extends ApiParamBuilder {

    public SdkLoginParams(String platform, String userId, XGThirdPartyData data) {
        this.platform = platform;
        this.userId = userId;
        this.data = data;
    }

    final String platform;
    final String userId;
    final XGThirdPartyData data;

    @Override
    public void addParams(k params) {
        params.a("third_code",platform);
        params.a("user_id", userId);
        Gson gson = CommonUtils.createGson(null);

        // Only the exact string sina_weibo takes this branch, and any other value is sent as
        // Tencent QQ data. A null platform throws NullPointerException here.
        if (platform.equals("sina_weibo")) {
            SinaWeiboLoginData loginData = new SinaWeiboLoginData();
            loginData.data = data;
            // Because of the wrapper's SerializedName, the value nests the data under the same key
            // name, for example {"sina_weibo_login":{...}}.
            params.a("sina_weibo_login", gson.toJson(loginData));
        } else {
            TencentQqLoginData loginData = new TencentQqLoginData();
            loginData.data = data;
            params.a("tencent_qq_login", gson.toJson(loginData));
        }
    }

    @Override
    public Class<? extends BaseDTO> getParseClazz() {
        return LoginUser.class;
    }
}
