/*
 * Polls the server for new dynamic counts and keeps the current user's unread counters in step.
 * The request carries the newest feed id and the newest cached notification key when they exist.
 * After parsing, the unread notification count is recomputed and persisted in the notification
 * cache; on completion the feed, friend and point counts are copied and listeners are notified.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.NewDynamic;
import com.bravero.xigua.models.XGNotification;
import com.bravero.xigua.models.XGUser;

/** 动态api */
public class NewDynamicApis extends HttpApiBase {

	private NewDynamicApis() {
	}

	/**
	 * 请求新动态
	 */
	public static void requestNewEvent(RequestDelegate RequestDelegate) {
		sendRequest("new_dynamic", new ApiParamBuilder() {

			@Override
			public Class<? extends BaseDTO> getParseClazz() {
				return NewDynamic.class;
			}

			@Override
			public void addParams(k params) {
				// Needs a current user; getCurrentUser() is dereferenced without a null check.
				if (CurrentUserApis.getCurrentUser().latestFeedId != null) {
					params.a("feed_id", CurrentUserApis.getCurrentUser().latestFeedId);
				}
                CacheApis.DataCache dataNotification = CacheApis.getNotificationCache();
                String notificationId = null;
                // A latest key is read only when the notification cache is a CacheInfo; otherwise
                // notification_id is left out.
                if (dataNotification instanceof CacheApis.CacheInfo)
                    notificationId = ((CacheApis.CacheInfo) dataNotification).getLatestKey();
                if (notificationId != null) {
                    params.a("notification_id", notificationId);
                }
			}

		}, new ApiDelegateDecorator(RequestDelegate) {

             @Override
             public void onDataParsed(BaseDTO baseDto) {
                 super.onDataParsed(baseDto);

                 // 在本地计算未读通知数
                 if (baseDto != null && baseDto.isSucceeded()) {
                     NewDynamic newDynamic = (NewDynamic) baseDto;
                     XGUser currentUser = CurrentUserApis.getCurrentUser();
                     if (currentUser != null) {
                         boolean isCache = newDynamic.notifications != null && !newDynamic.notifications.isEmpty();
                         // The notification cache must also be a CacheExtra here, or the cast
                         // throws.
                         CacheApis.CacheExtra dataExtra = (CacheApis.CacheExtra) CacheApis.getNotificationCache();
                         if (isCache) {
                             // If the new batch continues the cached one the counts add up, else
                             // the server count replaces the old one: 3 unread plus 2 new gives 5
                             // when consecutive, 2 otherwise.
                             currentUser.unReadNotificationCount = newDynamic.isNotificationsConsecutive
                                     ? currentUser.unReadNotificationCount + newDynamic.notificationCount
                                     : newDynamic.notificationCount;
                             CacheApis.getNotificationCache().save(newDynamic.notifications);
                             // The count is kept as a string extra so later polls that bring no
                             // notifications can restore it.
                             dataExtra.putExtra("unread_notification", "" + currentUser.unReadNotificationCount);
                         } else {
                             String unreadTemp = dataExtra.getExtra("unread_notification");
                             if (unreadTemp != null) {
                                 // With no new notifications the last stored count is restored, or
                                 // 0 if none was ever stored.
                                 currentUser.unReadNotificationCount = Integer.parseInt(unreadTemp);
                             } else {
                                 currentUser.unReadNotificationCount = 0;
                             }
                         }
                     }
                 }
             }


            @Override
			public void onRequestComplete(BaseDTO baseDto) {
				if (baseDto != null && baseDto.isSucceeded()) {
					// 只取未读数
					NewDynamic newDynamic = (NewDynamic) baseDto;
					XGUser currentUser = CurrentUserApis.getCurrentUser();
                     // Returning here skips super, so the wrapped delegate's onRequestComplete is
                     // not reached when there is no current user.
                     if (currentUser == null) {
                         return;
                     }

					currentUser.unReadFeedCount = newDynamic.unreadFeedCount;
					currentUser.newFriendCount = newDynamic.newFriendCount;
					currentUser.newPointCount = newDynamic.newPointCount;
					CurrentUserApis.notifyDataChanged();
				}
				super.onRequestComplete(baseDto);
			}
		});
	}
}
