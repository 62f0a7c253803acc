/*
 * Decorates the delegate of an unbind request. After the base handling, it persists the current
 * user when the reply succeeded; it changes no field itself, so it saves whatever the in-memory
 * user holds at that time.
 */
package com.bravero.xigua.models.api;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase.ApiDelegateDecorator;
import com.bravero.xigua.models.api.HttpApiBase.RequestDelegate;

final class UnbindThirdDelegate extends ApiDelegateDecorator {

	UnbindThirdDelegate(RequestDelegate delegate) {
		super(delegate);
	}

	@Override
	public void onRequestComplete(BaseDTO dto) {
		super.onRequestComplete(dto);
		if (dto != null && dto.isSucceeded()) {
			CurrentUserApis.save();
		}
	}
}
