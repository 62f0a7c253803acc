/*
 * Requests recommended users for the current user and parses the reply as DiscoveryUsers.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.DiscoveryUsers;
import com.bravero.xigua.models.api.HttpApiBase.ApiParamBuilder;

final class RecommendedUsersParams extends ApiParamBuilder {

	public RecommendedUsersParams() {
	}

	@Override
	public void addParams(k params) {
		// The id is read when the request is built, so it belongs to whichever user is current at
		// that moment.
		params.a("user_id",CurrentUserApis.getCurrentUserId());
	}

	@Override
	public Class<? extends BaseDTO> getParseClazz() {
		return DiscoveryUsers.class;
	}
}
