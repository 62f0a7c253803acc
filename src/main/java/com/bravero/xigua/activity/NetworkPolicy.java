/*
 * Maps a stored integer to a network policy: 1 is Always, 2 is Forbid and any other value is Wifi.
 */
package com.bravero.xigua.activity;

public enum NetworkPolicy
{
    Wifi,
    Always,
    Forbid;
	
	public static NetworkPolicy fromValue(int v) {
		if (v == 1) {
			return Always;
		} else if (v == 2) {
			return Forbid;
		}
		return Wifi;
	}

}
