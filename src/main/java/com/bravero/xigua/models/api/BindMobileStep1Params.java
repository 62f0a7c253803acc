/*
 * Holds the mobile number and password for the first mobile-binding call, and has the request
 * layer parse the reply as BindMobileResult.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.BindMobileResult;
import com.bravero.xigua.models.api.HttpApiBase.ApiParamBuilder;

final class BindMobileStep1Params extends ApiParamBuilder {

	public BindMobileStep1Params(String mobile, String password) {
		this.mobile = mobile;
		this.password = password;
	}

	final String mobile;
	final String password;

	@Override
	public void addParams(k params) {
		params.b("mobile", mobile);
		params.b("password", password);
	}

	@Override
	public Class<? extends BaseDTO> getParseClazz() {
		return BindMobileResult.class;
	}
}
