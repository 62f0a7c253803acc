/*
 * Fetches the full sticker list and, on success, caches it and starts loading the sticker images
 * before the caller's delegate is notified.
 */
package com.bravero.xigua.models.api;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.PasterList;
import com.bravero.xigua.util.ImageLoaderHelper;

/** 贴纸相关操作 */
public class PasterApis extends HttpApiBase {

	/**
	 * 请求所有贴纸
	 */
	public static void getPasterList(RequestDelegate delegate) {
		sendRequest("paster_list", new ApiParamBuilder() {

			@Override
			public Class<? extends BaseDTO> getParseClazz() {
				return PasterList.class;
			}
		}, new ApiDelegateDecorator(delegate) {

			@Override
			public void onRequestComplete(BaseDTO baseDto) {
				if (baseDto != null && baseDto.isSucceeded()) {
					PasterList list  = (PasterList) baseDto;
					// Caching and image loading run before super, so the delegate is called only
					// after both calls return; a failed or null result skips them.
					CacheApis.getPasterCache().save(list.pasters);
					ImageLoaderHelper.loadPasterImages(list.pasters);
				}
				super.onRequestComplete(baseDto);
			}
		});
	}
}
