/*
 * Builds the weixin_login request from the Weixin third-party code alone, with no user id unlike
 * WeixinBoundParams, and parses the reply as LoginUser.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.api.HttpApiBase.ApiParamBuilder;

final class WeixinLoginParams extends ApiParamBuilder {

	public WeixinLoginParams(String thirdCode) {
		this.thirdCode = thirdCode;
	}

	final String thirdCode;

	@Override
	public void addParams(k params) {
		params.a("third_code", thirdCode);
	}

	@Override
	public Class<? extends BaseDTO> getParseClazz() {
		return LoginUser.class;
	}
}
