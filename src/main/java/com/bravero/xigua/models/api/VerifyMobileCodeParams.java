/*
 * Builds the register_send_code request: phone number and verification code are always sent, the
 * type key is mapped from MobileRegisterType, and password, nickname and avatar are optional. The
 * reply is parsed as LoginUser.
 */
package com.bravero.xigua.models.api;

import android.text.TextUtils;

import com.c.a.a.k;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.api.HttpApiBase.ApiParamBuilder;
import com.bravero.xigua.models.api.RegisterApis.MobileRegisterType;

final class VerifyMobileCodeParams extends ApiParamBuilder {

    public VerifyMobileCodeParams(String mobileNumber,
                                  String code,
                                  MobileRegisterType type,
                                  String password,
                                  String nickname,
                                  XGImage avatar) {
        this.mobileNumber = mobileNumber;
        this.code = code;
        this.type = type;
        this.password = password;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    final String mobileNumber;
    final String code;
    final String password;
    final String nickname;
    final MobileRegisterType type;
    final XGImage avatar;

    @Override
    public void addParams(k params) {
        params.a("phone_num", mobileNumber);
        params.a("verification_code", code);
        // A null type leaves the type key out.
        if (type == MobileRegisterType.REGISTER) {
            params.a("type", "register");
        } else if (type == MobileRegisterType.FIND_PASSWORD) {
            params.a("type", "find_password");
        }
        // Null or empty password and nickname are skipped. For example, FIND_PASSWORD with a
        // password but no nickname sends phone_num, verification_code, type and password.
        if (!TextUtils.isEmpty(password))
            params.a("password", password);
        if (!TextUtils.isEmpty(nickname))
            params.a("nickname",nickname);
        // The image is attached only for a non-null avatar with a non-empty url. The cast requires
        // an ApiRequestParams builder and would throw ClassCastException otherwise, but only on
        // this branch.
        if (avatar != null && !TextUtils.isEmpty(avatar.url)) {
            CommonUtils.uploadImage(avatar,"avatar","avatar.jpg",(ApiRequestParams) params);
        }
    }

    @Override
    public Class<? extends BaseDTO> getParseClazz() {
        return LoginUser.class;
    }
}
