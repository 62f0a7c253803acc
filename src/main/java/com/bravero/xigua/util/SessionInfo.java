/*
 * Gives the version code as a string for the upgrade check.
 */
package com.bravero.xigua.util;

/**
 * The installed app's version, as the upgrade check compares it.
 */
class SessionInfo {

    private SessionInfo() {
    }

    /** The version code as a decimal string. */
    static String getVersionCode() {
        // Becomes "1" when DeviceInfo cannot read the package info.
        return String.valueOf(DeviceInfo.getVersionCode());
    }
}
