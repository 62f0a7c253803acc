/*
 * Keeps one string under the key "baidu_init" in the app-private preferences file
 * "XIGUA_PREFERENCE". The file is opened once, lazily, from the application instance, and the
 * getter and setter both reuse it.
 */
package com.bravero.xigua.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravero.xigua.XGApplication;

public class BaiduPrefs {

	private static SharedPreferences preferences;

	public static String getBaiduInit() {
		// Returns an empty string until setBaiduInit has stored a value.
		return getPreferences().getString("baidu_init", "");
	}

	public static void setBaiduInit(String channelId) {
		getPreferences().edit().putString("baidu_init", channelId).commit();
	}

	private static synchronized SharedPreferences getPreferences() {
		if (preferences == null) {
			preferences = XGApplication.getInstance()
					.getSharedPreferences("XIGUA_PREFERENCE", Context.MODE_PRIVATE);
		}
		return preferences;
	}
}
