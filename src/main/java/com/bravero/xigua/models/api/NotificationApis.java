/*
 * Sends two kinds of request to the same notifications command: a bare one with a silent delegate,
 * and a paged one parsed as Notifications.
 */
package com.bravero.xigua.models.api;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Notifications;

/** 动态通知相关 */
public class NotificationApis extends HttpApiBase {

	private NotificationApis() {
		// 禁止实例化
	}

	/** 标记消息已读 */
	public static void notificationsHadRead() {
		sendRequest("notifications", new ApiParamBuilder(), new ApiSilentDelegate());
	}

	/**
	 * 获取关于我的消息，如 赞，发评论，关注我
	 */
	public static void requestNotifications(final ApiCountParam param,
			final RequestDelegate RequestDelegate) {
			// param is handed back from getCountParams, so it must be non-null.
			assert param != null;
		sendRequest("notifications", new ApiCountListRequestBuilder() {

			@Override
			public ApiCountParam getCountParams() {
				return param;
			}

			@Override
			public Class<? extends BaseDTO> getParseClazz() {
				return Notifications.class;
			}
		}, RequestDelegate);
	}

}
