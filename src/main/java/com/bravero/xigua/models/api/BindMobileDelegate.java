/*
 * Decorates the delegate of a mobile-binding request. When the server reports success, it marks
 * the current user as bound to a mobile and persists that user.
 */
package com.bravero.xigua.models.api;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase.ApiDelegateDecorator;
import com.bravero.xigua.models.api.HttpApiBase.RequestDelegate;

final class BindMobileDelegate extends ApiDelegateDecorator {

	BindMobileDelegate(RequestDelegate delegate) {
		super(delegate);
	}

	@Override
	public void onRequestComplete(BaseDTO dto) {
		// The base handling runs first. A null or unsuccessful result leaves the stored user
		// untouched.
		super.onRequestComplete(dto);
		if (dto != null && dto.isSucceeded()) {
			CurrentUserApis.getCurrentUser().isBindMobile = true;
			CurrentUserApis.save();
		}
	}
}
