/*
 * Keeps one event from the "xigua_event" endpoint as JSON under "event" in the "event_storage"
 * preferences, and decides whether to hand it out based on how often the user dismissed it.
 * requestXiguaEvents merges the response into the cache through updateEvent and then reports
 * loadEvent's result. updateUnAttendFrequency counts dismissals; once the count reaches
 * MAX_CLOSE_COUNT, loadEvent withholds the event until 30 days after the dismissal that hit the
 * limit.
 */
package com.bravero.xigua.models.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.XiguaEvent;
import com.bravero.xigua.models.api.HttpApiBase.ApiDelegateDecorator;
import com.bravero.xigua.models.api.HttpApiBase.ApiParamBuilder;
import com.bravero.xigua.models.api.HttpApiBase.RequestDelegate;
import com.bravero.xigua.util.CommonUtils;

public class EventApis {
	/**
	 * Dismissal counts 0, 1 and 2 let loadEvent return the event; at 3 or more it is withheld.
	 */
	private final static int MAX_CLOSE_COUNT = 3;
	/**
	 * A missing event or an empty url clears the cache.
	 */
	static void updateEvent(XiguaEvent event) {
		if (event == null || event.event == null
				|| TextUtils.isEmpty(event.event.url)) {
			saveEventCache(null);
			return;
		}
		XiguaEvent oldEvent = readEventCache();
		// For the same url the cached object is kept, so its dismissal count and time survive and
		// only the image urls are refreshed; a new url replaces everything.
		if (oldEvent == null || !oldEvent.event.url.equals(event.event.url)) {			
			saveEventCache(event);
		} else {
			oldEvent.event.image.url = event.event.image.url;
			oldEvent.event.imageUrl = event.event.imageUrl;
			saveEventCache(oldEvent);
		}
	}

	static XiguaEvent loadEvent() {
		XiguaEvent event = readEventCache();
		if (event == null ) {
			return null;
		} else {
			if (event.event.unAttendFrequency < MAX_CLOSE_COUNT) {
				return event;
			} else {
				// 1000L makes the product a long: 1000*3600*24*30 is 2,592,000,000 ms, which would
				// overflow an int.
				if (System.currentTimeMillis() - event.event.lastUnattendTime  > 1000L * 3600 * 24 * 30 ) {//超过30天
					// The count is reset and saved, so the event shows again and three more
					// dismissals are needed to hide it.
					event.event.unAttendFrequency = 0;
					saveEventCache(event);
					return event;
				}
			}
		}
		// Reached when the event was dismissed too often less than 30 days ago.
		return null;
	}

	public static XiguaEvent readEventCache() {
		XiguaEvent event = null;
		SharedPreferences sp = XGApplication.getInstance()
				.getSharedPreferences("event_storage",
						Context.MODE_PRIVATE);
		String json = sp.getString("event", null);
		// Returns null when nothing is stored.
		if (json != null) {
			Gson gson = CommonUtils.createGson(null);
			event = gson.fromJson(json, XiguaEvent.class);
		}
		return event;

	}

	private static void saveEventCache(XiguaEvent eventCache) {
		SharedPreferences sp = XGApplication.getInstance()
				.getSharedPreferences("event_storage",
						Context.MODE_PRIVATE);
		if (eventCache == null) {
			sp.edit().remove("event").commit();
		} else {
			Gson gson = CommonUtils.createGson(null);
			String json = gson.toJson(eventCache);
			sp.edit().putString("event", json).commit();
		}
	}

	
	public static void requestXiguaEvents(final RequestDelegate delegate) {
		ApiParamBuilder paramBuilder = new ApiParamBuilder() {

			@Override
			public Class<? extends BaseDTO> getParseClazz() {
				return XiguaEvent.class;
			}

		};
		HttpApiBase.sendRequest("xigua_event", paramBuilder,
				new ApiDelegateDecorator(delegate) {

					// The caller receives loadEvent's result, which can be null even when the
					// server sent an event.
					@Override
					public void onRequestComplete(BaseDTO data) {
						XiguaEvent event = (XiguaEvent) data;
						updateEvent(event);
						super.onRequestComplete(loadEvent());
					}

					@Override
					public void onRequestFailure(Throwable error) {
						// A failure is turned into a completion with the cached event, which
						// passes back through updateEvent and loadEvent, so the dismissal rule
						// still applies; with no cache the result is null.
						onRequestComplete(readEventCache());
					}

				});

	}
	/**
	 * Requires a cached event, since readEventCache's result is used without a null check.
	 */
	public static void updateUnAttendFrequency() {
		XiguaEvent eventcache = readEventCache();
		eventcache.event.unAttendFrequency += 1;
		// The time is stamped only when the count hits exactly 3, so later increments do not move
		// the 30-day window.
		if (eventcache.event.unAttendFrequency == MAX_CLOSE_COUNT) {
			eventcache.event.lastUnattendTime = System.currentTimeMillis();
		}
		saveEventCache(eventcache);
	}

}
