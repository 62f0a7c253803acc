/*
 * Counts resumed activities and remembers the resumed one through lifecycle callbacks, starting
 * XGApplication updates on every resume and stopping them on a stop that finds none resumed. State
 * sits in static fields, so every caller sees the same count and activity. Switching A to B runs A
 * paused (0), B resumed (1), A stopped: the count is 1, so updates continue. Pressing home runs A
 * paused (0), A stopped (0), so updates stop.
 */
package com.bravero.xigua.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.bravero.xigua.XGApplication;

public class ActivityMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily by getInstance; the constructor is private, so this is the only instance made
     * here.
     */
    private static ActivityMonitor instance = null;
    private static int resumedCount = 0;
    /**
     * Null whenever no activity is between resume and pause.
     */
    private static Activity currentActivity;

    private ActivityMonitor() {
    }

    public static ActivityMonitor getInstance() {
        if (null == instance) {
            instance = new ActivityMonitor();
        }

        return instance;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        currentActivity = null;
        resumedCount--;
        Log.d("ActivityLifeMonitor", "After decreasing, Activity resume: " + resumedCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        currentActivity = activity;
        Log.d("ActivityLifeMonitor", "After adding, Activity resume: " + resumedCount);
        // Runs on each resume, including a resume that follows a pause inside the app.
        XGApplication.startUpdates();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // no resumed activity left: the app is in the background
        if (resumedCount == 0){
            Log.d("ActivityLifeMonitor", "XG application in background");
            currentActivity = null;
            XGApplication.stopUpdates();
        }

    }
}
