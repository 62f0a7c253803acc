/*
 * Builds the create-account request from an account, a nickname and a password, and expects a
 * LoginUser reply.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.api.HttpApiBase.ApiParamBuilder;

final class CreateAccountParams extends ApiParamBuilder {

	public CreateAccountParams(String mobile, String nickName, String password) {
		// The mobile argument is stored as account and sent under the key account.
		this.account = mobile;
		this.nickname = nickName;
		this.password = password;
	}

	final String account;
	final String nickname;
	final String password;

	@Override
	public void addParams(k params) {
		params.a("account", account);
		params.a("nickname", nickname);
		params.a("password", password);
	}

	@Override
	public Class<? extends BaseDTO> getParseClazz() {
		return LoginUser.class;
	}
}
