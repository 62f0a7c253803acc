/*
 * Builds the register_info request for a phone number. Password and nickname are sent only when
 * non-empty, and the type key is mapped from MobileRegisterType. The reply is parsed as
 * RegistrationResults.
 */
package com.bravero.xigua.models.api;

import android.text.TextUtils;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.RegistrationResults;
import com.bravero.xigua.models.api.HttpApiBase.ApiParamBuilder;
import com.bravero.xigua.models.api.RegisterApis.MobileRegisterType;

final class MobileRegistryParams extends ApiParamBuilder {

    public MobileRegistryParams(String account, String password,String nickName,MobileRegisterType type) {
        this.account = account;
        this.password = password;
        this.nickname = nickName;
        this.type = type;
    }

    final String account;
    final String nickname;
    final String password;
    final MobileRegisterType type;

    @Override
    public void addParams(k params) {
        // phone_num is always sent, even when empty.
        params.a("phone_num", account);
        // TextUtils.isEmpty is true for both null and empty strings, so both leave the key out.
        // For example, a password of "" with nickname "Bo" sends phone_num and nickname only.
        if (!TextUtils.isEmpty(password))
            params.a("password", password);
        if (!TextUtils.isEmpty(nickname))
            params.a("nickname", nickname);
        // A null type sends no type key at all.
        if (type == MobileRegisterType.REGISTER) {
            params.a("type", "register");
        } else if (type == MobileRegisterType.FIND_PASSWORD) {
            params.a("type", "find_password");
        }
    }

    @Override
    public Class<? extends BaseDTO> getParseClazz() {
        return RegistrationResults.class;
    }
}
