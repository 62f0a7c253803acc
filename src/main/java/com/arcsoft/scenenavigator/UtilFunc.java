/*
 * Static logging helpers that take a tag and a message; both bodies are empty, so calling them
 * does nothing.
 */
package com.arcsoft.scenenavigator;

public class UtilFunc {
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_1 = false;

    private static final String TAG = "scene_navigator  ";

    public static void Log(String tag, String msg) {
    }

    public static void Log_1(String tag, String msg) {
    }
}
