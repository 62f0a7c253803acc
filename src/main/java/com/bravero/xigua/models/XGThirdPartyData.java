/*
 * Gson-mapped data obtained after a third-party login: the external user id, the access and
 * refresh tokens, nickname, gender and avatar URL.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

/**
 * 第三方登录后需要获取的数据
 */
public class XGThirdPartyData extends XGData{
    private static final long serialVersionUID = 6855804628992662915L;

    @SerializedName("third_user_id")
    public String userId;

    @SerializedName("third_token")
    public String token;

    @SerializedName("third_refresh_token")
    public String refreshtoken;

    public String nickname;

    public String gender;

    @SerializedName("avatar_url")
    public String avatarUrl;
}
