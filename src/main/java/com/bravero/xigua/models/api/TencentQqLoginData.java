/*
 * Wrapper that makes Gson nest the third-party data under the key tencent_qq_login.
 */
package com.bravero.xigua.models.api;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGThirdPartyData;

class TencentQqLoginData {
    @SerializedName("tencent_qq_login")
    XGThirdPartyData data;
}
