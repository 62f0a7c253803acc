/*
 * Builds the weixin_bound request, sending the Weixin third-party code together with the current
 * user's id, and parses the reply as LoginUser.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.api.HttpApiBase.ApiParamBuilder;

final class WeixinBoundParams extends ApiParamBuilder {

	public WeixinBoundParams(String thirdCode) {
		this.thirdCode = thirdCode;
	}

	final String thirdCode;

	@Override
	public void addParams(k params) {
		params.a("third_code", thirdCode);
		// The id is read at build time, so it belongs to whichever user is current then.
		params.a("user_id", CurrentUserApis.getCurrentUserId());
	}

	@Override
	public Class<? extends BaseDTO> getParseClazz() {
		return LoginUser.class;
	}
}
