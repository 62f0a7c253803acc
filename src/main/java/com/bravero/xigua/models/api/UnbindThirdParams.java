/*
 * Carries the third-party code for an unbind request, passed through b under the key third_code.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.bravero.xigua.models.api.HttpApiBase.ApiParamBuilder;

final class UnbindThirdParams extends ApiParamBuilder {

	public UnbindThirdParams(String third) {
		this.thirdCode = third;
	}

	final String thirdCode;

	@Override
	public void addParams(k params) {
		params.b("third_code", thirdCode);
	}
}
