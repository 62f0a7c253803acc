/*
 * Static formatters for times and durations, plus a throttle. formatTime picks a string resource
 * by the age in whole seconds.
 */
package com.bravero.xigua.util;

import android.content.Context;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the server's times (seconds since the epoch) into the short relative text the lists show:
 * just now, minutes, hours or days ago, then the date. Also formats a video's length.
 */
public class TimeFormatter {

    /**
     * Time of the last isElapsed call that returned true. It starts at 0, so the first call with a
     * normal interval returns true.
     */
    private static long lastElapsedCheck;

    private TimeFormatter() {
    }

    public static String format(long seconds, Context context) {
        return formatTime(seconds, context);
    }

    public static String formatTime(long seconds) {
        return formatTime(seconds, XGApplication.getInstance());
    }

    public static String formatTime(long seconds, Context context) {
        // Age in seconds. A time in the future gives a negative diff and shows as just now.
        long diff = System.currentTimeMillis() / 1000 - seconds;
        if (diff < 60) {
            return context.getString(R.string.time_just_now);
        } else if (diff < 3600) {
            // Minutes are rounded down. For example, 150 s old gives 2 minutes.
            return context.getString(R.string.time_minutes_ago, diff / 60);
        } else if (diff < 24 * 3600) {
            return context.getString(R.string.time_hours_ago, diff / 3600);
        } else if (diff < 7 * 24 * 3600) {
            // From 1 to 6 whole days. For example, 5 × 86400 s gives 5; a full 7 days falls
            // through to the date.
            return context.getString(R.string.time_days_ago, diff / (24 * 3600));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /** A length in milliseconds as m:ss. */
    public static String formatDuration(long millis) {
        // For example, 125000 ms is 125 s, which gives "2:05". Minutes are not capped at 59, so
        // 3725 s gives "62:05".
        long totalSeconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * True if at least interval milliseconds passed since the last call that returned true, so a
     * burst of events is handled once.
     */
    public static synchronized boolean isElapsed(long interval) {
        long now = System.currentTimeMillis();
        // Synchronized, so two threads cannot both pass within one interval. The time is updated
        // only on success, so calls that keep being rejected do not push the window back.
        if (now - lastElapsedCheck >= interval) {
            lastElapsedCheck = now;
            return true;
        }
        return false;
    }
}
