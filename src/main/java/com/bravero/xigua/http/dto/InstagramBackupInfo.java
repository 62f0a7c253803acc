/*
 * Maps is_bind, next_url and a share object; isBackedup() is true only when is_bind is 1, so 0 or
 * a missing field gives false.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGShare;

public class InstagramBackupInfo extends BaseDTO {

    private static final long serialVersionUID = 1L;

    /**
     * 1, 是订阅, 0 没有订阅
     */
    @SerializedName(value = "is_bind")
    public int isBackedup;

    @SerializedName(value = "next_url")
    public String oauthUrl;

    @SerializedName(value = "share")
    public XGShare share;

    public boolean isBackedup() {
        return isBackedup == 1;
    }
}
