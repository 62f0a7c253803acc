/*
 * Static access to the "XIGUA_PREFERENCE" file, through the application context or a given one;
 * both reach the same file by name. Every write uses commit(), so it is saved before the call
 * returns. Some keys are built from an id plus a prefix, as shown in the methods below.
 */
package com.bravero.xigua.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravero.xigua.XGApplication;

/**
 * The app's own small settings (publish options, share switches, forward texts, statistics tags),
 * kept in one preferences file. A missing string reads as "".
 */
public class PreferenceUtils {

    private static final String PREFERENCE_NAME = "XIGUA_PREFERENCE";
    private static final String STATISTICS_TAG_PREFIX = "statistics_tag_";

    private PreferenceUtils() {
    }

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPref() {
        return getPref(XGApplication.getInstance());
    }

    /**
     * A missing key gives "" rather than null.
     */
    public static String getString(String key) {
        return getPref().getString(key, "");
    }

    public static void putString(String key, String value) {
        getPref().edit().putString(key, value).commit();
    }

    /**
     * Same as putString.
     */
    public static void setString(String key, String value) {
        putString(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return getPref().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getPref().edit().putInt(key, value).commit();
    }

    /** The text to send with a post forwarded to friends, kept under the post's id. */
    public static void saveForwardText(String subjectId, String forwardText) {
        // The key is the bare subject id, which removeUploadRecord also clears.
        putString(subjectId, forwardText);
    }

    /** The statistics tag stored for a publish task, or "" if none. */
    public static String getStatisticsTag(String taskId) {
        // The key is the prefix plus the task id. For example, task "42" reads
        // "statistics_tag_42".
        return getString(STATISTICS_TAG_PREFIX + taskId);
    }

    public static void clearStatisticsTag(Context context, String taskId) {
        getPref(context).edit().remove(STATISTICS_TAG_PREFIX + taskId).commit();
    }

    /** Forgets what was kept for an upload: its forward text and its share switches. */
    public static void removeUploadRecord(Context context, String subjectId) {
        // For subject "abc", this removes "abc", "qqabc", "weixinabc" and "weiboabc" in one
        // commit. Keys that are not there are skipped.
        getPref(context).edit().remove(subjectId).remove("qq" + subjectId).remove("weixin" + subjectId)
                .remove("weibo" + subjectId).commit();
    }
}
