/*
 * Each call only writes one debug log line; nothing is counted, timed or sent anywhere.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Baidu statistics SDK: page and event reports are only logged. */
public final class StatService {
    private static final String TAG = "StatService";

    private StatService() {
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String name) {
        Log.d(TAG, "page start " + name);
    }

    public static void onPageEnd(Context context, String name) {
        Log.d(TAG, "page end " + name);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        Log.d(TAG, "event " + eventId + " " + label + " x" + count);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        Log.d(TAG, "event end " + eventId + " " + label);
    }
}
