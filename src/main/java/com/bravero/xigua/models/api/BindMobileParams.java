/*
 * Carries the four values for the final mobile-binding request and sends each one under a fixed
 * server key when the request is built.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.bravero.xigua.models.api.HttpApiBase.ApiParamBuilder;

final class BindMobileParams extends ApiParamBuilder {

	public BindMobileParams(String mobile, String password, String verifyToken, String verifyCode) {
		this.mobile = mobile;
		this.password = password;
		this.verifyToken = verifyToken;
		this.verifyCode = verifyCode;
	}

	final String mobile;
	final String password;
	final String verifyToken;
	final String verifyCode;

	@Override
	public void addParams(k params) {
		params.b("mobile", mobile);
		params.b("password", password);
		params.b("verify_token", verifyToken);
		params.b("verification_code", verifyCode);
	}
}
