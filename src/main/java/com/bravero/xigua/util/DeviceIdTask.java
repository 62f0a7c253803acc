/*
 * Builds the device id from the given prefix plus the Wi-Fi MAC address and saves it to
 * preferences only when a MAC was read. It then turns Wi-Fi off and calls onDeviceIdReady, so the
 * session is told only after the id is assigned.
 */
package com.bravero.xigua.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravero.xigua.XGApplication;

class DeviceIdTask implements Runnable {

	final DeviceInfo session;
	final String prefix;
	final SharedPreferences preferences;
	
	DeviceIdTask(DeviceInfo session, String prefix, SharedPreferences preferences) {
		this.session = session;
		this.prefix = prefix;
		this.preferences = preferences;
	}
	
	@Override
	public void run() {
		String macAddr = NetworkUtil.getWifiMacAddress();
		// A null MAC yields just the prefix, which is kept in memory but not persisted.
		DeviceInfo.getInstance().deviceId = prefix + (macAddr == null ? "" : macAddr);
		if (!TextUtils.isEmpty(macAddr)) {
			preferences.edit().putString("deviceId", session.deviceId).commit();
		}
		NetworkUtil.setWifiEnabled(XGApplication.getInstance(), false);
		session.onDeviceIdReady();
	}
	
}
