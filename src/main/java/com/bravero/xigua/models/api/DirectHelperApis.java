/*
 * Singleton that keeps a single unread count in the private DIRECT_HELPER_PREFERENCE preferences,
 * reading and writing them directly with no copy in memory.
 */
package com.bravero.xigua.models.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravero.xigua.XGApplication;

/**
 * Keeps the count of unread direct messages across restarts (the user object holds it only in
 * memory).
 */
public class DirectHelperApis {

    private static final String PREFERENCE_NAME = "DIRECT_HELPER_PREFERENCE";
    private static final String UNREAD_KEY = "direct_unread";
    private static DirectHelperApis instance;

    private DirectHelperApis() {
    }

    public static synchronized DirectHelperApis getInstance() {
        if (instance == null) {
            instance = new DirectHelperApis();
        }
        return instance;
    }

    private SharedPreferences getPref() {
        return XGApplication.getInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public int getDirectUnRead() {
        // Returns 0 when nothing was ever saved.
        return getPref().getInt(UNREAD_KEY, 0);
    }

    public void saveDirectUnRead(int count) {
        // commit() writes synchronously, so a read right after sees the new count.
        getPref().edit().putInt(UNREAD_KEY, count).commit();
    }
}
