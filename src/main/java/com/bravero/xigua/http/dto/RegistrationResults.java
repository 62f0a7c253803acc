/*
 * Reports a suggested nickname and whether registration used a mobile number or mail.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;

public class RegistrationResults extends BaseDTO {

    private static final long serialVersionUID = 2772991975411332463L;

    @SerializedName("nick_name")
    public String recommendNickName;

    @SerializedName("register_type")
    public RegistrationType registrationType;

    public enum RegistrationType {

        @SerializedName("mobile")
        MOBILE,

        @SerializedName("mail")
        MAIL
    }
}
