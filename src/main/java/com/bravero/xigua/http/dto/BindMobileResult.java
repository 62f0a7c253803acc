/*
 * Maps the "password", "mobile" and "verify_token" strings of a response, with no post-parse step.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;

public class BindMobileResult extends BaseDTO {
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "password")
    public String password;

    @SerializedName(value = "mobile")
    public String mobile;

    @SerializedName(value = "verify_token")
    public String verifyToken;
}
