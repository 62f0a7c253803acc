/*
 * Thin wrappers over StatService. The page variants pair a session resume or pause with a named
 * page start or end, and the event variants forward a category and a label. Pair trackPageResume
 * with trackPageLeave under the same name so that each started page is ended.
 */
package com.bravero.xigua.util;

import android.content.Context;

import com.baidu.mobstat.StatService;

public class StatsTracker {

	/**
	 * Resume is recorded before the page start, mirroring trackPageLeave, which records the pause
	 * before the page end.
	 */
	public static void trackPageResume(Context context, String name) {
		StatService.onResume(context);
		trackPageStart(context, name);
	}

	public static void trackEventEnd(Context context, String category, String info) {
		StatService.onEventEnd(context, category, info);
	}

	public static void trackEventWithCount(Context context, String category,
			String info, int count) {
		StatService.onEvent(context, category, info, count);
	}

	public static void trackResume(String name, Context context) {
		StatService.onResume(context);
	}

	public static void trackPageLeave(Context context, String name) {
		StatService.onPause(context);
		trackPageEnd(context, name);
	}

	public static void trackEvent(Context context, String category, String detail) {
		StatService.onEvent(context, category, detail);
	}

	public static void trackPause(String name, Context context) {
		StatService.onPause(context);
	}

	public static void trackPageStart(Context context, String name) {
		StatService.onPageStart(context, name);
	}

	public static void trackPageEnd(Context context, String name) {
		StatService.onPageEnd(context, name);
	}
}
