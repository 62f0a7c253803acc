/*
 * Wrapper that makes Gson nest the third-party data under the key sina_weibo_login.
 */
package com.bravero.xigua.models.api;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGThirdPartyData;

class SinaWeiboLoginData {
    @SerializedName("sina_weibo_login")
    XGThirdPartyData data;
}
